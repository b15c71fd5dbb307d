/*
 * Maps a payment-parameter response with a status object, a total object holding a user id, and a
 * backinfo object carrying an ip and a notify URL, following the sample in the class comment. All
 * fields start as null and change only through plain setters with no checks. Only BackinfoEntity
 * is Serializable, so it can be passed on as an Intent extra while the wrapper stays behind.
 */
package com.calmeria.employee.user.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.io.Serializable;

public class WeixinParameterEntity {

    /**
     * status : {"status":"success","msg":"返回成功","error":1}
     * total : {"user_id":"123456"}
     * backinfo : {"ip":"","weixinNotifyurl":"http://pay.example/buyer/weixin/weixin_pay_call_back.html"}
     */

    private StatusEntity status;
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

    /**
     * Has the same shape as the total object in AliParameterEntity but is a separate class, so
     * neither type can be used in place of the other.
     */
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
     * Serializable lets it be passed as an Intent or Bundle extra; the outer class and TotalEntity
     * do not implement it.
     */
    public static class BackinfoEntity implements Serializable{
        /**
         * ip :
         * weixinNotifyurl : http://pay.example/buyer/weixin/weixin_pay_call_back.html
         */

        private String ip;
        private String weixinNotifyurl;


        public String getWeixinNotifyurl() {
            return weixinNotifyurl;
        }

        public void setWeixinNotifyurl(String weixinNotifyurl) {
            this.weixinNotifyurl = weixinNotifyurl;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
