/*
 * Callbacks that deliver one DealMutiState.BackinfoEntity for an order's multiple logistics states
 * on success, or an error message on failure.
 */
package com.calmeria.employee.ingredientspurchase.view;

import com.calmeria.employee.ingredientspurchase.domain.DealMutiState;

/**
 * 一笔订单怕多次物流的信息
 */
public interface IGetDealMultiStateCountView extends IOrderView {
    void onGetDealMultiStateCountSucess(DealMutiState.BackinfoEntity backinfoEntity);
    void onGetDealMultiStateCountFailed(String errorMessage);
}
