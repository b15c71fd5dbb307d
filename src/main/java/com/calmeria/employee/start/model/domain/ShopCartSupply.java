/*
 * Holds one supplier entry for a cart list: its name, two money amounts kept as strings, and a row
 * position read by ShopCartSupplyAdapter.
 */
package com.calmeria.employee.start.model.domain;

//供应商收藏集合
public class ShopCartSupply {
    private String supplyName;
    /**
     * Money values are strings, so arithmetic on them needs parsing first.
     */
    private String currentMoney;
    private String limitMoney;

    /**
     * The adapter's click handler scrolls to this value plus one, so it must match the list row
     * layout.
     */
    private int position;

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(String currentMoney) {
        this.currentMoney = currentMoney;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
