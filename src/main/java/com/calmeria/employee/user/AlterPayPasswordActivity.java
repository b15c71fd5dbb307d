/*
 * Changes the payment password on the shared alter-password screen. doAlter from the base class
 * runs the local checks. If they pass, the account presenter posts the cached user id with the old
 * and new passwords. Success shows a toast and closes the screen, and failure shows the returned
 * message. The reset and check-payword callbacks that the view interface requires are left empty
 * here.
 */
package com.calmeria.employee.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.base.CommonAlterPasswordActivity;
import com.calmeria.employee.base.NoReturnEntity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.model.domain.UserInfo;
import com.calmeria.employee.user.presenter.IMyAccountPresenter;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.ISetView;

/**
 * 修改支付密码
 */

public class AlterPayPasswordActivity extends CommonAlterPasswordActivity implements ISetView {

    IMyAccountPresenter presenter;
    private UserInfo loginEntity;

    private int flag = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改支付密码");
        loginEntity = LocalCacheUtils.getInstance().getUserInfo();
        initData();
    }

    @Override
    public void doAlter() {
        ensureAlterPassword();
    }

    private void initData() {
        presenter = new MyAccountPresenterImpl(this);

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
        // Each field is checked for emptiness in order, and only the first empty one is reported.
        // Unlike the login password screen there is no length limit, so any non-empty matching
        // pair is sent.
        if (TextUtils.isEmpty(currentPassword)) {
            showToast("密码不能为空");
        } else if (TextUtils.isEmpty(newPassword)) {
            showToast("密码不能为空");
        } else if (TextUtils.isEmpty(ensurePassword)) {
            showToast("确定密码不能为空");
        } else {
            // The comparison is exact, so "123456" and "123456 " count as different and no request
            // is sent.
            if (ensurePassword.equals(newPassword)) {
                presenter.doPostModifyPaymentWord(LocalCacheUtils.getInstance().getUserId(), currentPassword, newPassword);
            } else {
                showToast("密码不一致");
            }
        }
    }



    @Override
    public void onResetPaywordSucess(Object object) {

    }

    @Override
    public void onResetPaywordFail(String err) {

    }

    @Override
    public void onModifyPaymentWordSucess(Object object) {

        ToastUtils.show(this, "修改支付密码成功");
        finish();
    }

    @Override
    public void onModifyPaymentWordFail(String err) {
        ToastUtils.show(this, err);
    }


    @Override
    public void onCheckPaywordSuccess(NoReturnEntity entity) {

    }


    @Override
    public void onCheckPaywordFailed(String err) {

    }

}
