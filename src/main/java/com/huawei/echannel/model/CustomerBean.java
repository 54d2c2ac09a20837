/*
 * Nested serializable shape: the outer list holds BoInfo results, and each result has a returnflag
 * and its own list of CustomerInfo entries carrying only a customerCode. Nothing here checks
 * returnflag or the list contents.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 客户编码查询结果(hmall)
 */
public class CustomerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BoInfo> list;

    public List<BoInfo> getList() {
        return list;
    }

    public void setList(List<BoInfo> list) {
        this.list = list;
    }

    /**
     * 一条查询结果: returnflag 为 success 时 list 是账号的客户
     */
    public static class BoInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as plain text; this class never interprets it.
         */
        private String returnflag;

        /**
         * Has the same name as the outer list field but a different element type.
         */
        private List<CustomerInfo> list;

        public String getReturnflag() {
            return returnflag;
        }

        public void setReturnflag(String returnflag) {
            this.returnflag = returnflag;
        }

        public List<CustomerInfo> getList() {
            return list;
        }

        public void setList(List<CustomerInfo> list) {
            this.list = list;
        }
    }

    /**
     * 客户
     */
    public static class CustomerInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String customerCode;

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }
    }
}
