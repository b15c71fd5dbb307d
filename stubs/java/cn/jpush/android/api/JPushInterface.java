// Stand-in for the push service's client API (the push service is not rebuilt): it keeps alias, tags and the stopped state in memory.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Local stand-in of the push client: no connection is made. Alias and tags are remembered,
 * callbacks answer 0 (success) on the main thread, and notifications are cleared through the
 * NotificationManager.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /** There is no push service to connect to; only logs in debug mode. */
    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        notificationManager(context).cancel(notificationId);
    }

    public static void clearAllNotifications(Context context) {
        notificationManager(context).cancelAll();
    }

    /** Sets the alias ("" clears it) and leaves the tags as they are. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    /** Sets alias and tags; null leaves that part unchanged, "" or an empty set clears it. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
                                       final TagAliasCallback callback) {
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (newAlias != null) alias = newAlias;
            if (newTags != null) tags = Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
            resultAlias = alias;
            resultTags = tags;
        }
        if (debugMode) Log.d(TAG, "alias=" + resultAlias + " tags=" + resultTags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, resultAlias, resultTags);
                }
            });
        }
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
