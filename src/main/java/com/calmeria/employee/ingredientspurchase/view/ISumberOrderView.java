/*
 * Callbacks for a supplementary order: an untyped result object on success, a message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

/**
 * 补单
 */
public interface ISumberOrderView extends IOrderView {
    void onSumberOrderSucess(Object object);
    void onSumberOrderFail(String failMsg);
}
