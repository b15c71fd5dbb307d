/*
 * Order-list callbacks: the whole OrderList.BackinfoEntity list in one call on success, a message
 * on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

import com.calmeria.employee.ingredientspurchase.domain.OrderList;

import java.util.List;

/**
 * 获取订单列表
 */
public interface IOrderListView extends IOrderView {
    void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities);
    void onOrderListFail(String message);
}
