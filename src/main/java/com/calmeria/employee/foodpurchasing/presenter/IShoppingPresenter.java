package com.calmeria.employee.foodpurchasing.presenter;

import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;

import java.util.Map;

/**
 * 购物
 */
public interface IShoppingPresenter {

    /**
     * 分类列表
     *
     * @param user_id 人员标识
     */
    void doGetGoodsSortList(String user_id);

    /**
     * 常购分类列表
     * @param user_id
     */
    void doGetCollectedGoodsSortList(String user_id);
    /**
     * 商品列表
     *
     * @param params 请求参数
     */
    void doGetGoodsList(Map<String, Object> params);
    /**
     * 常购商品列表
     *
     * @param params 请求参数
     */
    void doGetCollectedGoodsList(Map<String, Object> params);

    /**
     * 限时购商品列表
     *
     * @param params 请求参数
     */
    void doGetFlashSaleGoodsList(Map<String, Object> params);

    /**
     * 商品详情
     *
     * @param goods_id
     * @param user_id
     */
    void doGetGoodsDetail(String goods_id, String user_id);

    /**
     * 限时购商品详情
     *
     * @param goods_id
     * @param user_id
     */
    void doGetFlashSaleGoodsDetail(String goods_id, String user_id);

    /**
     * 商品收藏
     *
     * @param params
     * @param collectedEvent
     */
    void doCollected(Map<String, Object> params, CollectedEvent collectedEvent);

    /**
     * 取消商品收藏
     *
     * @param goods_id
     * @param goods_attr_id
     * @param collectedEvent
     */
    void doCancelCollected(String goods_id, String goods_attr_id, CollectedEvent collectedEvent);

    /**
     * 确认订单
     *
     * @param params 请求参数
     */
    void doConfirmOrderInfo(Map<String, Object> params);

    /**
     * 提交订单
     *
     * @param params 请求参数
     */
    void doSubmitOrder(Map<String, Object> params);

    /**
     * 更新常购商品
     *
     * @param goodsArray
     */
    void doOfenBuyFresh(String goodsArray, boolean isEmployee);
}
