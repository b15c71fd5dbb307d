/*
 * Goods-count confirmation callbacks: an untyped result object on success, a message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

/**
 * 确认清点货物
 */
public interface IConfirmOrderCountView extends IOrderView {
    void onConfirmOrderCountSucess(Object object);
    void onConfirmOrderCountFail(String failMsg);
}
