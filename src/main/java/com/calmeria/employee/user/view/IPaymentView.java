package com.calmeria.employee.user.view;

/**
 * Callbacks for fetching payment text; failure carries both a message and the causing exception.
 */
public interface IPaymentView extends IUserView {
    void onGetPaymentSucess(String paymentMes);

    void onGetPaymentFailed(String message, Exception e);
}
