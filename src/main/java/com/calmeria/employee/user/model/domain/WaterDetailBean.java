/*
 * Holds one page of account transactions: a status and a list of entries, each with trade type,
 * pay type, date and amount as text.
 */
package com.calmeria.employee.user.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

/**
 * One page of account transactions.
 */
public class WaterDetailBean {

    private StatusEntity status;
    private List<BackinfoBean> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    /**
     * Read-only, and every field, the amount included, is kept as a String.
     */
    public static class BackinfoBean {
        /**
         * Text such as "购买消费", "在线充值", "线下充值" or "提现".
         */
        private String trade_type;
        private String pay_type;
        private String trade_date;
        /**
         * Amount as sent, number or text.
         */
        private String money;

        public String getTrade_type() {
            return trade_type;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getTrade_date() {
            return trade_date;
        }

        /**
         * Text as sent, so a caller parses it before summing or comparing.
         */
        public String getMoney() {
            return money;
        }

        /**
         * Prints all four fields in quotes for logging; a null field prints as null.
         */
        @Override
        public String toString() {
            return "BackinfoBean{trade_type='" + trade_type + "', pay_type='" + pay_type
                    + "', trade_date='" + trade_date + "', money='" + money + "'}";
        }
    }
}
