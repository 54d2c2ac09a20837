/*
 * Holds a course list response as parsed by Gson: a status and a list of courses, each with id,
 * name, college, period, image url, counts, tags and learning files. The course entries are plain
 * serializable objects rather than BaseModelEntity subclasses, so they carry no selection flags.
 * All fields are private with getters only, so the data is read-only once parsed.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 精品课程列表（首页热门课程、大学首页课程）
 * <p>
 * Parsed with Gson from {"status":"0","result":[{...}]}; missing keys stay null.
 */
public class HomeCourseEntity extends BaseModelEntity {

    private static final long serialVersionUID = -3302148863601724741L;

    private String status;

    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一门课程
     */
    public static class ResultBean implements Serializable {

        private static final long serialVersionUID = 6024183120093145513L;

        private String courseId;
        private String courseName;
        private String collegeName;
        private String coursePeriod;
        private String docImageUrl;
        private String learningCount;
        private String thumbUpCount;
        private List<String> courseTags;
        /**
         * Null when the course has no learningFiles key, while an empty list means the key was
         * present with no files. Each entry exposes only fileType.
         */
        private List<LearningFilesBean> learningFiles;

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

        public String getDocImageUrl() {
            return docImageUrl;
        }

        public String getLearningCount() {
            return learningCount;
        }

        public String getThumbUpCount() {
            return thumbUpCount;
        }

        public List<String> getCourseTags() {
            return courseTags;
        }

        public List<LearningFilesBean> getLearningFiles() {
            return learningFiles;
        }

        /**
         * 课程的学习文件，fileType "01" 为视频
         */
        public static class LearningFilesBean implements Serializable {

            private static final long serialVersionUID = -1810655394713871262L;

            /**
             * Kept as a string, so the leading zero in "01" is preserved.
             */
            private String fileType;

            public String getFileType() {
                return fileType;
            }
        }
    }
}
