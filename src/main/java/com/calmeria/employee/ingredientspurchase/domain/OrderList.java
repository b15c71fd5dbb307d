/*
 * Models a paged order-list reply: a shared status, a paging block and a list of per-order
 * summaries. Each BackinfoEntity implements Serializable, so a single entry can be written with
 * Java serialization without the enclosing reply. Entries also carry a boolean cb_order that
 * starts true and is set apart from the order data. The paging counters are plain ints with no
 * checks, so a thispage value above allpage is not rejected.
 */
package com.calmeria.employee.ingredientspurchase.domain;

import com.calmeria.employee.base.StatusEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:订单列表
 */
public class OrderList {

    /**
     * Common base status type, the same one used by OrderDetail.
     */
    private StatusEntity status;
    /**
     * Paging block; null until setPageinfo is called.
     */
    private PageinfoEntity pageinfo;
    /**
     * Per-order summaries; null until set. Null and an empty list need separate handling by
     * callers.
     */
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public PageinfoEntity getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoEntity pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }


    /**
     * Four plain int counters with no relation enforced among them. Each defaults to 0 when not
     * set, so a missing block and an all-zero one look alike once created.
     */
    public static class PageinfoEntity {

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
     * The only Serializable class here. As a static nested class it does not pull an OrderList
     * instance along, and its fields are Strings, ints, a double and a boolean, all of which
     * serialize.
     */
    public static class BackinfoEntity implements Serializable {

        private String confirm_receive_money_time;
        private String confirmer_name;
        private String boss_confirm_time;


        public String getConfirmer_name() {
            return confirmer_name;
        }

        public void setConfirmer_name(String confirmer_name) {
            this.confirmer_name = confirmer_name;
        }


        /**
         * Integer state, kept separate from deal_stateTag and from the text in dealState_name.
         */
        private int dealState;

        public int getDealState() {
            return dealState;
        }

        public void setDealState(int dealState) {
            this.dealState = dealState;
        }


        public String getBoss_confirm_time() {
            return boss_confirm_time;
        }

        public void setBoss_confirm_time(String boss_confirm_time) {
            this.boss_confirm_time = boss_confirm_time;
        }


        public String getConfirm_receive_money_time() {
            return confirm_receive_money_time;
        }

        public void setConfirm_receive_money_time(String confirm_receive_money_time) {
            this.confirm_receive_money_time = confirm_receive_money_time;
        }


        /**
         * Extra state text alongside dealState_name; the two are never synchronized here.
         */
        private String dealState_name_moreMeasure;

        public String getDealState_name_moreMeasure() {
            return dealState_name_moreMeasure;
        }

        public void setDealState_name_moreMeasure(String dealState_name_moreMeasure) {
            this.dealState_name_moreMeasure = dealState_name_moreMeasure;
        }

        /**
         * Kept as a String while total_money is a double, so comparing them needs parsing.
         */
        private String total_money_original;

        public String getTotal_money_original() {
            return total_money_original;
        }

        public void setTotal_money_original(String total_money_original) {
            this.total_money_original = total_money_original;
        }


        /**
         * A String here, unlike the int is_delete in OrderDetail.
         */
        private String is_delete;

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }


        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        private String send_time;//送货时间


        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        private String receive_time;


        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        private String pay_time;

        public boolean isCb_order() {
            return cb_order;
        }

        /**
         * Starts true for every entry built through the constructor, so an entry reports true
         * until setCb_order(false) is called.
         */
        private boolean cb_order = true;

        public void setCb_order(boolean cb_order) {
            this.cb_order = cb_order;
        }

        public int getIs_cash_pay() {
            return is_cash_pay;
        }

        public void setIs_cash_pay(int is_cash_pay) {
            this.is_cash_pay = is_cash_pay;
        }


        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        private String deal_id;

        /**
         * Raw int flag, as in OrderDetail, with no range check.
         */
        private int is_cash_pay;


        public String getDeal_sn() {
            return deal_sn;
        }

        public void setDeal_sn(String deal_sn) {
            this.deal_sn = deal_sn;
        }

        private String deal_sn;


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


        private String operate_time;
        private String supplier_name;

        /**
         * Double total for the order; prefer formatted output to avoid showing rounding noise.
         */
        private double total_money;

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

        public String getSendTime_name() {
            return sendTime_name;
        }

        public void setSendTime_name(String sendTime_name) {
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

        private String cancel_time;//取消时间

        public String getCancelTime_dealState() {
            return cancelTime_dealState;
        }

        public void setCancelTime_dealState(String cancelTime_dealState) {
            this.cancelTime_dealState = cancelTime_dealState;
        }

        /**
         * Free text stored apart from cancel_time; nothing links the two.
         */
        private String cancelTime_dealState;

        /**
         * Separate from dealState; a setter on one leaves the other unchanged.
         */
        private int deal_stateTag;
        private String dealState_name;//订单状态名
        private String sendTime_name;
        /**
         * Int count of detail lines; it is not checked against any goods list, since this summary
         * holds none.
         */
        private int dealDetail_count;
    }
}
