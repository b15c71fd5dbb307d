/*
 * Runs as a started Android service that asks the server for the latest version, compares it with
 * the installed one and walks the user through download and install dialogs shown on an app
 * activity. onStartCommand hands the intent to getServerData, which first clears the cached APK
 * for the current version and all cached images, then either just refreshes push login
 * (patch-check intents) or picks a dialog. The dialogs chain through dodownLoad, the network-state
 * check, doDownLoadNewVersion and finally an install dialog. The shared updateing flag keeps the
 * service alive while an update flow is open, and stopSelfWhenOpreated stops it only once that
 * flag is false again.
 */
package com.calmeria.employee.start.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.commonslibrary.commons.config.SystemConfig;
import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.MD5;
import com.commonslibrary.commons.utils.StringUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.start.model.domain.PatchEntity;
import com.calmeria.employee.start.model.domain.VersionEntity;
import com.calmeria.employee.start.presenter.LoginPresenterImpl;
import com.calmeria.employee.start.presenter.MainPresenterImpl;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;
import com.wigetlibrary.wiget.AutoWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionService extends Service {
/*完成Service 服务自动检测新版本更新，弹出界面提醒用户更新*/

    private BaseRemoteModel mBaseRemoteModel ;
    /**
     * Created in onCreate and used for the version-check request; dodownLoad builds its own
     * separate instance for the network check.
     */
    private MainPresenterImpl mMainPresenter;

    /**
     * Intent extra key; when the extra is true, getServerData skips the update dialogs and only
     * re-registers push login for non-forced versions.
     */
    public static final String CHECK_PATCH_KEY = "com.calmeria.purchase.patch.key";
    /**
     * Prefix of every cached APK name built by getLocalFileName, so deleteLocalFile and the
     * download agree on file names.
     */
    public static final String FILE_PRFIX_KEY = "maicaime";
    /**
     * Attached to the forced dialogs: returning true for the first BACK press (repeat count 0)
     * consumes it, so back does not close a dialog whose cancelable flag is also false.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    List<PatchEntity.BackinfoBean> remoteUrl  = new ArrayList<>();

    List<String>localPatchList  = new ArrayList<>();
    /**
     * Activity that hosts every dialog and toast; set in getServerData and re-checked for null or
     * finishing before each dialog is built.
     */
    private Activity activity;

    /**
     * True while an update flow is in progress; stopSelfWhenOpreated will not stop the service
     * while it is set, and every cancel, failure or install-dialog dismissal resets it first.
     */
    private boolean updateing = false ;
    @Override
    public void onCreate() {
        super.onCreate();
        mBaseRemoteModel  =  new BaseRemoteModel();
        mMainPresenter = new MainPresenterImpl();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
            // Every start command triggers a fresh version check with the delivering intent.
            getServerData(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void getServerData(final Intent intent) {

        // Runs before the request so the APK named after the currently installed version and all
        // cached images are gone whatever the server answers.
        deleteLocalFile();
        mMainPresenter.doCheckVersionCode(this, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                VersionEntity serverVersionEntity = fromJson(data, VersionEntity.class);
                // Gson gives null for a null response string; a null body, null backinfo or null
                // intent ends the callback without stopping the service.
                if(serverVersionEntity == null || serverVersionEntity.getBackinfo() == null || intent == null){
                    return ;
                }
                if(intent.getBooleanExtra(CHECK_PATCH_KEY, false) ){
                    /*非强制升级时重新设置推送登录信息*/
                    if(!serverVersionEntity.getBackinfo().isForce()){
                        // Only done for non-forced versions; the patch-check path shows no dialog
                        // and tries to stop right away.
                        LoginPresenterImpl loginPresenter = new LoginPresenterImpl(null);
                        loginPresenter.setLoginJPush(LocalCacheUtils.getInstance().getLoginInfo());
                    }
                    stopSelfWhenOpreated();
                }else {
                    // The loop leaves activity pointing at the last entry of the list; an empty
                    // list keeps whatever activity was stored by an earlier run.
                    List<Activity> list = AppContext.instance.getMainActivity();
                    for (int i = 0; i < list.size(); i++) {
                        activity = list.get(i);
                    }
                    if(activity == null || activity.isFinishing()){
                        return ;
                    }
                    String serverVersionCode = serverVersionEntity.getBackinfo().getApp_version_new();

                    // Stores the dotless form back into the entity (for example "2.3.1" becomes
                    // "231") so getLocalFileName here and in doDownLoadNewVersion produce the same
                    // name deleteLocalFile builds from the installed version; the comparison below
                    // still uses the dotted local copy.
                    if(serverVersionCode != null){
                        serverVersionEntity.getBackinfo().setApp_version_new(serverVersionCode.replace(".", ""));
                    }

                    if(isServerVerHigher(serverVersionCode)){
                        final String localFilePath = SystemConfig.getSystemFileDir() + getLocalFileName(serverVersionEntity.getBackinfo().getApp_version_new());
                        File localFile = new File(localFilePath);
                        // Set before any dialog appears so a stopSelfWhenOpreated call from
                        // another path cannot stop the service mid-flow.
                        updateing = true;
                        boolean canInstall = false;
                        // A cached file counts as installable only if its MD5 matches the server
                        // value; a missing server MD5, a mismatch or any exception leaves
                        // canInstall false.
                        if(localFile.exists()){/*判断本地文件是否存在  存在就不再下载直接安装*/
                            String md5 = serverVersionEntity.getBackinfo().getMd5();
                            try {
                                String fileMD5 = MD5.getFileMD5(localFile);
                                /*判断MD5是否和服务端下发一致*/
                                if(MD5.checkPassword(fileMD5, md5)){
                                    canInstall = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(canInstall){
                            if(serverVersionEntity.getBackinfo().isForce()){
                                showMustInstallDialog(localFilePath);
                            }else {
                                showInstallDialog(localFilePath);
                            }
                        }else {
                            try {
                                // Clears a stale or corrupt cached APK before offering a fresh
                                // download; deleting a file that does not exist just returns
                                // false.
                                localFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (serverVersionEntity.getBackinfo().getApp_is_update() == 1) {/*1为升级*/
                                //检测到更新 应弹出提示用户更新dialog
                                if(serverVersionEntity.getBackinfo().isForce()){
                                    onMustUpdateDialog(serverVersionEntity);
                                }else {
                                    showVersionDialog(serverVersionEntity);
                                }
                            } else {
                                // Server reports a higher version but no update flag, so the flow
                                // is dropped and the service is allowed to stop.
                                updateing = false;
                                stopSelfWhenOpreated();
                            }
                        }
                    }else {
                        /**
                         * 当前版本已经是服务下发的最新版本
                         */
                       deleteLocalFile();
                       stopSelfWhenOpreated();
                    }
                }


            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                // Stops directly, bypassing the updateing check.
                stopSelf();
            }
        });

    }

    /**
     * 删除掉本地存储的当前版本apk及图片文件
     */
    private void deleteLocalFile(){
        /**
         * 检测该后缀文件是否在本地
         */
        try {

            // Installed version name with dots removed, e.g. "1.4.2" gives "142", so only the APK
            // named FILE_PRFIX_KEY + "142.apk" is removed from the file directory.
            String versionCode = DeviceUtils.getAppVersionName(this).replace(".", "");
            String localFilePath = SystemConfig.getSystemFileDir();
            File localFile = new File(localFilePath);
            File[] files = localFile.listFiles();
            if(files != null){
                for(File file:files) {
                    // Only regular files ending in "apk" are candidates; other files in the
                    // directory are kept.
                    if(file.exists() && file.isFile() && file.getName().endsWith("apk")) {
                        if (file.getName().equals(getLocalFileName(versionCode + ""))) {/*判断文件是否为需要删除的文件*/
                            boolean delete = file.delete();
                            LogUtils.i(file.getName()+" 删除 "+delete);
                        }
                    }
                }
            }

            // Unlike the APK pass, every regular file in the image directory is deleted without a
            // name check.
            String localImagePath = SystemConfig.getSystemImageDir();
            File localImageFile = new File(localImagePath);
            File[] imagefiles = localImageFile.listFiles();
            if(imagefiles != null){
                for(File file:imagefiles){
                    if(file.exists() && file.isFile() ) {
                        boolean delete = file.delete();
                        LogUtils.i(file.getName()+" 删除 "+delete);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing directory or version lookup error, is only printed so
            // the version check still proceeds.
            e.printStackTrace();
        }

    }

    /**
     * Expects the dotless version string; passing a dotted one would give a name that
     * deleteLocalFile never matches.
     */
    public String getLocalFileName(String versionCode) {
        return FILE_PRFIX_KEY + versionCode + ".apk";
    }

    /**
     * 判断服务端版本比本地版本高
     * @param serverVersionCode
     * @return
     */
    private boolean isServerVerHigher(String serverVersionCode){
        boolean isHigher = false ;
        // Empty input and the literal text "null" both count as not higher.
        if(TextUtils.isEmpty(serverVersionCode) || serverVersionCode.equals("null")){
            return isHigher;
        }
        try {
            String[] severVersion = serverVersionCode.split("\\.");
            String[] currentVersion = DeviceUtils.getAppVersionName(this).split("\\.");
            // Compares numeric segments left to right, padding the shorter version with zeros:
            // "1.10" vs "1.9" gives 10 > 9, so true; "2.0" vs "2.0.0" ends with all segments
            // equal, so false.
            for (int i = 0; i < Math.max(severVersion.length, currentVersion.length); i++) {
                int sever = i < severVersion.length ? Integer.parseInt(severVersion[i]) : 0;
                int current = i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0;
                if (sever != current) {
                    isHigher = sever > current;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return isHigher ;
    }
    /**
     * Downloads the APK under the name from getLocalFileName, passing the MD5 to the download call
     * when the server sent one, and drives the given progress dialog; success leads to the same
     * install dialogs as a cached file.
     */
    public void doDownLoadNewVersion(final VersionEntity serverVersionEntity , final ProgressDialog pd) {
        String downLoadUrl = serverVersionEntity.getBackinfo().getApp_network_url();
        String md5 = serverVersionEntity.getBackinfo().getMd5();

        String fileName = getLocalFileName( serverVersionEntity.getBackinfo().getApp_version_new() );
        Map<String ,Object > paramsMap = new HashMap<>();
        paramsMap.put("fileName", fileName );
        if(!TextUtils.isEmpty( md5 ) )
            paramsMap.put("md5", md5 );
        mBaseRemoteModel.doDownLoad(downLoadUrl, paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String localFilePath) {
                File localFile = new File(localFilePath);
                // A path that does not exist leaves the progress dialog open and shows no install
                // dialog.
                if(localFile.exists()){
                    pd.dismiss();

                    if(serverVersionEntity.getBackinfo().isForce()){
                        showMustInstallDialog(localFilePath);
                    }else {
                        showInstallDialog(localFilePath);
                    }
                }
            }


            @Override
            public void onFailure(String errorMessage, Exception e) {
                pd.dismiss();
                // Reset before stopping so the failed download does not keep the service alive.
                updateing = false;
                ToastUtils.show(activity, "新版本下载失败，请重新下载");
                stopSelfWhenOpreated();
            }

            @Override
            public void onProgress(long transfered, long total, boolean ended) {
                int current = (int) transfered;
                // Updates only while the dialog is visible, so after the user hides it the
                // download continues without progress updates; max and progress both go through
                // StringUtils.formatKBInt to match the "KB" number format.
                if(current > 0 && total > 0 && pd.isShowing()) {
                    pd.setMax(StringUtils.formatKBInt(total));
                    pd.setProgressNumberFormat("%1d KB/%2d KB");
                    pd.setProgress(StringUtils.formatKBInt(current));
                }
            }

        });
    }

    /**
     * Optional-update dialog: "later" ends the flow and lets the service stop, "download now"
     * hands off to dodownLoad, which decides by network type.
     */
    private void showVersionDialog(final VersionEntity serverVersionEntity) {
        if(activity == null || activity.isFinishing()){
            return ;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        View versionDialogView = View.inflate(activity, R.layout.dialog_version_info, null);
        TextView bt_cancel_version = (TextView) versionDialogView.findViewById(R.id.bt_cancel_version);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        final AutoWebView webView = (AutoWebView) versionDialogView.findViewById(R.id.web_view);
        tv_sure_version.setText("马上下载");
        bt_cancel_version.setText("下次提醒");
        dialog_version_title.setText("有新版本:");
        String html = serverVersionEntity.getBackinfo().getApp_update_description() ;
        webView.loadHtml(html);
        // Currently a no-op call, since setWebViewHeight has an empty body.
        setWebViewHeight(webView);
        bt_cancel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                updateing = false ;
                stopSelfWhenOpreated();
            }
        });
        tv_sure_version.setOnClickListener(new View.OnClickListener() {/*立即更新*/
            @Override
            public void onClick(View v) {
                dodownLoad(builder,serverVersionEntity);

            }
        });
        setDialogWH(builder, versionDialogView);

        // Releases the web view whenever this dialog closes, including when dodownLoad dismisses
        // it to start the download.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.removeAllViews();
                webView.destroy();
            }
        });
        builder.show();
    }


    /**
     * Forced-update dialog: it has only a download button, is not cancelable and consumes BACK
     * through keylistener, so the user can leave only by starting a download.
     */
    public  void onMustUpdateDialog(VersionEntity versionEntity) {
        if(activity == null || activity.isFinishing()){
            return ;
        }
        final VersionEntity finalSerVerEntity = versionEntity;

        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        View versionDialogView = View.inflate(activity, R.layout.dialog_mustupdateversion_info, null);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        final AutoWebView webview = (AutoWebView) versionDialogView.findViewById(R.id.web_view);
        dialog_version_title.setText("有新版本(此版本必须升级)");
        tv_sure_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dodownLoad(builder, finalSerVerEntity);
            }
        });
        String html = finalSerVerEntity.getBackinfo().getApp_update_description();
        webview.loadHtml(html);
        setWebViewHeight(webview);
        setDialogWH(builder, versionDialogView);
        builder.setOnKeyListener(keylistener);
        builder.setCancelable(false);
        builder.show();
        // Registered after show; the listener still fires on later dismissal and frees the web
        // view.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webview.removeAllViews();
                webview.destroy();
            }
        });


    }

    private void setWebViewHeight(AutoWebView webview){
    }

    @Deprecated
    private void dodownLoad(final PayDialog builder , final VersionEntity serverVersionEntity) {
        if(activity == null || activity.isFinishing()){
            return ;
        }
        final String netSate = new MainPresenterImpl().doCheckNetState(activity);/*检测当前网络状态*/
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle("正在下载，请稍候...");
        // Hiding only cancels the progress dialog; the download keeps running and its success
        // callback still opens the install dialog.
        pd.setButton("点击隐藏进度对话框", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(activity != null&& !activity.isFinishing()){
                    dialog.cancel();
                    ToastUtils.show(activity, "程序在后台下载，下载完成后请安装");
                }
            }
        });
        if ("WIFI".equals(netSate)) {/*当网络状态为wifi 时，直接下载*/
            pd.show();
            doDownLoadNewVersion( serverVersionEntity , pd);
            // The version dialog is dismissed after the download starts, which also triggers its
            // web-view cleanup.
            builder.dismiss();
        } else if("MOBILE-4G".equals(netSate) || "MOBILE-2G".equals(netSate) || "MOBILE-3G".equals(netSate)){
            show4GRemindDialog(builder, serverVersionEntity, pd);
        } else {
            ToastUtils.show(activity, "您的网络状况不佳，取消下载");
            builder.dismiss();
        }

    }

    /**
     * 下载完成后弹出安装dialog
     * @param  localFilePath
     */
    private void showInstallDialog(final String localFilePath) {
        if(activity == null || activity.isFinishing() || TextUtils.isEmpty(localFilePath)){
            return ;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        View versionDialogView = View.inflate(activity, R.layout.dialog_install_info, null);
        TextView bt_cancel_version = (TextView) versionDialogView.findViewById(R.id.bt_cancel_version);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        TextView dialog_version_content = (TextView) versionDialogView.findViewById(R.id.dialog_version_content);
        // Installation prompt uses only the title line, so the content text view is hidden.
        dialog_version_content.setVisibility(View.GONE);
        builder.setContentView(versionDialogView);
        tv_sure_version.setText("立即安装");
        bt_cancel_version.setText("稍后安装");
        dialog_version_title.setText("新版本已下载完成，请问是否现在安装?");
        bt_cancel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_sure_version.setOnClickListener(new View.OnClickListener() {/*立即更新*/
            @Override
            public void onClick(View v) {
                if(activity == null || activity.isFinishing()){
                    return ;
                }
                // Called only on a live activity, because the install is launched from the
                // activity's context.
                DeviceUtils.install(activity, localFilePath);
                builder.dismiss();
            }
        });
        setDialogWH(builder, versionDialogView);
        builder.show();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateing = false ;
                stopSelfWhenOpreated();
            }
        });
    }

    /**
     * Forced install dialog: one install button, not cancelable and BACK consumed, so it closes
     * only through the install button.
     */
    private  void showMustInstallDialog(final String localFilePath ) {
        if(activity == null || activity.isFinishing()){
            return ;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        View versionDialogView = View.inflate(activity, R.layout.dialog_mustinstall_info, null);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        TextView dialog_version_content = (TextView) versionDialogView.findViewById(R.id.dialog_version_content);
        dialog_version_content.setVisibility(View.GONE);
        builder.setContentView(versionDialogView);
        tv_sure_version.setText("立即安装");
        dialog_version_title.setText("新版本已下载完成，请问是否现在安装?");
        tv_sure_version.setOnClickListener(new View.OnClickListener() {/*立即更新*/
            @Override
            public void onClick(View v) {
                if(activity == null || activity.isFinishing()){
                    return ;
                }
                DeviceUtils.install(activity, localFilePath);
                builder.dismiss();
            }
        });
        setDialogWH(builder, versionDialogView);
        builder.setOnKeyListener(keylistener);
        builder.setCancelable(false);
        builder.show();
        // Dismissal, which happens after starting the install, ends the update flow.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateing = false ;
                stopSelfWhenOpreated();
            }
        });
    }

    /**
     * Confirms downloading over mobile data; continue closes this dialog and the version dialog
     * and starts the download, while cancel closes only this dialog and ends the flow.
     */
    private void show4GRemindDialog(final PayDialog versionDialog, final VersionEntity serverVersionEntity, final ProgressDialog pd) {
        if(activity == null || activity.isFinishing()){
            return ;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        // Reuses the version-info layout, so the same button and title ids apply.
        View versionDialogView = View.inflate(activity, R.layout.dialog_version_info, null);
        TextView bt_cancel_version = (TextView) versionDialogView.findViewById(R.id.bt_cancel_version);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        tv_sure_version.setText("继续下载");
        bt_cancel_version.setText("取消下载");
        dialog_version_title.setText("您当前使用的是数据流量，请问是否继续下载新版本");

        bt_cancel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                updateing = false ;
                stopSelfWhenOpreated();
            }
        });
        tv_sure_version.setOnClickListener(new View.OnClickListener() {/*立即更新*/
            @Override
            public void onClick(View v) {
                builder.dismiss();
                versionDialog.dismiss();
                pd.show();
                doDownLoadNewVersion( serverVersionEntity, pd);
            }
        });
        setDialogWH(builder, versionDialogView);
        builder.show();
    }

    /**
     * Sets the content view and then sizes the window to 80% of screen width, e.g. 1080 px gives
     * 864 px; callers use it in place of their own sizing.
     */
    private void setDialogWH(PayDialog builder, View versionDialogView) {
        builder.setContentView(versionDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().
                getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); /*<!--desired width-->*/
        builder.getWindow().setAttributes(lp);
    }

    /**
     * Central stop point for update paths: it is a no-op while updateing is true.
     */
    private void stopSelfWhenOpreated() {
        if(!updateing)
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding is not supported.
        return null;
    }

    /**
     * Builds a new Gson per call; the parse result may be null, which callers must check.
     */
    public <T extends Object > T fromJson(String json, Class<T> classOfT)   {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

}
