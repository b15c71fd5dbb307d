/*
 * Holds one record of pay type, time and money, all as Strings, with accessors and a readable
 * toString.
 */
package com.calmeria.employee.user.model.domain;

import java.io.Serializable;

/**
 * Serializable so records can be passed in an Intent or Bundle; even the amount is kept as a
 * String.
 */
public class PresentRecord implements Serializable {

    String pay_Type;
    String present_time;
    String present_money;

    public PresentRecord() {
    }

    /**
     * Stores the values as given without parsing; the no-argument constructor leaves all three
     * null.
     */
    public PresentRecord(String pay_Type, String present_time, String present_money) {
        this.pay_Type = pay_Type;
        this.present_time = present_time;
        this.present_money = present_money;
    }

    public String getPay_Type() {
        return pay_Type;
    }

    public void setPay_Type(String pay_Type) {
        this.pay_Type = pay_Type;
    }

    public String getPresent_time() {
        return present_time;
    }

    public void setPresent_time(String present_time) {
        this.present_time = present_time;
    }

    public String getPresent_money() {
        return present_money;
    }

    public void setPresent_money(String present_money) {
        this.present_money = present_money;
    }

    @Override
    public String toString() {
        // Each value is quoted, so a null field prints as 'null' inside the quotes.
        return "PresentRecord{" +
                "pay_Type='" + pay_Type + '\'' +
                ", present_time='" + present_time + '\'' +
                ", present_money='" + present_money + '\'' +
                '}';
    }
}
