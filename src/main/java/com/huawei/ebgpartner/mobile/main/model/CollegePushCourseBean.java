/*
 * Holds a recommended or listed course response as parsed by Gson: the envelope status and msg
 * plus a list of course entries with id, name, tags, image url and learning and thumb-up counts.
 * The envelope and every entry extend BaseModelEntity, so entries also carry the title, key and
 * selection flags.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 推荐课程/课程列表（由Gson解析）
 */
public class CollegePushCourseBean extends BaseModelEntity {
    private static final long serialVersionUID = 555200494606748983L;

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

    public static class ResultBean extends BaseModelEntity {
        private static final long serialVersionUID = 155670462648394832L;

        private String courseId;

        private String courseName;

        private List<String> courseTags;

        private String docImageUrl;

        /**
         * Counts are kept as strings exactly as the response sends them, so any arithmetic needs a
         * parse first.
         */
        private String learningCount;

        private String thumbUpCount;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public List<String> getCourseTags() {
            return courseTags;
        }

        public String getDocImageUrl() {
            return docImageUrl;
        }

        public String getLearningCount() {
            return learningCount;
        }

        public String getThumbUpCount() {
            return thumbUpCount;
        }
    }
}
