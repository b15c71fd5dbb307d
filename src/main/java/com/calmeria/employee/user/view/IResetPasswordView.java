/*
 * Callbacks for a password reset: success passes a NoReturnEntity, failure a message string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.base.NoReturnEntity;

public interface IResetPasswordView extends IUserView {

    void onResetSuccess(NoReturnEntity entity);
    void onResetFailed(String msg);
}
