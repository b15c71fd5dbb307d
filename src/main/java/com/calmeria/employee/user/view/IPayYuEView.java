/*
 * Callbacks for a YuE request: success passes a money string, failure a message.
 */
package com.calmeria.employee.user.view;

public interface IPayYuEView extends IUserView {
    void onYuESuccess(String money);
    void onYuEFailed(String msg);
}
