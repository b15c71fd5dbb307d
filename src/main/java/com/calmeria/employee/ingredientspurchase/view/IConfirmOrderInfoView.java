/*
 * Order-info confirmation callbacks: the order_sn string on success, an error message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

/**
 * 确认订单信息
 */
public interface IConfirmOrderInfoView extends IOrderView {
    void onConfirmOrderInfoSucess(String order_sn);
    void onConfirmOrderInfoFailed(String errorMeeage);
}
