/*
 * Callbacks for a cash payment: success passes an untyped sign object, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IPayCashView extends IUserView {
    void onPayCashSuccess(Object sign);
    void onPayCashFailed(String message);
}
