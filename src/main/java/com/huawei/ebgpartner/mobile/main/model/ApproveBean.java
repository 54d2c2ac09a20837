/*
 * Holds the approval history of a points declaration as parsed by Gson, with the records nested
 * one level down under result.result. The outer status and msg belong to the response envelope,
 * while each ResultBean is one approval record with its own status, date and opinion. Only the
 * record's status and date have setters; the wrappers are read-only after parsing.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 积分申报审批记录（Gson 解析）
 * <p>
 * {"status":"0","msg":"","result":{"result":[{"status":"approve","happenDate":"2017-05-02 09:00",
 * "opinion":"OK"}]}}
 */
public class ApproveBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    private String msg;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null when the response has no inner result array, so callers must check before
         * iterating.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Record status, such as "approve" in the sample; it is separate from the outer
             * response status.
             */
            private String status;
            private String happenDate;
            private String opinion;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getHappenDate() {
                return happenDate;
            }

            public void setHappenDate(String happenDate) {
                this.happenDate = happenDate;
            }

            public String getOpinion() {
                return opinion;
            }
        }
    }
}
