package com.lantatia.jpush_library.push.impl;

import android.content.Context;

import com.lantatia.jpush_library.push.IPush;
import com.lantatia.jpush_library.push.IPushCallBack;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * IPush over JPushInterface. One shared instance; init stores the Context that every later call
 * hands to JPush, so init must come first.
 */
public class JPushImpl implements IPush {

    private static JPushImpl instance;
    private Context mContext;

    private JPushImpl() {
    }

    public static synchronized JPushImpl getInstance() {
        if (instance == null) {
            instance = new JPushImpl();
        }
        return instance;
    }

    @Override
    public void init(Context mContext) {
        this.mContext = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this.mContext);
    }

    @Override
    public void stopPush() {
        JPushInterface.stopPush(mContext);
    }

    @Override
    public void resumePush() {
        JPushInterface.resumePush(mContext);
    }

    @Override
    public void clearNotificationById(int id) {
        JPushInterface.clearNotificationById(mContext, id);
    }

    @Override
    public void clearAllNotifications() {
        JPushInterface.clearAllNotifications(mContext);
    }

    /**
     * An empty alias removes the one set before. handler may be null.
     */
    @Override
    public void setAlias(String alias, IPushCallBack handler) {
        JPushInterface.setAlias(mContext, alias, handler);
    }

    @Override
    public void setAliasAndTags(String alias, Set<String> tags, IPushCallBack handler) {
        JPushInterface.setAliasAndTags(mContext, alias, tags, handler);
    }
}
