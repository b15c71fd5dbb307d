/*
 * Issues the main screen's requests: app version update checks, patch update checks and refreshed
 * shopping cart prices, and also reads the current network type. The update checks build their
 * parameters from the installed app's version and pass the caller's callback straight to
 * MainModel, which leaves response parsing to the caller. The cart refresh instead parses a
 * GoodsList itself and reports to the view, which must implement IShopCartView.
 */
package com.calmeria.employee.start.presenter;

import android.content.Context;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.start.model.MainModel;
import com.calmeria.employee.start.view.IIndexView;
import com.calmeria.employee.start.view.IMainView;
import com.calmeria.employee.start.view.IShopCartView;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.util.Map;

public class MainPresenterImpl extends BasePresenter implements IMainPresenter{
    private BaseRemoteModel model;
    private IMainView view;
    public MainPresenterImpl(Object view) {
        // Requires an IIndexView and throws ClassCastException otherwise.
        this.view = (IIndexView) view;
        this.model = new MainModel(view);
    }
    /**
     * Leaves view null, so doUpdateShopCartData does nothing on instances built this way.
     */
    public MainPresenterImpl() {
        this.model = new MainModel();
    }
    @Override
    public void doCheckVersionCode(Context context, final RequestCallBack<String> callBack) {
        String interfaceName = "Common/APPUpdate.ashx";
        String url           = generateUrl(interfaceName);
        int     versionCode = DeviceUtils.getAppVersionCode(context);
        // No request is made when the version code is below 1, and the callback is then never
        // invoked.
        if(versionCode >= 1) {
            String  versionName = DeviceUtils.getAppVersionName(context);
            Map<String, Object> params = getNullParameters();
            // The port password is built from "800" joined with the version name, so version name
            // 1.2 gives "8001.2"; the version parameter is that same name as a string.
            params.put("port_password", generatePortPasswordNoLogin("800" + versionName));
            params.put("app_type", "800");
            params.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            params.put("version", "" + versionName);
            params.put("app_language", "20");
            model.doPost(url, params, callBack);
        }
    }

    @Override
    public void doCheckPatchUpdate(Context context, String patches_version, final RequestCallBack<String> callBack) {
        String  interfaceName = "Common/InstallPatches.ashx";
        String  url           = generateUrl(interfaceName);
        int     versionCode = DeviceUtils.getAppVersionCode(context);
        int     num         = 200;
        if(versionCode >= 1) {
            Map<String, Object> params = getNullParameters();
            // Unlike the app check, this uses the numeric version code: num 200 and code 5 give
            // "2005" for the port password, and version is sent as an Integer.
            params.put("port_password", generatePortPasswordNoLogin(num + "" + versionCode));
            params.put("app_type", num + "");
            params.put("version", versionCode);
            params.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // Passes on the installed patch version exactly as the caller supplied it.
            params.put("already_install_patches_version", patches_version);
            model.doPost(url, params, callBack);
        }
    }

    @Override
    public void doUpdateShopCartData(String shop_array) {
        if(view instanceof IShopCartView){
            final IShopCartView shopCartView = (IShopCartView) view;
            String          interfaceName = "Purchase/Goods/GetNewstGoodsPrice.ashx";
            String          url           = generateUrl(interfaceName);
            Map<String, Object> params        = getNullParameters();
            // The user id is read once and used both as a parameter and to derive port_password,
            // so the two always match.
            String              user_id       = LocalCacheUtils.getInstance().getUserId();
            params.put("user_id", user_id);
            params.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            params.put("goods_array", shop_array);
            params.put("port_password", generatePortPassword(user_id));
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // A null parse result produces no view callback; a non-success status passes
                    // the server's message to the failure callback.
                    GoodsList goodsList = fromJson(s, GoodsList.class);
                    if (goodsList != null) {
                        if (goodsList.getStatus().isSuccess()) {
                            shopCartView.onGetShopCartDataSuccess(goodsList);
                        } else {
                            shopCartView.onGetShopCartDataFailed(goodsList.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception exception) {
                    shopCartView.onGetShopCartDataFailed(message);
                }
            });
        }
    }
    @Override
    public String doCheckNetState(Context context) {
        // Returns the network type string from DeviceUtils for the given context, without any
        // request.
        return DeviceUtils.getNetworkType(context);
    }
}
