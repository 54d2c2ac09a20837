/*
 * Holds the list of study tasks assigned to the user in three nested layers: the top object with
 * status and msg, a Result wrapper, and the ResultBean list inside it, so the tasks are reached
 * through getResult().getResult(). Every field is a read-only string filled only by parsing.
 * Counts and dates stay as text, so callers convert them themselves.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 稍后学习（指派给我的专题任务，由Gson解析）：result.result 为任务列表
 */
public class StudyTaskBean extends BaseModelEntity {
    private static final long serialVersionUID = 3170649907245523015L;

    private String status;

    private String msg;

    /**
     * Null when the reply has no result key, which also leaves the task list unreachable; callers
     * check both levels.
     */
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
        private static final long serialVersionUID = 6637071452206389154L;

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 1183360125734506392L;

            private String subjectId;
            private String subjectName;
            private String bannerImgUrl;
            private String assignW3;
            private String creationDate;
            private String finishDate;
            /**
             * passed and total arrive as strings; a progress figure such as 3 of 5 needs
             * Integer.parseInt on each, which throws NumberFormatException on an empty or null
             * value.
             */
            private String passed;
            private String total;

            public String getSubjectId() {
                return subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getBannerImgUrl() {
                return bannerImgUrl;
            }

            public String getAssignW3() {
                return assignW3;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public String getFinishDate() {
                return finishDate;
            }

            public String getPassed() {
                return passed;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
