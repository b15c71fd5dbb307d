package com.lantatia.jpush_library.push;

import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送回调
 */
public interface IPushCallBack extends TagAliasCallback {
}
