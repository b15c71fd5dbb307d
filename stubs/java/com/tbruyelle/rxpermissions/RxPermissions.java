// Stand-in for the RxPermissions library: a small working replacement written from this app's calls.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Answers permission requests from the permissions the app already holds; it shows no request
 * dialog.
 */
public class RxPermissions {
    private static RxPermissions instance;
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** One instance per application context; a new application gets a new instance. */
    public static synchronized RxPermissions getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new RxPermissions(appContext);
        }
        return instance;
    }

    /** Emits one Permission per name, in order, with its state at subscription time. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Permission> result = new ArrayList<>();
                for (String permission : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(context, permission)
                            == PackageManager.PERMISSION_GRANTED;
                    result.add(new Permission(permission, granted));
                }
                return Observable.from(result);
            }
        });
    }
}
