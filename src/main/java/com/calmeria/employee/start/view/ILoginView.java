/*
 * Login screen callbacks: the result entity on success, or a message and code on failure.
 */
package com.calmeria.employee.start.view;

import com.calmeria.employee.start.model.domain.LoginEntity;

/**
 * 登录
 */

public interface ILoginView extends IStartView {

    void onLoginSuccess(LoginEntity loginEntity);

    void onLoginFailed(String err, int errCode);

}
