package com.calmeria.employee.user.presenter;

import java.io.File;

public interface IMyAccountPresenter {
    /**
     * 上传头像
     * @param file
     * @param user_id
     */
    void doUploadHeadUserInfo(File file , String user_id);

    /**
     * 查询用户信息
     * @param user_id
     */
    void doQueryUserInfo(String user_id);

    /**
     * 更新用户信息
     * @param user_id
     */
    void doPostUpdteUserInfo(String user_id , String name ,int gend , String qq , String wx ,String contacts); //提交信息

    /**
     * 消息中心查询
     * @param user_id
     * @param page
     */
    void doMessageCenter(String user_id , int page);

    /**
     * 阅读消息
     * @param user_id
     * @param message_id
     */
    void doSeeMessage(String user_id , String message_id);

    /**
     * 获取历史提现记录
     */
    void doGetPresentRecord();

    /**
     * 申请提现
     * @param withdrawalsMoney //提现总金额
     * @param balance //余额
     */
    void doGetWithdrawal(String withdrawalsMoney , String balance);

    /**
     * 获取流水明细
     * @param user_id
     * @param trade_type
     * @param page
     */
    void doGetWaterDeatail(String user_id ,int trade_type ,int page);

    /**
     * 重置支付密码
     */
    void doResetPaymentPassword(String user_id , String new_pay_word);

    /**
     * 设置支付密码
     * @param user_id
     * @param old_password
     * @param new_password
     */
    void doPostModifyPaymentWord(String user_id , String old_password , String new_password);


    /**
     * 修改登录密码
     *
     * @param user_id
     * @param old_password
     * @param new_password
     */
    void doPostModifyPassWord(String user_id , String old_password, String new_password);


    /**
     * 免密支付
     *
     * @param user_id
     * @param value
     */
    void doChangeis_noCheck_payPassWord(String user_id , int value , int is_receive_message);


    /**
     * 接收消息
     *
     * @param user_id
     * @param value
     */
    void doChangeis_receive_message(String user_id , int value);

    /**
     * 发送短信
     * @param mobile
     * @param send_sms_type
     */
    void doSendSms(String mobile , int send_sms_type);

    /**
     * 验证验证码
     * @param mobile
     * @param check_code
     */
    void doCheckSMSCode(String mobile , String check_code);

    /**
     * 验证支付密码
     * @param user_id
     * @param pay_password
     */
    void doCheckPayPassword(String user_id , String pay_password);

    /**
     *  重置密码
     *
     * @param mobile
     * @param new_password
     */
    void doResetPassWord(String mobile, String new_password);

}
