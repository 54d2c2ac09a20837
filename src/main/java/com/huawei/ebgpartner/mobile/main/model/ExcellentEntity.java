/*
 * Holds the featured subject list as parsed by Gson, with subjects nested under result.result
 * inside the response envelope. Each subject carries an id, name, banner image url and course and
 * student counts, all kept as strings. Every level extends BaseModelEntity, so a subject can serve
 * directly as a list entry with selection flags.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 精品专题（由Gson解析）：result.result 为专题列表
 */
public class ExcellentEntity extends BaseModelEntity {
    private static final long serialVersionUID = 583234416758609302L;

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
        private static final long serialVersionUID = 723368384275146404L;

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean extends BaseModelEntity {
            private static final long serialVersionUID = 758218672219201984L;

            private String subjectId;

            private String subjectName;

            private String bannerImgUrl;

            /**
             * Course and student counts stay strings as sent; a missing key leaves them null
             * rather than zero.
             */
            private String courseNum;

            private String stdNum;

            public String getSubjectId() {
                return subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getBannerImgUrl() {
                return bannerImgUrl;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public String getStdNum() {
                return stdNum;
            }
        }
    }
}
