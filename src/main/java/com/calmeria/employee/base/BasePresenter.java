/*
 * Shared helper for presenters: it builds request URLs and empty parameter maps, makes MD5 request
 * signatures, parses JSON with Gson and shows a loading dialog. Each constructor call refreshes
 * the static BASE_URL from AppContext.getUrl(), so generateUrl uses the value read by the latest
 * construction. The loading dialog is created once per presenter and reused, so closeLoadingDialog
 * dismisses whatever openLoadingDialog last showed.
 */
package com.calmeria.employee.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.EncryptionUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter {
    //安全码
    public final   static String        securityCode = "YOUR_SECURITY_CODE";
    private static String               BASE_URL     = "";
    private        PayDialog            builder;
    private final  String               token        = "";
    private final  String               c            = "";


    public BasePresenter() {
        BASE_URL = AppContext.getUrl();
    }

    public Map<String, Object> getNullParameters() {
        return getParameters(null, null);
    }

    /**
     * Returns a new empty HashMap on every call; the token and c arguments are not read, so
     * callers fill the map themselves.
     */
    public Map<String, Object> getParameters(String token, String c) {
        Map<String, Object> parameters = new HashMap<>();
        return parameters;
    }

    /**
     * 用本地缓存的安全密钥拼接字段后进行md5加密
     *
     * @param data 需要加密的字段
     * @return
     */
    public String generatePortPassword(String data) {
        // The signature is the MD5 of the cached security key with the data appended after it; the
        // not-logged-in variant below uses the fixed securityCode in its place.
        String md5Password = LocalCacheUtils.getInstance().getSecurityKey();
        return EncryptionUtils.md5(md5Password + data);
    }

    /**
     * 未登录（安全码使用）
     *
     * @param data
     * @return
     */
    public String generatePortPasswordNoLogin(String data) {
        return EncryptionUtils.md5(securityCode + data);
    }

    /**
     * 未登录—普通MD5
     *
     * @param data
     * @return
     */
    public String md5(String data) {
        return EncryptionUtils.md5(data);
    }

    public String generateUrl(String subffix) {

        return BASE_URL + subffix;

    }

    /**
     * Returns null instead of throwing when Gson cannot parse the JSON into clazz.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        T t = null;
        try {
            t = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Accepts only an Activity or a support Fragment, whose host activity is used; any other
     * object returns without showing anything.
     */
    public void openLoadingDialog(Object mContext) {
        Activity mActivity = null;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        } else if (mContext instanceof Fragment) {
            mActivity = ((Fragment) mContext).getActivity();
        } else {
            return;
        }
        int width = DeviceUtils.getScreenWidth(mActivity);
        // The dialog is built with the first activity seen and then reused, while its content view
        // is inflated again on each call.
        if (builder == null) {
            builder = new PayDialog(mActivity, R.style.dialog);
        }
        View view = View.inflate(mActivity, R.layout.dialog_loading, null);
        ImageView gifView = (ImageView) view.findViewById(R.id.gif);

        //代码设置Gifview
        ViewGroup.LayoutParams params = gifView.getLayoutParams();
        //设置高
        params.height = convertDp(mActivity, 200);
        //设置宽
        params.width = convertDp(mActivity, 200);
        //重新给gifview设置布局
        gifView.setLayoutParams(params);

        AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat
                .getDrawable(mActivity, R.drawable.loading_animation);
        gifView.setImageDrawable(animationDrawable);
        animationDrawable.start();

        builder.setContentView(view);

        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Before conversion the window is 400 and the animation 200, so at density 2.0 they come
        // out as 266 by 266 and 133 by 133 pixels.
        lp.width = convertDp(mActivity, 400);
        lp.height = convertDp(mActivity, 400);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    public void closeLoadingDialog() {
        if (builder != null) {
            builder.dismiss();
        }
    }


    /**
     * 设置自己的gifview的宽高转换成几分之几
     */
    public int convertDp(Context mContext, int width) {
        // Divides the size by 3 and scales it by screen density, truncating the result: 200 gives
        // 200 pixels at density 3.0 and 100 at density 1.5.
        float des = mContext.getResources().getDisplayMetrics().density;
        return (int) (width / (3d) * des);
    }

}
