/*
 * Callbacks for an order-confirmation screen. Loading the confirmation info can fail with a
 * message plus an integer error type, and submitting returns a SubmitOder.
 */
package com.calmeria.employee.foodpurchasing.view;

import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.employee.foodpurchasing.model.domain.SubmitOder;

public interface IConfirmOrderView extends IGoodsView {
    void onConfirmOrderInfoSuccess(ConfirmOrderInfo confirmOrderInfo);

    void onConfirmOrderInfoFailed(String errorMessage, int errorType);

    void onSubmitOrderSuccess(SubmitOder submitOder);

    void onSubmitOrderFailed(String errorMessage);
}
