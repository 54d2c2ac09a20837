/*
 * Holds a solution-list reply in three levels: the top object has status, msg and result, each
 * ResultBean carries a company or programme with its own proList, and each ProListBean is one
 * entry in that list. Only the two noData flags have setters, so every other value is fixed once
 * the reply is read and callers can only mark entries.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 解决方案列表（由Gson解析）：方案列表，或按公司分组的方案
 */
public class ProgrammeListBean extends BaseModelEntity {
    private static final long serialVersionUID = 377465547730455439L;

    private String status;

    private String msg;

    /**
     * No initializer, so this is null when the reply has no result key; getResult() returns it as
     * it is, and callers check before iterating.
     */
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

    public static class ResultBean extends BaseModelEntity {
        private static final long serialVersionUID = 735314225693652953L;

        private String programmeId;

        private String companyId;

        private String companyName;

        private String logoUrl;

        /**
         * Starts false; setNoData lets a caller flag the whole group after parsing, separately
         * from the flag on each ProListBean.
         */
        private boolean noData;

        private List<ProListBean> proList;

        public String getProgrammeId() {
            return programmeId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public boolean isNoData() {
            return noData;
        }

        public void setNoData(boolean noData) {
            this.noData = noData;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public static class ProListBean extends BaseModelEntity {
            private static final long serialVersionUID = 168149772622318118L;

            private String parProId;

            private String parProName;

            private String parDescription;

            /**
             * Starts false and belongs to this entry only; changing it does not touch the
             * enclosing ResultBean's flag.
             */
            private boolean noData;

            public String getParProId() {
                return parProId;
            }

            public String getParProName() {
                return parProName;
            }

            public String getParDescription() {
                return parDescription;
            }

            public boolean isNoData() {
                return noData;
            }

            public void setNoData(boolean noData) {
                this.noData = noData;
            }
        }
    }
}
