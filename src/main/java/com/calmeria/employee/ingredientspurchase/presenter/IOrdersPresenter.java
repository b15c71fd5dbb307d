/*
 * Declares the purchase-order operations a presenter offers: listing, detail, cancel, submit,
 * state counts, confirmation, multi-deal payment info, add-buy and deletion. Each takes a user id
 * and returns void, so its results must arrive through some other channel.
 */
package com.calmeria.employee.ingredientspurchase.presenter;

public interface IOrdersPresenter {

    void doGetOrders(String user_id, int search_tag, int page);

    void doGetOrdersDetail(String user_id, String deal_id, int search_tag);

    void docancleOrder(String user_id, String deal_id);

    void doSubmitOrder(String user_id, String goods_array, String send_time_id, String invoice, String memo);

    void doGetDealMultiStateCount(String user_id);

    void doConfirmOrderInfo(String user_id, String goods_array);

    void doConfirmOrderCount(String user_id, String dealdetail_list);

    void doGetPayMultiDealInfo(String user_id, String dealID_list);

    void doAddBuy(String user_id, String deal_id);

    void dodeleteOrder(String user_id, String deal_id_list, int is_delete);

}
