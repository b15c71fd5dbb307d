/*
 * Callbacks for sending an SMS: success carries no data, failure a message.
 */
package com.calmeria.employee.user.view;

public interface ISendSmsView extends IUserView {
    void onSendSmsSucess();

    void onSendSmsFail(String message);

}
