/*
 * Holds the currency list as parsed by Gson, each entry a currency symbol plus a section letter
 * set on the client. The symbol has no setter, while sorten starts null and stays null until
 * client code sets it.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 币种列表（Gson 解析）：{"status":"0","msg":"","result":[{"symbol":"USD"}, ...]}
 */
public class CurrencyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    private String msg;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Currency code, such as "USD" in the sample.
         */
        private String symbol;
        /** Side-bar section letter, set on the client from the symbol's first letter. */
        private String sorten;

        public String getSymbol() {
            return symbol;
        }

        public String getSorten() {
            return sorten;
        }

        public void setSorten(String sorten) {
            this.sorten = sorten;
        }
    }
}
