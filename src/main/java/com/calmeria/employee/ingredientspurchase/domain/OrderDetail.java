/*
 * Models an order-detail reply: a shared status plus one BackinfoEntity with the order's state,
 * parties, string timestamps, invoice data, money totals at several price levels and a list of
 * goods lines. Each GoodsListEntity holds one line's price, quantity, stored line total, weighing
 * flag, units and its own per-level prices. The class only stores values; no method computes or
 * cross-checks them. Totals and line sums therefore agree only when the incoming data makes them
 * agree.
 */
package com.calmeria.employee.ingredientspurchase.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

/**
 * Description:订单详情
 */
public class OrderDetail {

    /**
     * Common base status type shared with DealMutiState and OrderList.
     */
    private StatusEntity status;
    /**
     * Null until setBackinfo is called; every detail read goes through this one object.
     */
    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * All timestamps are kept as Strings, so sorting or date arithmetic needs parsing by the
     * caller. Unset object fields stay null and unset numeric fields stay 0.
     */
    public static class BackinfoEntity {

        /**
         * dealState_int and dealState are two separate int fields with separate accessors, so
         * writing one never updates the other.
         */
        private int dealState_int;
        private String dealState_name;
        private String sendUser_name;
        private String receiveUser_name;
        private String sendUser_phone;
        private String receiveUser_phone;
        private String receiveUser_address;
        private String operate_time;
        private String send_time;
        private String sendTime_type_name;
        private String cancel_time;
        private String supplier_name;
        private String invoice;
        private String memo;
        private int dealState;
        private String pay_time;
        private String receive_time;
        private String confirm_receive_money_time;
        /**
         * These money fields are doubles, so they can hold fractional amounts and can carry
         * floating-point rounding.
         */
        private double dealGoods_total_money;
        private double dealGoods_totalMinGeneralMoney;
        private double dealGoods_totalMaxGeneralMoney;
        private int is_cash_pay;
        /**
         * Goods lines for the order; null until setGoods_list is called, so check it before
         * iterating.
         */
        private List<GoodsListEntity> goods_list;
        /**
         * Held as a double, so a total quantity such as 2.5 fits even though an int setter
         * overload also exists.
         */
        private double dealGoods_count;
        private String deal_id;
        private String user_id;
        private String deal_sn;
        /**
         * Numeric code kept separate from the invoice text fields; no method here maps it to a
         * name.
         */
        private int invoice_type;
        private String invoice_head;//发票抬头
        private String boss_confirm_time;
        private String confirmer_name;
        private String invoice_memo;
        private String invoice_content;


        private double dealGoods_com_totalmoney;//采购单总金额（按商铺售价）
        private double dealGoods_vip_totalmoney;//采购单总金额（按会员1售价）
        private double dealGoods_gold_totalmoney; //采购单总金额（按会员2售价）
        private double dealGoods_svip_totalmoney;//采购单总金额（按会员3售价）


        /**
         * This double overload and the int overload further down both write the same field. A call
         * with an int argument such as 3 binds to the int version and stores 3.0, while 2.5 binds
         * here.
         */
        public void setDealGoods_count(double dealGoods_count) {
            this.dealGoods_count = dealGoods_count;
        }

        /**
         * Overloaded with an int version below that writes the same field; 12 stores 12.0 through
         * that version, and 12.5 comes here.
         */
        public void setDealGoods_totalMinGeneralMoney(double dealGoods_totalMinGeneralMoney) {
            this.dealGoods_totalMinGeneralMoney = dealGoods_totalMinGeneralMoney;
        }

        /**
         * Same pairing as the minimum setter: the int and double overloads store into one double
         * field.
         */
        public void setDealGoods_totalMaxGeneralMoney(double dealGoods_totalMaxGeneralMoney) {
            this.dealGoods_totalMaxGeneralMoney = dealGoods_totalMaxGeneralMoney;
        }


        /**
         * The four totals per price level are independent stored values; none of them is derived
         * from goods_list here.
         */
        public double getDealGoods_com_totalmoney() {
            return dealGoods_com_totalmoney;
        }

        public void setDealGoods_com_totalmoney(double dealGoods_com_totalmoney) {
            this.dealGoods_com_totalmoney = dealGoods_com_totalmoney;
        }

        public double getDealGoods_vip_totalmoney() {
            return dealGoods_vip_totalmoney;
        }

        public void setDealGoods_vip_totalmoney(double dealGoods_vip_totalmoney) {
            this.dealGoods_vip_totalmoney = dealGoods_vip_totalmoney;
        }

        public double getDealGoods_gold_totalmoney() {
            return dealGoods_gold_totalmoney;
        }

        public void setDealGoods_gold_totalmoney(double dealGoods_gold_totalmoney) {
            this.dealGoods_gold_totalmoney = dealGoods_gold_totalmoney;
        }


        public double getDealGoods_svip_totalmoney() {
            return dealGoods_svip_totalmoney;
        }

        public void setDealGoods_svip_totalmoney(double dealGoods_svip_totalmoney) {
            this.dealGoods_svip_totalmoney = dealGoods_svip_totalmoney;
        }


        public String getConfirmer_name() {
            return confirmer_name;
        }

        public void setConfirmer_name(String confirmer_name) {
            this.confirmer_name = confirmer_name;
        }


        /**
         * Reads the same invoice_content field as the lower-case getinvoice_content further down.
         */
        public String getInvoice_content() {
            return invoice_content;
        }

        public void setInvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }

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


        public String getInvoice_memo() {
            return invoice_memo;
        }

        public void setInvoice_memo(String invoice_memo) {
            this.invoice_memo = invoice_memo;
        }


        /**
         * Lower-case-i variant that reads the same invoice_content field as getInvoice_content, so
         * either name returns the same value.
         */
        public String getinvoice_content() {
            return invoice_content;
        }


        /**
         * Writes the same field as setInvoice_content, so a write through either name replaces one
         * made through the other.
         */
        public void setinvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }


        public String getConfirm_receive_money_time() {
            return confirm_receive_money_time;
        }

        public void setConfirm_receive_money_time(String confirm_receive_money_time) {
            this.confirm_receive_money_time = confirm_receive_money_time;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public int getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(int invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getInvoice_head() {
            return invoice_head;
        }

        public void setInvoice_head(String invoice_head) {
            this.invoice_head = invoice_head;
        }

        /**
         * Stored as a raw int flag; nothing here restricts it to 0 or 1.
         */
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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getDeal_sn() {
            return deal_sn;
        }

        public void setDeal_sn(String deal_sn) {
            this.deal_sn = deal_sn;
        }

        public int getDealState_int() {
            return dealState_int;
        }

        public void setDealState_int(int dealState_int) {
            this.dealState_int = dealState_int;
        }

        public String getDealState_name() {
            return dealState_name;
        }

        public void setDealState_name(String dealState_name) {
            this.dealState_name = dealState_name;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }

        /**
         * Declared to return Object although the field is a String, so a caller that needs String
         * methods must cast or call toString.
         */
        public Object getSendTime_type_name() {
            return sendTime_type_name;
        }

        public void setSendTime_type_name(String sendTime_type_name) {
            this.sendTime_type_name = sendTime_type_name;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }


        /**
         * Returns the double field even though both int and double setters exist.
         */
        public double getDealGoods_count() {
            return dealGoods_count;
        }

        /**
         * Int overload: widens the argument to double, so setDealGoods_count(4) stores 4.0.
         */
        public void setDealGoods_count(int dealGoods_count) {
            this.dealGoods_count = dealGoods_count;
        }


        public double getDealGoods_total_money() {
            return dealGoods_total_money;
        }

        public void setDealGoods_total_money(double dealGoods_total_money) {
            this.dealGoods_total_money = dealGoods_total_money;
        }

        public double getDealGoods_totalMinGeneralMoney() {
            return dealGoods_totalMinGeneralMoney;
        }

        /**
         * Int overload of the double setter above; the value widens, so 7 becomes 7.0.
         */
        public void setDealGoods_totalMinGeneralMoney(int dealGoods_totalMinGeneralMoney) {
            this.dealGoods_totalMinGeneralMoney = dealGoods_totalMinGeneralMoney;
        }

        public double getDealGoods_totalMaxGeneralMoney() {
            return dealGoods_totalMaxGeneralMoney;
        }

        /**
         * Int overload that writes the same field as the double setter above.
         */
        public void setDealGoods_totalMaxGeneralMoney(int dealGoods_totalMaxGeneralMoney) {
            this.dealGoods_totalMaxGeneralMoney = dealGoods_totalMaxGeneralMoney;
        }

        public String getReceiveUser_name() {
            return receiveUser_name;
        }

        public void setReceiveUser_name(String receiveUser_name) {
            this.receiveUser_name = receiveUser_name;
        }

        public String getReceiveUser_phone() {
            return receiveUser_phone;
        }

        public void setReceiveUser_phone(String receiveUser_phone) {
            this.receiveUser_phone = receiveUser_phone;
        }

        public String getReceiveUser_address() {
            return receiveUser_address;
        }

        public void setReceiveUser_address(String receiveUser_address) {
            this.receiveUser_address = receiveUser_address;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        /**
         * Reads is_delete, which is declared below these accessors; Java field order has no effect
         * on access.
         */
        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        /**
         * An int here, whereas OrderList entries keep is_delete as a String, so the two cannot be
         * compared without converting.
         */
        private int is_delete;


        /**
         * Returns Object although the field is a String; a caller needing text must cast or call
         * toString.
         */
        public Object getSendUser_name() {
            return sendUser_name;
        }

        public void setSendUser_name(String sendUser_name) {
            this.sendUser_name = sendUser_name;
        }

        /**
         * Same Object return over a String field as getSendUser_name.
         */
        public Object getSendUser_phone() {
            return sendUser_phone;
        }

        public void setSendUser_phone(String sendUser_phone) {
            this.sendUser_phone = sendUser_phone;
        }

        /**
         * Hands back the stored list reference itself, so changes the caller makes to it change
         * this object's goods list.
         */
        public List<GoodsListEntity> getGoods_list() {
            return goods_list;
        }

        /**
         * Keeps the caller's list rather than a copy, so later edits to that list show through
         * this object.
         */
        public void setGoods_list(List<GoodsListEntity> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * One goods line. Fields are declared in scattered places among the accessors, which has
         * no effect on behaviour.
         */
        public static class GoodsListEntity {

            private String goods_id;


            /**
             * One of four per-line price levels (goods_comprice, goods_vip, goods_gold,
             * goods_svip) that match the four order totals by name.
             */
            private double goods_svip;

            public double getGoods_svip() {
                return goods_svip;
            }

            public void setGoods_svip(double goods_svip) {
                this.goods_svip = goods_svip;
            }

            private String goods_name;

            private double goods_price;
            /**
             * A double, so fractional quantities such as 1.5 are held exactly as given.
             */
            private double goods_count;
            /**
             * Stored as given and never computed from price times count: price 4.0 with count 2.5
             * does not yield 10.0 here unless the data supplies it.
             */
            private double goods_totalPrice;
            /**
             * Raw int flag with no range check in this class.
             */
            private int is_weighing;

            private String goods_property;
            private String goods_unitBuy;//商品计量单位


            private double goods_comprice;//商品商铺普通售价
            private double goods_vip;//商品会员vip售价
            /**
             * Per-line price at the gold level, matching dealGoods_gold_totalmoney by name.
             */
            private double goods_gold;


            public String getGoods_property() {
                return goods_property;
            }

            public void setGoods_property(String goods_property) {
                this.goods_property = goods_property;
            }

            public String getGoods_unitBuy() {
                return goods_unitBuy;
            }

            public void setGoods_unitBuy(String goods_unitBuy) {
                this.goods_unitBuy = goods_unitBuy;
            }

            public double getGoods_comprice() {
                return goods_comprice;
            }

            public void setGoods_comprice(double goods_comprice) {
                this.goods_comprice = goods_comprice;
            }

            public double getGoods_vip() {
                return goods_vip;
            }

            public void setGoods_vip(double goods_vip) {
                this.goods_vip = goods_vip;
            }

            public double getGoods_gold() {
                return goods_gold;
            }

            public void setGoods_gold(double goods_gold) {
                this.goods_gold = goods_gold;
            }

            /**
             * Line identifier kept apart from goods_id, so two lines can name the same goods item.
             */
            private String dealDetail_id;
            /**
             * Sale unit text, stored separately from goods_unitBuy.
             */
            private String goods_unitSale;

            public String getDealDetail_id() {
                return dealDetail_id;
            }

            public void setDealDetail_id(String dealDetail_id) {
                this.dealDetail_id = dealDetail_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_unitSale() {
                return goods_unitSale;
            }

            public void setGoods_unitSale(String goods_unitSale) {
                this.goods_unitSale = goods_unitSale;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }

            public double getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(double goods_count) {
                this.goods_count = goods_count;
            }

            public double getGoods_totalPrice() {
                return goods_totalPrice;
            }

            public void setGoods_totalPrice(double goods_totalPrice) {
                this.goods_totalPrice = goods_totalPrice;
            }

            public int getIs_weighing() {
                return is_weighing;
            }

            public void setIs_weighing(int is_weighing) {
                this.is_weighing = is_weighing;
            }
        }
    }


}
