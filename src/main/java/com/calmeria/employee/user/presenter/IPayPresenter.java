package com.calmeria.employee.user.presenter;

import android.support.v4.app.Fragment;

public interface IPayPresenter {

    /**
     *  合并订单微信支付
     *
     * @param user_id //用户id
     * @param order_id  //订单id
     * @param pay_money  //支付金额
     * @param customerCookie  //支付客户端标识（客户端信息）
     */
    void doPayMergByWeiXin(String user_id , String order_id, double pay_money, String customerCookie);

    /**
     * 微信支付
     *
     * @param user_id //用户id
     * @param order_id  //订单id
     * @param pay_money  //支付金额
     * @param customerCookie  //支付客户端标识（客户端信息）
     */
    void doPayByWeiXin(String user_id , String order_id, double pay_money, String customerCookie);

    /**
     * 微信充值
     *
     * @param user_id
     * @param order_id  不用传
     * @param pay_money
     * @param customerCookie
     */
    void doRechargeByWeiXin(String user_id , String order_id, double pay_money, String customerCookie);

    /**
     * 支付宝支付
     *
     * @param user_id
     * @param order_id
     * @param pay_money
     * @param customerCookie
     */
    void doPayByAliPay(String user_id , String order_id, double pay_money, String customerCookie);

    /**
     * 支付宝充值
     *
     * @param user_id
     * @param order_id
     * @param pay_money
     * @param customerCookie
     */
    void doRechargeByAli(String user_id , String order_id, double pay_money, String customerCookie);

    /**
     * 微信或支付宝充值之后进行回调
     *
     * @param user_id
     * @param pay_type
     */
    void doPayCash(String user_id , String order_id, int pay_type);

    /**
     * 查询支付方式
     * @param user_id
     */
    void doGetPayment(String user_id);

    /**
     * 余额支付
     *
     * @param user_id
     * @param order_idArrayText
     * @param payment_password
     * @param pay_type
     * @param money
     * @param fragment
     */
    void doPayYuE(String user_id , final String order_idArrayText, String payment_password, final int pay_type , final String money , Fragment fragment);

    void doPayYuE(String user_id , final String order_idArrayText, final int pay_type, final String money , Fragment fragment);
}
