/*
 * Holds the filter choices for solutions: a statusCode and a ResponseEntityBean with three lists,
 * for programmes (each with child programmes), professions and regions. Entries are read-only
 * apart from a select flag on each leaf kind, which starts false and is the only state callers
 * change after parsing. ChildListBean, ProfessionScreenListBean and RegionScreenListBean each keep
 * their own flag. ProgrammeScreenListBean has no flag, so ticking a child never marks its parent.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 解决方案筛选条件（由Gson解析）：方案、行业、地区
 */
public class SolutionSortBean extends BaseModelEntity {
    private static final long serialVersionUID = 751923726382437551L;

    /**
     * An int, unlike the String status of the other beans in this package; it stays 0 when the
     * reply omits it.
     */
    private int statusCode;

    /**
     * Null when the reply has no responseEntity, so callers of getResponseEntity() guard before
     * reading the lists.
     */
    private ResponseEntityBean responseEntity;

    public int getStatusCode() {
        return statusCode;
    }

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public static class ResponseEntityBean extends BaseModelEntity {
        private static final long serialVersionUID = 827062179473666137L;

        /**
         * Each of the three lists is null, not empty, when its key is absent from the reply.
         */
        private List<ProgrammeScreenListBean> programmeScreenList;

        private List<ProfessionScreenListBean> professionScreenList;

        private List<RegionScreenListBean> regionScreenList;

        public List<ProgrammeScreenListBean> getProgrammeScreenList() {
            return programmeScreenList;
        }

        public List<ProfessionScreenListBean> getProfessionScreenList() {
            return professionScreenList;
        }

        public List<RegionScreenListBean> getRegionScreenList() {
            return regionScreenList;
        }

        public static class ProgrammeScreenListBean extends BaseModelEntity {
            private static final long serialVersionUID = 772149667120641717L;

            private String proId;

            private String proName;

            /**
             * Second level of the programme filter; null when a programme has no childList key.
             */
            private List<ChildListBean> childList;

            public String getProId() {
                return proId;
            }

            public String getProName() {
                return proName;
            }

            public List<ChildListBean> getChildList() {
                return childList;
            }

            public static class ChildListBean extends BaseModelEntity {
                private static final long serialVersionUID = 171322089253834153L;

                private String cproId;

                private String cproName;

                /**
                 * Starts false; it is the only field with a setter, so a caller can toggle it
                 * while the id and name stay as parsed.
                 */
                private boolean select;

                public String getCproId() {
                    return cproId;
                }

                public String getCproName() {
                    return cproName;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }

        public static class ProfessionScreenListBean extends BaseModelEntity {
            private static final long serialVersionUID = 775083301366334671L;

            /**
             * Uses the same proId and proName names as ProgrammeScreenListBean but is a separate
             * type with no child list.
             */
            private String proId;

            private String proName;

            /**
             * Starts false and is set one entry at a time; a caller wanting a single choice clears
             * the other entries itself.
             */
            private boolean select;

            public String getProId() {
                return proId;
            }

            public String getProName() {
                return proName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class RegionScreenListBean extends BaseModelEntity {
            private static final long serialVersionUID = 157172583418485268L;

            private String regId;

            private String regName;

            /**
             * Starts false, like the other select flags, and is independent of the programme and
             * profession selections.
             */
            private boolean select;

            public String getRegId() {
                return regId;
            }

            public String getRegName() {
                return regName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
