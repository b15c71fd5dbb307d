// Stand-in for the RxPermissions library's Permission: a small working replacement written from this app's calls.
package com.tbruyelle.rxpermissions;

/** One permission and whether the app holds it. */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
