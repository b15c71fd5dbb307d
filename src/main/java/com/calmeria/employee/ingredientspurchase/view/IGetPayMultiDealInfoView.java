/*
 * Callbacks for a buyer-paid order's details: one MultiDetail.BackinfoEntity on success, a message
 * on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

import com.calmeria.employee.ingredientspurchase.domain.MultiDetail;

/**
 * 获取买手付款订单详情
 */
public interface IGetPayMultiDealInfoView extends IOrderView {
    void onGetPayMultiDealInfoSuccess(MultiDetail.BackinfoEntity backinfoEntity);
    void onGetPayMultiDealInfoFail(String msg);
}
