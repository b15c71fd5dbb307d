/*
 * Declares main-screen presenter operations: refreshing shopping cart prices, checking for app and
 * patch updates through caller callbacks, and reading network state.
 */
package com.calmeria.employee.start.presenter;

import android.content.Context;

import com.commonslibrary.commons.net.RequestCallBack;

public interface IMainPresenter {
    void doUpdateShopCartData(String shop_array);
    void doCheckVersionCode(Context context, RequestCallBack<String> callBack);
    void doCheckPatchUpdate(Context context, String localInstallPatches, RequestCallBack<String> callBack);
    String doCheckNetState(Context context);
}
