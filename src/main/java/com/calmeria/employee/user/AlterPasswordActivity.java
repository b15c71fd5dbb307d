/*
 * Lets the user change their login password on the shared alter-password screen. The base class
 * calls doAlter, the input is checked locally, and then the account presenter posts the change. On
 * success the login presenter logs the user out. Once that succeeds, the task is cleared down to
 * the login screen, so the new password has to be entered there. Errors from the change are shown
 * as toasts. A logout failure does nothing, which leaves the user on this screen.
 */
package com.calmeria.employee.user;

import android.os.Bundle;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.base.CommonAlterPasswordActivity;
import com.calmeria.employee.base.NoReturnEntity;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.start.presenter.ILoginPresenter;
import com.calmeria.employee.start.presenter.LoginPresenterImpl;
import com.calmeria.employee.start.view.ILogOutView;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.presenter.IMyAccountPresenter;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IAlterPasswordView;

public class AlterPasswordActivity extends CommonAlterPasswordActivity implements IAlterPasswordView, ILogOutView {
    IMyAccountPresenter presenter;
    private ILoginPresenter loginPresenter;
    private int flag = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
        initData();
    }

    @Override
    public void doAlter() {
        ensureAlterPassword();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);
        loginPresenter = new LoginPresenterImpl(this);
    }


    /**
     * 点击确定修改密码
     */
    private void ensureAlterPassword() {
        judgeInputIsLegal();
    }

    /**
     * 判断输入是否合法
     */
    private void judgeInputIsLegal() {


        String currentPassword = getCurrentPassword();
        String newPassword = getNewPassword();
        String ensurePassword = getEnsurePassword();
        // The length rule applies only to the new password: 5 or 13 characters are rejected, and 6
        // through 12 pass. The current password is not checked here.
        if (newPassword.length() < 6 || newPassword.length() > 12) {
            showToast("密码应为6-12位");
        } else {
            // The match check runs only after the length check passes, so a new password that is
            // both too short and mismatched shows only the length message.
            if (newPassword.equals(ensurePassword)) {
                presenter.doPostModifyPassWord(LocalCacheUtils.getInstance().getUserId(), currentPassword, newPassword);
            } else {
                showToast("两次密码不一致，请重新输入");
            }
        }

    }

    @Override
    public void onModifyPassWordSucess(NoReturnEntity msg) {
        ToastUtils.show(this, "修改成功");
        loginPresenter.doLoginOut(LocalCacheUtils.getInstance().getUserId());
    }

    @Override
    public void onModifyPassWordFail(String err) {
        ToastUtils.show(this, err);
    }

    @Override
    public void onLogOutSuccess(Object object) {
        startActivityClearTask(LoginActivity.class);
        finish();
    }

    @Override
    public void onLogOutFailed(String errorMessage) {
    }
}
