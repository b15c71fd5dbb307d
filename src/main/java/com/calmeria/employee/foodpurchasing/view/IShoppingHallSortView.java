/*
 * Callbacks for a screen that loads two results independently, the goods sort list and the
 * collected goods list, each reporting success data or an error message.
 */
package com.calmeria.employee.foodpurchasing.view;

import com.calmeria.employee.foodpurchasing.model.domain.CollectedList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;

public interface IShoppingHallSortView extends IGoodsView {

    void onGoodsSortListSuccess(GoodsSortList goodsList);

    void onGoodsSortListFailed(String errorMessage);

    void onGoodsCollectedListSuccess(CollectedList collectedList);

    void onGoodsCollectedListFailed(String errorMessage);
}
