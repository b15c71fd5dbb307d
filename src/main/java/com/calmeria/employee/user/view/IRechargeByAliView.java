/*
 * Callbacks for recharging through Ali: success passes a sign string, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IRechargeByAliView extends IUserView {

    void onRechargeByAliSuccess(String sign);

    void onRechargeByAliFailed(String mess);
}
