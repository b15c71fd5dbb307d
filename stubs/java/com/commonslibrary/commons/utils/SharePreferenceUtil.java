// Stand-in for the commons library's SharePreferenceUtil: a small working replacement written from this app's calls.
package com.commonslibrary.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private SharedPreferences file of the application.
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "commons_preferences";
    private static SharePreferenceUtil instance;

    public final SharedPreferences preferences;
    private final Context context;

    private SharePreferenceUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application context; a new application gets a new instance. */
    public static synchronized SharePreferenceUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new SharePreferenceUtil(appContext);
        }
        return instance;
    }

    /** The stored flag, false when absent. */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The stored string, "" when absent. */
    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** Stores value; null removes the key. */
    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
