/*
 * Holds the courses of one topic in three layers: the top object with status and msg, a Result
 * wrapper, and its ResultBean courses, so the list is reached through getResult().getResult().
 * Each course carries an id, a name, an image, two counts kept as strings and a tagsList of
 * TagsListBean entries, each two job position levels and a role. All fields are read-only and stay
 * null when the reply leaves them out.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 专题下的课程列表（由Gson解析）：result.result 为课程列表
 */
public class SubjectCourseListEntity extends BaseModelEntity {
    private static final long serialVersionUID = 7752031093948420281L;

    private String status;

    private String msg;

    /**
     * Null when the reply has no result key; callers check it before calling getResult() on it.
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
        private static final long serialVersionUID = 2516306720150467143L;

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 9040117353624650938L;

            private String courseId;
            private String courseName;
            private String courseImgUrl;
            /**
             * learningCount and praiseCount are strings, so a caller that changes a count, for
             * example from 12 to 13, has to parse it first.
             */
            private String learningCount;
            private String praiseCount;
            /**
             * Null when the course has no tagsList key; a course can carry several tags, each with
             * all three fields.
             */
            private List<TagsListBean> tagsList;

            public String getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseImgUrl() {
                return courseImgUrl;
            }

            public String getLearningCount() {
                return learningCount;
            }

            public String getPraiseCount() {
                return praiseCount;
            }

            public List<TagsListBean> getTagsList() {
                return tagsList;
            }

            public static class TagsListBean extends BaseModelEntity {
                private static final long serialVersionUID = 4460917213372520417L;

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
