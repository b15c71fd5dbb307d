package com.calmeria.employee.ingredientspurchase.view;

/**
 * 订单视图
 */
public interface IOrderView {
}
