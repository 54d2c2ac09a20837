/*
 * Holds activities found by the college search as parsed by Gson, with the list nested under
 * result.result. Each activity has its id, name, type name and code, tags, start date, address,
 * city, status and enrolment count. Every level extends BaseModelEntity, so an activity can serve
 * directly as a selectable list entry, and all parsed fields are read-only.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 学院搜索到的面授活动（由Gson解析）：result.result 为活动列表
 */
public class HotActivityEntity extends BaseModelEntity {
    private static final long serialVersionUID = 8823009124751923406L;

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

    public static class Result extends BaseModelEntity {
        private static final long serialVersionUID = 1396264209836317723L;

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 5320966150387771210L;

            private String activityId;
            private String activityName;
            private String activityTypeName;
            private String activityTypeCode;
            /**
             * Tags arrive as one string rather than a list, so any splitting is left to the
             * caller.
             */
            private String activityTags;
            /**
             * The start date stays as raw response text, so formatting or comparing it needs a
             * parse first.
             */
            private String activityBeginDate;
            private String activityAddress;
            private String cityName;
            private String status;
            /**
             * The only numeric field; a missing key leaves it at 0, which cannot be told apart
             * from zero enrolments.
             */
            private int enlistNum;

            public String getActivityId() {
                return activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getActivityTypeName() {
                return activityTypeName;
            }

            public String getActivityTypeCode() {
                return activityTypeCode;
            }

            public String getActivityTags() {
                return activityTags;
            }

            public String getActivityBeginDate() {
                return activityBeginDate;
            }

            public String getActivityAddress() {
                return activityAddress;
            }

            public String getCityName() {
                return cityName;
            }

            public String getStatus() {
                return status;
            }

            public int getEnlistNum() {
                return enlistNum;
            }
        }
    }
}
