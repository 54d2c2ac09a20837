/*
 * Splits an order's finance status into two parallel halves, invoicing and payment, each with a
 * status name and a list of FinanceRecord entries. A nested record holds only a date and an
 * amount, both as strings. The getters return the stored lists themselves, so changes made through
 * them show up in this object.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单财务状态(findOrderFinanceStatus): 开票和回款两组, 每组一个状态和若干明细
 */
public class FinanceStatusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String invoiceStatusName;

    private String paymentStatusName;

    /**
     * Both lists are null until set. Serializing this object also needs the runtime list
     * implementation to be Serializable, as ArrayList is.
     */
    private List<FinanceRecord> invoiceList;

    private List<FinanceRecord> paymentList;

    public String getInvoiceStatusName() {
        return invoiceStatusName;
    }

    public void setInvoiceStatusName(String invoiceStatusName) {
        this.invoiceStatusName = invoiceStatusName;
    }

    public String getPaymentStatusName() {
        return paymentStatusName;
    }

    public void setPaymentStatusName(String paymentStatusName) {
        this.paymentStatusName = paymentStatusName;
    }

    public List<FinanceRecord> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<FinanceRecord> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public List<FinanceRecord> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<FinanceRecord> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * 一条开票或回款明细
     */
    public static class FinanceRecord implements Serializable {

        /**
         * FinanceRecord is a static nested class, so each record carries no reference to an
         * enclosing FinanceStatusInfo and serializes on its own.
         */
        private static final long serialVersionUID = 1L;

        private String date;

        /**
         * The amount is kept as text, so summing records means parsing each value; the caller must
         * handle null or non-numeric text.
         */
        private String amount;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
