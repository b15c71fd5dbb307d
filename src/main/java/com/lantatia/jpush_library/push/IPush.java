/*
 * Declares JPush operations: initialising with a context, stopping and resuming push, clearing
 * notifications singly or all, and setting an alias with optional tags.
 */
package com.lantatia.jpush_library.push;

import android.content.Context;

import java.util.Set;

/**
 * JPush 接口
 */
public interface IPush {

    void init(Context mContext);

    void stopPush();
    void resumePush();
    void clearNotificationById(int id);
    void clearAllNotifications();
    void setAlias(String alias, IPushCallBack handler);
    void setAliasAndTags(String alias, Set<String> tags, IPushCallBack handler);
}
