/*
 * Holds one page of purchase-order results as plain mutable beans: a status block, an empty total
 * block, a paging block and a list of order rows. Every nested type is a static class, so each can
 * be created and filled on its own without an outer instance. Nothing is validated or derived;
 * each getter returns exactly what its setter last stored, and unset fields keep Java defaults,
 * null for objects and 0 for numbers. The outer class and each BackinfoBean row implement
 * Serializable, while StatusBean, TotalBean and PageinfoBean do not.
 */
package com.calmeria.employee.ingredientspurchase.domain;

import java.io.Serializable;
import java.util.List;

public class PurchaseOrders  implements Serializable {

    private StatusBean status;
    private TotalBean total;
    private PageinfoBean pageinfo;
    /**
     * Stays null until setBackinfo is called; the getter hands back the stored list itself rather
     * than a copy, so changes made through it show up here.
     */
    private List<BackinfoBean> backinfo;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public PageinfoBean getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoBean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoBean> backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Status block; code is 0 until set, and request_time is kept as raw text, never parsed into a
     * date.
     */
    public static class StatusBean {

        private int code;
        private String name;
        private String message;
        private String request_time;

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
     * Declares no fields or methods, so an instance holds no data at all.
     */
    public static class TotalBean {
    }

    /**
     * Four int counters, each 0 until set; nothing checks that thispage lies within allpage or
     * that these counts agree with the size of backinfo.
     */
    public static class PageinfoBean {

        private int allpage;
        private int thispage;
        private int pagination;
        private int alldata;

        public int getAllpage() {
            return allpage;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getThispage() {
            return thispage;
        }

        public void setThispage(int thispage) {
            this.thispage = thispage;
        }

        public int getPagination() {
            return pagination;
        }

        public void setPagination(int pagination) {
            this.pagination = pagination;
        }

        public int getAlldata() {
            return alldata;
        }

        public void setAlldata(int alldata) {
            this.alldata = alldata;
        }
    }

    /**
     * One order row; unlike its sibling beans it implements Serializable itself, so a row can be
     * serialized apart from the outer object.
     */
    public static class BackinfoBean  implements Serializable{

        private String deal_id;
        private String deal_sn;
        private String operate_time;
        private String supplier_name;
        /**
         * The int tag and dealState_name are separate fields; setting one never updates the other,
         * so callers must keep them consistent.
         */
        private int deal_stateTag;
        private String dealState_name;
        /**
         * Typed as Object rather than String, so a reader has to check the runtime type before
         * treating the value as text.
         */
        private Object sendTime_name;
        private int dealDetail_count;
        /**
         * Stored as a binary double, so sums such as 0.1 plus 0.2 give 0.30000000000000004 and
         * need rounding before display.
         */
        private double total_money;
        /**
         * Times are held as unparsed strings, so ordering or comparing them depends on their text
         * format.
         */
        private String cancel_time;
        private String cancelTime_dealState;

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public String getDeal_sn() {
            return deal_sn;
        }

        public void setDeal_sn(String deal_sn) {
            this.deal_sn = deal_sn;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public int getDeal_stateTag() {
            return deal_stateTag;
        }

        public void setDeal_stateTag(int deal_stateTag) {
            this.deal_stateTag = deal_stateTag;
        }

        public String getDealState_name() {
            return dealState_name;
        }

        public void setDealState_name(String dealState_name) {
            this.dealState_name = dealState_name;
        }

        public Object getSendTime_name() {
            return sendTime_name;
        }

        public void setSendTime_name(Object sendTime_name) {
            this.sendTime_name = sendTime_name;
        }

        public int getDealDetail_count() {
            return dealDetail_count;
        }

        public void setDealDetail_count(int dealDetail_count) {
            this.dealDetail_count = dealDetail_count;
        }

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public String getCancelTime_dealState() {
            return cancelTime_dealState;
        }

        public void setCancelTime_dealState(String cancelTime_dealState) {
            this.cancelTime_dealState = cancelTime_dealState;
        }
    }
}
