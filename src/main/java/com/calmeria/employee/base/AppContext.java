/*
 * Application subclass that starts the app's libraries in onCreate and keeps two lists of
 * activities for screens to share. onCreate stores the static instance first, because getUrl reads
 * the RELEASE_CHANNEL manifest meta value through it. It then sets up permissions, crash
 * reporting, image loading, the LitePal database, the local cache and push, and finally registers
 * push again with the cached login. Screens add themselves to finishingActivities so that
 * removeAllActivity can close them together, while mainActivity holds at most one activity.
 */
package com.calmeria.employee.base;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.lantatia.jpush_library.push.impl.JPushImpl;
import com.commonslibrary.commons.config.SystemConfig;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.employee.start.presenter.LoginPresenterImpl;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class AppContext extends LitePalApplication {
    public static AppContext instance;
    public List<Activity> finishingActivities = new ArrayList<>();
    private List<Activity> mainActivity = new ArrayList<>();
    public int type = 0;

    public static String url = "";

    /**
     * Fills url from the manifest meta value only when it is empty; this needs instance to be set,
     * so it works only after onCreate has run.
     */
    public static String getUrl() {
        if(TextUtils.isEmpty(url)) url = DeviceUtils.getMetaValue(instance, "RELEASE_CHANNEL");
        return url;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        url = DeviceUtils.getMetaValue(AppContext.this, "RELEASE_CHANNEL");//获取渠道号
        initPermissions();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ImageLoaderManager.getInstance().init(this);
        SystemConfig.setDebug(false);
        // Opening the database here makes LitePal create or upgrade its tables at startup.
        Connector.getDatabase();
        SystemConfig.setSystemRootDir("maicaime_employee");
        LocalCacheUtils.getInstance().init(this);
        JPushImpl.getInstance().init(this);
        try {
            // This runs after LocalCacheUtils.init so the cached login info can be read; any
            // failure is only printed, so startup carries on.
            LoginPresenterImpl loginPresenter = new LoginPresenterImpl(null);
            loginPresenter.setLoginJPush(LocalCacheUtils.getInstance().getLoginInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFinishActivity(Activity activty) {
        finishingActivities.add(activty);
    }

    /**
     * Clearing first keeps the list to a single entry, the activity added most recently.
     */
    public void addMainActivity(Activity activity) {
        mainActivity.clear();
        mainActivity.add(activity);
    }

    public List<Activity> getMainActivity() {
        return mainActivity;
    }

    public void removeMainActivity() {
        mainActivity.clear();
    }

    public void removeAllActivity(boolean isFinish) {
        try {
            // Removing through the iterator empties the list while walking it without a
            // concurrent-modification error; with isFinish false the activities are dropped from
            // the list but not finished.
            Iterator<Activity> iterator = finishingActivities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (isFinish) activity.finish();
                iterator.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据安卓系列版本适配权限用于android6.0以上运行时权限
     * 申请存储权限
     */
    private void initPermissions() {
        RxPermissions.getInstance(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        //开启成功
                    } else {
                        //开启失败
                    }
                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderManager.getInstance().clearImageLoaderCache();
    }
}
