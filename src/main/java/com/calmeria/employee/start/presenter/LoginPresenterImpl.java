/*
 * Drives login and logout for a view and reports back through whichever view interface that view
 * implements. doLogin validates the input, posts the credentials through a LoginModel and, when
 * the status succeeds, registers the push alias and tags and caches the raw response JSON.
 * doLoginOut clears cached user data and the push registration, then reports success. Both methods
 * do nothing if the view lacks the matching interface.
 */
package com.calmeria.employee.start.presenter;

import android.content.Context;

import com.lantatia.jpush_library.push.IPushCallBack;
import com.lantatia.jpush_library.push.impl.JPushImpl;
import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.start.model.LoginModel;
import com.calmeria.employee.start.model.domain.LoginEntity;
import com.calmeria.employee.start.view.ILogOutView;
import com.calmeria.employee.start.view.ILoginView;
import com.calmeria.employee.start.view.IStartView;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginPresenterImpl extends BasePresenter implements ILoginPresenter{
    private BaseRemoteModel model;
    /**
     * Stored as IStartView; each action casts it further to the narrower view interface it needs.
     */
    private IStartView view;
    /**
     * Throws ClassCastException if the view is not an IStartView; the same object is also handed
     * to the LoginModel.
     */
    public LoginPresenterImpl(Object view) {
        this.view = (IStartView) view;
        this.model = new LoginModel(view);
    }

    /**
     * 检查用户名与密码
     */
    public String checkUserNameAndPassword(String userName, String password) {
        // Returns the first problem found, checking the user name before the password, so ("", "")
        // yields the user-name message; an empty result means both fields are filled.
        if (userName.isEmpty()) {
            return "用户名不能为空";
        }
        if (password.isEmpty()) {
            return "密码不能为空";
        }
        return "";
    }

    @Override
    public void doLogin(String name, String password, Context context) {
        // Views that are not ILoginView get no request and no callback.
        if (view instanceof ILoginView) {
            final ILoginView     loginView = (ILoginView) view;
            // Validation runs before the loading dialog opens, so invalid input reports failure
            // with code -1 and makes no network call.
            String tipsMessage = checkUserNameAndPassword(name, password);
            if (!tipsMessage.isEmpty()) {
                loginView.onLoginFailed(tipsMessage, -1);
                return;
            }
            openLoadingDialog(loginView);
            String interfaceName = "Purchase/Employee/Login.ashx";
            String url           = generateUrl(interfaceName);
            Map<String, Object> params = getNullParameters();
            params.put("username", name);
            // The password is sent only as its md5 hash, while port_password is derived from the
            // user name through the no-login variant.
            params.put("port_password", generatePortPasswordNoLogin(name));
            params.put("password", md5(password));
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // The dialog closes before parsing, so it is dismissed even when the response
                    // cannot be parsed; a null entity leaves the view without any callback.
                    closeLoadingDialog();
                    LoginEntity loginEntity = fromJson(s, LoginEntity.class);
                    if (loginEntity != null) {
                        if (!loginEntity.getStatus().isSuccess()) {
                            loginView.onLoginFailed(loginEntity.getStatus().getMessage(), loginEntity.getStatus().getCode());
                        } else {
                            // The order is push setup, then the view callback, then caching the
                            // raw JSON, so the view is notified before the login info is saved and
                            // the user-id change is announced.
                            setLoginJPush(loginEntity);
                            loginView.onLoginSuccess(loginEntity);
                            saveUserInfo(s);
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception exception) {
                    closeLoadingDialog();
                    // Transport failures use code -1, the same code as local validation failures.
                    loginView.onLoginFailed(message, -1);
                }
            });
        }
    }

    @Override
    public void doLoginOut(String user_id) {
        if (view instanceof ILogOutView) {
            boolean isRequestServer = false;
            final ILogOutView logOutView = (ILogOutView) view;
            // In the server branch, cached user info is cleared only after the quit request
            // succeeds; on failure the session stays cached and the view gets the error message.
            if(isRequestServer){
                String          interfaceName = "Purchase/User/quit.ashx";
                String          url           = generateUrl(interfaceName);
                Map<String, Object> params        = getNullParameters();
                params.put("port_password", generatePortPassword(user_id));
                params.put("user_id", user_id);
                model.doPost(url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        setLogOutJPush();
                        LocalCacheUtils.getInstance().clearUserInfo();
                        logOutView.onLogOutSuccess(s);
                    }

                    @Override
                    public void onFailure(String message, Exception exception) {
                        logOutView.onLogOutFailed(message);
                    }
                });
            }else{
                // Local logout clears the cached user info before dropping the push alias and
                // reports success with a fixed message.
                LocalCacheUtils.getInstance().clearUserInfo();
                setLogOutJPush();
                logOutView.onLogOutSuccess("退出成功");
            }
        }
    }

    public void setLoginJPush(LoginEntity loginEntity) {
        try{
            // Push registration happens only when the response has backinfo and is_receive_message
            // is nonzero; otherwise the existing push state is left untouched.
            if(loginEntity != null
                    && loginEntity.getBackinfo() != null
                    && loginEntity.getBackinfo().getIs_receive_message() != 0){
                String alias     = loginEntity.getBackinfo().getJPush_Alias();
                List<String> tag = loginEntity.getBackinfo().getJPush_Tags();
                // Tags are copied into a set for the push API; a null tag list throws here and,
                // like any failure in this method, is caught and printed, so login still
                // completes.
                Set<String> sets = new HashSet<>();
                sets.addAll(tag);
                // Push is resumed before the alias and tags are set; the result callback only logs
                // the returned code, alias and tags.
                JPushImpl.getInstance().resumePush();
                LogUtils.i(String.format("alias  =  ") + alias);
                JPushImpl.getInstance().setAliasAndTags(alias, sets, new IPushCallBack() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.i(String.format("int i = %d, String s = %s, Set<String> set = %s", i, s, set.toString()));
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void saveUserInfo(String loginJson) {
        try {
            // The full response JSON is stored first, then the user-id change is announced, so
            // anything reacting to it can read the newly saved info; exceptions are printed and
            // not rethrown.
            LocalCacheUtils.getInstance().saveLoginInfo(loginJson);
            LocalCacheUtils.getInstance().notifyChangeUserId();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setLogOutJPush() {
        try{
            // Replaces the alias set at login and passes no callback; errors are printed, so
            // logout proceeds regardless.
            JPushImpl.getInstance().setAlias("", null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
