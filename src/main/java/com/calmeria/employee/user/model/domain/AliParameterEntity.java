/*
 * Maps a payment-parameter response with a status object, a total object holding a user id, and a
 * backinfo object with payment settings, matching the sample shape in the class comment. Every
 * field is private, starts as null and changes only through plain setters that do no checking.
 * Only the nested BackinfoEntity is Serializable, so the settings can be passed in an Intent or
 * Bundle without the outer wrapper.
 */
package com.calmeria.employee.user.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.io.Serializable;

public class AliParameterEntity {


    /**
     * status : {"status":"success","msg":"返回成功","error":1}
     * total : {"user_id":"123456"}
     * backinfo : {"ip":"","alipayPartner":"<PARTNER_ID>","alipaySellerId":"<SELLER_ID>","alipayPublicKey":"","alipayNotifyUrlPay":"http://pay.example/buyer/alipay/ali_pay_call_back.html","alipayNotifyUrlRecharge":"http://pay.example/buyer/alipay/ali_chongZhi_call_back.html"}
     */

    private StatusEntity status;
    /**
     * Holds only the user id, kept as a String even though the sample value is all digits.
     */
    private TotalEntity total;
    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    public static class TotalEntity {
        /**
         * user_id : 123456
         */

        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Serializable lets this be passed as an Intent or Bundle extra; the outer class and
     * TotalEntity do not implement it.
     */
    public static class BackinfoEntity implements Serializable{
        /**
         * ip :
         * alipayPartner : <PARTNER_ID>
         * alipaySellerId : <SELLER_ID>
         * alipayPublicKey :
         * alipayNotifyUrlPay : http://pay.example/buyer/alipay/ali_pay_call_back.html
         * alipayNotifyUrlRecharge : http://pay.example/buyer/alipay/ali_chongZhi_call_back.html
         */

        private String ip;
        /**
         * Partner id, seller id, public key and ip are stored exactly as given; nothing here
         * validates, trims or decodes them.
         */
        private String alipayPartner;
        private String alipaySellerId;
        private String alipayPublicKey;
        private String alipayNotifyUrlPay;
        /**
         * Payment and recharge have separate notify-URL fields with separate accessors, each
         * reading or writing only its own field.
         */
        private String alipayNotifyUrlRecharge;

        public String getAlipayNotifyUrlRecharge() {
            return alipayNotifyUrlRecharge;
        }

        public void setAlipayNotifyUrlRecharge(String alipayNotifyUrlRecharge) {
            this.alipayNotifyUrlRecharge = alipayNotifyUrlRecharge;
        }

        public String getAlipayNotifyUrlPay() {
            return alipayNotifyUrlPay;
        }

        public void setAlipayNotifyUrlPay(String alipayNotifyUrlPay) {
            this.alipayNotifyUrlPay = alipayNotifyUrlPay;
        }

        public String getAlipayPartner() {
            return alipayPartner;
        }

        public void setAlipayPartner(String alipayPartner) {
            this.alipayPartner = alipayPartner;
        }

        public String getAlipayPublicKey() {
            return alipayPublicKey;
        }

        public void setAlipayPublicKey(String alipayPublicKey) {
            this.alipayPublicKey = alipayPublicKey;
        }

        public String getAlipaySellerId() {
            return alipaySellerId;
        }

        public void setAlipaySellerId(String alipaySellerId) {
            this.alipaySellerId = alipaySellerId;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
