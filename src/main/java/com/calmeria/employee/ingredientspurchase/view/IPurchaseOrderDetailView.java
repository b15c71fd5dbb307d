/*
 * Purchase-order detail callbacks: on success the goods list together with an
 * OrderDetail.BackinfoEntity, on failure an error message.
 */
package com.calmeria.employee.ingredientspurchase.view;

import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;

import java.util.List;

/**
 * 采购单详情
 */
public interface IPurchaseOrderDetailView extends IOrderView {
    void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> goodsListEntities, OrderDetail.BackinfoEntity backinfoEntity);
    void getOrderDetailFailed(String errorMsg);
}
