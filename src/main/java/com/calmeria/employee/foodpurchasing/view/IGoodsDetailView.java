/*
 * Callbacks reporting either a loaded GoodsEntity detail or the error message when loading it
 * fails.
 */
package com.calmeria.employee.foodpurchasing.view;

import com.calmeria.employee.foodpurchasing.model.domain.GoodsEntity;

public interface IGoodsDetailView extends IGoodsView {
    void onGetDetailSuccess(GoodsEntity goodsEntity);

    void onGetDetailFailed(String errorMessage);


}
