/*
 * Callbacks a view receives after adding or removing a goods favourite: each success carries a
 * CollectedEvent, each failure an error message.
 */
package com.calmeria.employee.foodpurchasing.view;

import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;

public interface ICollectedView extends IGoodsView {

    /**
     * 收藏商品成功
     */
    void onCollectedSuccess(CollectedEvent entity);

    void onCollectedFailed(String err);

    /**
     * 取消收藏商品成功
     */
    void onCancelCollectedSuccess(CollectedEvent entity);

    void onCancelCollectedFailed(String err);
}
