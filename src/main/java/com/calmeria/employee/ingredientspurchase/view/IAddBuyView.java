/*
 * Success and failure callbacks for adding goods: the AddGoods.BackinfoEntity list returned, or an
 * error message.
 */
package com.calmeria.employee.ingredientspurchase.view;

import com.calmeria.employee.ingredientspurchase.domain.AddGoods;

import java.util.List;

/**
 * 追加购买
 */
public interface IAddBuyView extends IOrderView {
    void onAddBuySuccess(List<AddGoods.BackinfoEntity> backinfoEntities);
    void onAddBuyFailed(String errorMessage);
}
