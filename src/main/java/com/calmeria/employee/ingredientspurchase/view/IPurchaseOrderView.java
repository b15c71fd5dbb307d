/*
 * Purchase-order list callbacks: a message string on success, an error message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

/**
 * 采购单列表
 */
public interface IPurchaseOrderView extends IOrderView {
    void getOrdersSuccess(String message);
    void getOrdersFailed(String errorMsg);
}
