/*
 * Callbacks for a password change: success passes a NoReturnEntity, failure a message string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.base.NoReturnEntity;

public interface IAlterPasswordView extends IUserView {
    void onModifyPassWordSucess(NoReturnEntity entity);

    void onModifyPassWordFail(String msg);
}
