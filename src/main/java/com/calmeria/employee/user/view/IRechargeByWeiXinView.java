/*
 * Callbacks for recharging through WeiXin: success passes a sign string, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IRechargeByWeiXinView extends IUserView {

    void onRechargeByWeiXinSuccess(String sign);
    void onRechargeByWeiXinFailed(String mess);
}
