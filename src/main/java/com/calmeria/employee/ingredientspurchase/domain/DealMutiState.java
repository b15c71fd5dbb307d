/*
 * Holds a reply that pairs the shared base StatusEntity with a bundle of per-state deal counts:
 * all, shouldPay, shouldDelivery, shouldConfirm, success and cancel. Both parts start null and are
 * filled only through the setters, so a caller must check getBackinfo for null before reading any
 * count.
 */
package com.calmeria.employee.ingredientspurchase.domain;

import com.calmeria.employee.base.StatusEntity;

public class DealMutiState {

    /**
     * Status block of the reply, typed as the common base StatusEntity rather than a nested class
     * of its own.
     */
    private StatusEntity status;
    /**
     * Count bundle; stays null until setBackinfo is called, so guard before calling its getters.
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
     * Six independent int counts that each default to 0 when never set. Nothing here ties
     * all_deal_count to the sum of the other five, so a caller must not assume they add up.
     */
    public static class BackinfoEntity {

        private int all_deal_count;
        private int shouldPay_deal_count;
        private int shouldDelivery_deal_count;
        private int shouldConfirm_deal_count;
        private int success_deal_count;
        private int cancel_deal_count;

        public int getAll_deal_count() {
            return all_deal_count;
        }

        public void setAll_deal_count(int all_deal_count) {
            this.all_deal_count = all_deal_count;
        }

        public int getShouldPay_deal_count() {
            return shouldPay_deal_count;
        }

        public void setShouldPay_deal_count(int shouldPay_deal_count) {
            this.shouldPay_deal_count = shouldPay_deal_count;
        }

        public int getShouldDelivery_deal_count() {
            return shouldDelivery_deal_count;
        }

        public void setShouldDelivery_deal_count(int shouldDelivery_deal_count) {
            this.shouldDelivery_deal_count = shouldDelivery_deal_count;
        }

        public int getShouldConfirm_deal_count() {
            return shouldConfirm_deal_count;
        }

        public void setShouldConfirm_deal_count(int shouldConfirm_deal_count) {
            this.shouldConfirm_deal_count = shouldConfirm_deal_count;
        }

        public int getSuccess_deal_count() {
            return success_deal_count;
        }

        public void setSuccess_deal_count(int success_deal_count) {
            this.success_deal_count = success_deal_count;
        }

        public int getCancel_deal_count() {
            return cancel_deal_count;
        }

        public void setCancel_deal_count(int cancel_deal_count) {
            this.cancel_deal_count = cancel_deal_count;
        }
    }
}
