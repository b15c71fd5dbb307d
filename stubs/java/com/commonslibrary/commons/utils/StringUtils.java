// Stand-in for the commons library's StringUtils: a small working replacement written from this app's calls.
package com.commonslibrary.commons.utils;

public class StringUtils {

    /** A byte count in whole kilobytes (1024 bytes), rounded down. */
    public static int formatKBInt(long bytes) {
        return (int) (bytes / 1024);
    }
}
