/*
 * Holds a page of the user's learning notes as parsed by Gson, three levels deep. getResult skips
 * the intermediate wrappers and returns the note list directly, so callers never touch Result or
 * PagedResultBean, which have no getters of their own. Each note carries course details, a study
 * status and a list of job-position tags.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 我的学习笔记（由Gson解析）：result.pagedResult.result 为笔记列表
 */
public class LearningNoteBean extends BaseModelEntity {
    private static final long serialVersionUID = 208524553037123627L;

    private String status;

    private String msg;

    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result.PagedResultBean.ResultBean> getResult() {
        // Returns null instead of throwing when either wrapper is missing. With result present but
        // pagedResult absent, the call yields null; with both present, it yields the inner list,
        // which may itself be null or empty.
        return result == null || result.pagedResult == null ? null : result.pagedResult.result;
    }

    public static class Result extends BaseModelEntity {
        private static final long serialVersionUID = 771908830000302584L;

        /**
         * Private with no getter; only code inside the top-level class, such as getResult, can
         * read it, which Java allows between nested classes.
         */
        private PagedResultBean pagedResult;

        public static class PagedResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 347530151542738677L;

            private List<ResultBean> result;

            public static class ResultBean extends BaseModelEntity {
                private static final long serialVersionUID = 199090414712738008L;

                private String courseId;

                private String courseName;

                private String collegeName;

                private String coursePeriod;

                private String courseSource;

                private String stdStatus;

                private String courseImgUrl;

                /**
                 * Each tag splits a job position into two levels and a role, all strings that stay
                 * null when the response omits them.
                 */
                private List<TagsListBean> tagsList;

                public String getCourseId() {
                    return courseId;
                }

                public String getCourseName() {
                    return courseName;
                }

                public String getCollegeName() {
                    return collegeName;
                }

                public String getCoursePeriod() {
                    return coursePeriod;
                }

                public String getCourseSource() {
                    return courseSource;
                }

                public String getStdStatus() {
                    return stdStatus;
                }

                public String getCourseImgUrl() {
                    return courseImgUrl;
                }

                public List<TagsListBean> getTagsList() {
                    return tagsList;
                }

                public static class TagsListBean extends BaseModelEntity {
                    private static final long serialVersionUID = 582119671500466010L;

                    private String jobPosLevel1;

                    private String jobPosLevel2;

                    private String jobPosRole;

                    public String getJobPosLevel1() {
                        return jobPosLevel1;
                    }

                    public String getJobPosLevel2() {
                        return jobPosLevel2;
                    }

                    public String getJobPosRole() {
                        return jobPosRole;
                    }
                }
            }
        }
    }
}
