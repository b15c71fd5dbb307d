/*
 * Cancel-order callbacks: an untyped result object on success, a message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

/**
 * 取消订单
 */
public interface ICancleOrderView extends IOrderView {
    void onCancleOrderSucess(Object object);
    void onCancleOrderFail(String failMsg);
}
