/*
 * Callbacks for a WeiXin payment: success passes a sign string, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IPayWeiXinView extends IUserView {
    void onPayWeiXinSuccess(String sign);
    void onPayWeiXinFail(String message);

}
