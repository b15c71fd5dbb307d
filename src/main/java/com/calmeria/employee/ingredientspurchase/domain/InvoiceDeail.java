package com.calmeria.employee.ingredientspurchase.domain;

import java.io.Serializable;

/**
 * Invoice choice made on the invoice screen. It travels as an intent extra and as an EventBus
 * event, and its values become the invoice parameters of the order.
 */
public class InvoiceDeail implements Serializable {

    /**
     * 0: no invoice; any other value: paper invoice.
     */
    private int invoiceType;
    private String invoiceHead;
    private String unitName;
    private String invoiceContent;
    private String remark;

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public void setInvoiceHead(String invoiceHead) {
        this.invoiceHead = invoiceHead;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
