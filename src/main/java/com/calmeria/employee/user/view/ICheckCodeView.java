/*
 * Callbacks for a code check: success passes a NoReturnEntity, failure a message string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.base.NoReturnEntity;

public interface ICheckCodeView extends IUserView {
    void onCheckCodeSucess(NoReturnEntity entity);
    void onCheckCodeFail(String msg);
}
