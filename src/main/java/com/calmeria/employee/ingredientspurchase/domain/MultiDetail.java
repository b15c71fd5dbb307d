/*
 * Holds a reply made of its own nested status type, an empty total block and a money summary of
 * three double amounts plus a deal identifier string. Unlike DealMutiState, OrderDetail and
 * OrderList, which use the base StatusEntity, the status here is MultiDetail.StatusEntity. Its
 * isSuccess decides success from the numeric code alone.
 */
package com.calmeria.employee.ingredientspurchase.domain;

public class MultiDetail {

    /**
     * Nested status type, not the base StatusEntity, so code written against the base class cannot
     * take this value directly.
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
     * Plain status holder whose string fields stay null until set; only code takes part in the
     * success test.
     */
    public static class StatusEntity {

        private int code;
        private String name;
        private String message;
        private String request_time;

        /**
         * Success means exactly code 200. Any other value fails, including the default 0 of a
         * status whose code was never set; for example, code 201 returns false here.
         */
        public boolean isSuccess(){
            return code == 200;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }
    }

    /**
     * Declares no fields, so this block carries no data into the object, whatever the reply holds
     * under it.
     */
    public static class TotalEntity {
    }

    /**
     * Amounts are doubles, so sums of them can pick up binary rounding (0.1 + 0.2 gives
     * 0.30000000000000004); round or format before showing them. new_deal_identifier is held as an
     * opaque string.
     */
    public static class BackinfoEntity {

        private double total_money;
        private double total_money_user;
        private double user_money;
        private String new_deal_identifier;

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public double getTotal_money_user() {
            return total_money_user;
        }

        public void setTotal_money_user(double total_money_user) {
            this.total_money_user = total_money_user;
        }

        public double getUser_money() {
            return user_money;
        }

        public void setUser_money(double user_money) {
            this.user_money = user_money;
        }

        public String getNew_deal_identifier() {
            return new_deal_identifier;
        }

        public void setNew_deal_identifier(String new_deal_identifier) {
            this.new_deal_identifier = new_deal_identifier;
        }
    }
}
