/*
 * Callbacks for withdrawals: success passes a withdrawals string, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IWithdrawalsView extends IUserView {
    void onGetWithdrawalsSucess(String withdrawals);

    void onGetWithdrawalsFail(String message);
}
