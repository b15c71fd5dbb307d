/*
 * Callbacks that deliver a loaded GoodsList, or the error message when fetching the goods list
 * fails.
 */
package com.calmeria.employee.foodpurchasing.view;

import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;

public interface IShoppingHallListFragmentView extends IGoodsView {
    void onGoodsListSuccess(GoodsList goodsList);

    void onGoodsListFailed(String errorMessage);


}
