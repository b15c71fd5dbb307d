/*
 * Callbacks for an Ali payment: success passes a sign string, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IPayAliView extends IUserView {
    void onPayAliSuccess(String sign);
    void onPayAliFail(String message);

}
