/*
 * Order deletion callbacks: an untyped result object on success, a message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

/**
 * 删除订单
 */
public interface IDeleteOrderView extends IOrderView {
    void onDeleteSucess(Object object);
    void onDeleteFails(String msg);
}
