/*
 * Models the user info response: a status plus a BackinfoBean of profile fields, balance, user
 * type and the pay-password flag. Setters exist only for the fields that can be edited, so
 * user_id, user_type and is_nocheck_paypassword stay as received. Name, sex, contact data, head
 * images and money can be changed in place.
 */
package com.calmeria.employee.user.model.domain;

import com.calmeria.employee.base.StatusEntity;

/**
 * User info response. It is also cached as Gson text and edited in place (name, contact data,
 * head image, balance) before being saved again.
 */
public class UserInfo {

    private StatusEntity status;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    /**
     * Every value is a String except user_type and is_nocheck_paypassword, so numbers such as the
     * balance must be parsed by the caller.
     */
    public static class BackinfoBean {
        private String user_id;
        private String name;
        private String sex;
        private String mobile_phone;
        private String qq;
        private String wx;
        private String constacts_name;
        private String head_image_orig;
        /**
         * The thumbnail path has a setter but no getter in this class, so it can be updated here
         * but only read back through the saved text.
         */
        private String head_image_thum;
        /**
         * Balance as decimal text, for example "120.5".
         */
        private String money;
        private int user_type;
        /**
         * 1: pay without asking for the pay password.
         */
        private int is_nocheck_paypassword;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public String getConstacts_name() {
            return constacts_name;
        }

        public void setConstacts_name(String constacts_name) {
            this.constacts_name = constacts_name;
        }

        public String getHead_image_orig() {
            return head_image_orig;
        }

        public void setHead_image_orig(String head_image_orig) {
            this.head_image_orig = head_image_orig;
        }

        public void setHead_image_thum(String head_image_thum) {
            this.head_image_thum = head_image_thum;
        }

        /**
         * Text, so a caller parses it before any arithmetic (for example "120.5" to 120.5) and
         * writes the result back through setMoney.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getIs_nocheck_paypassword() {
            return is_nocheck_paypassword;
        }
    }
}
