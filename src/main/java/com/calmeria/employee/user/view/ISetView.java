/*
 * Three success/failure pairs for the payword: reset and modify succeed with an untyped object,
 * the check succeeds with a NoReturnEntity, and each failure carries a message string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.base.NoReturnEntity;

public interface ISetView extends IUserView {
    void onResetPaywordSucess(Object entity);
    void onResetPaywordFail(String msg);
    void onCheckPaywordSuccess(NoReturnEntity entity);
    void onCheckPaywordFailed(String msg);
    void onModifyPaymentWordSucess(Object entity);
    void onModifyPaymentWordFail(String msg);
}
