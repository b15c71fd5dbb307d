// Stand-in for the commons library's ToastUtils: a small working replacement written from this app's calls.
package com.commonslibrary.commons.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Shows a short toast; does nothing without a context (e.g. a detached fragment). */
    public static void show(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
