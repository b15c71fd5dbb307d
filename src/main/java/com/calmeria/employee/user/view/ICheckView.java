/*
 * Callbacks for a change request: success passes a NoReturnEntity, failure a message.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.base.NoReturnEntity;

public interface ICheckView extends IUserView {
    void onChangeSucess(NoReturnEntity entity);
    void onChangeFail(String msg);
}
