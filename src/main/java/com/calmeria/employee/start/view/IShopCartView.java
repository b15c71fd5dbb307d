/*
 * Cart screen callbacks for a goods list or an error, added to the home page callbacks.
 */
package com.calmeria.employee.start.view;

import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;

/**
 * 购物车
 */

public interface IShopCartView extends IIndexView {

    void onGetShopCartDataSuccess(GoodsList goodlist);

    void onGetShopCartDataFailed(String err);

}
