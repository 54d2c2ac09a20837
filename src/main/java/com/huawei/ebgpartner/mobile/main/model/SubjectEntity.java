/*
 * Holds a status, a message and one ResultBean describing a subject, and both classes are
 * Serializable so they can pass through Java serialization. Both are plain get/set holders with no
 * validation. ResultBean mixes typed fields with Object-typed ones, whose runtime type is whatever
 * the caller stored. The static checks test only the outer reference, and equals, hashCode and
 * toString keep Object behavior.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

public class SubjectEntity implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable while the class stays compatible;
     * changing it makes existing serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 10254L;

    private String status;
    private String msg;
    private ResultBean result;

    /**
     * Compares only the reference: it returns true when obj is null, without looking at status,
     * msg or result.
     */
    public static boolean parseEntity(SubjectEntity obj) {
        return obj == null;
    }

    /**
     * Returns the negation of parseEntity.
     */
    public static boolean parseEntityNoNull(SubjectEntity obj) {
        return obj != null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Reference identity only; two entities with equal status, msg and result are still unequal
     * unless they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nested static class that is serializable on its own. It declares no serialVersionUID, so the
     * JVM computes one from the class shape and any field change alters it.
     */
    public static class ResultBean implements Serializable {
        /**
         * Counts are held as Object, so the stored value keeps whatever type the setter received,
         * and readers must check that type before casting.
         */
        private Object courseNum;
        private Object stdNum;
        private Object cisNumber;

        public Object getCisNumber() {
            return cisNumber;
        }

        public void setCisNumber(Object cisNumber) {
            this.cisNumber = cisNumber;
        }

        public Object getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(Object courseNum) {
            this.courseNum = courseNum;
        }

        public Object getStdNum() {
            return stdNum;
        }

        public void setStdNum(Object stdNum) {
            this.stdNum = stdNum;
        }
        /**
         * None of the string fields below is initialised except subjectDesc, so the others start
         * as null and the ints start at 0.
         */
        private String subjectStatus;
        private String subjectOrg;
        private String isPrefecture;
        private String subjectId;
        private String subjectName;
        /**
         * Starts as an empty string instead of null, so getSubjectDesc returns a non-null value
         * until a caller explicitly sets null.
         */
        private String subjectDesc ="";
        private String bannerImgId;
        private String advertisingImgId;
        private String releasePlatform;
        private String isMajorPushed;
        private String bannerImgUrl;
        /**
         * subjectIsFocused is an int, not a boolean. All three counters read 0 when the server
         * value was never set.
         */
        private int subjectCommentCount;
        private int subjectIsFocused;
        private int subjectFocusedCount;
        /**
         * Image URL, dates and user names are typed Object. For the whole entity to serialize,
         * these must hold Serializable values, or writeObject throws NotSerializableException.
         */
        private Object advertisingImgUrl;
        private Object creationDate;
        private Object lastUpdateDate;
        private int rowIdx;
        private Object creationUserCN;
        private Object lastUpdateUserCN;
        private String subjectDetailH5;

        public String getSubjectStatus() {
            return subjectStatus;
        }

        public void setSubjectStatus(String subjectStatus) {
            this.subjectStatus = subjectStatus;
        }

        public String getSubjectOrg() {
            return subjectOrg;
        }

        public void setSubjectOrg(String subjectOrg) {
            this.subjectOrg = subjectOrg;
        }

        public String getIsPrefecture() {
            return isPrefecture;
        }

        public void setIsPrefecture(String isPrefecture) {
            this.isPrefecture = isPrefecture;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSubjectDesc() {
            return subjectDesc;
        }

        public void setSubjectDesc(String subjectDesc) {
            this.subjectDesc = subjectDesc;
        }

        public String getBannerImgId() {
            return bannerImgId;
        }

        public void setBannerImgId(String bannerImgId) {
            this.bannerImgId = bannerImgId;
        }

        public String getAdvertisingImgId() {
            return advertisingImgId;
        }

        public void setAdvertisingImgId(String advertisingImgId) {
            this.advertisingImgId = advertisingImgId;
        }

        public String getReleasePlatform() {
            return releasePlatform;
        }

        public void setReleasePlatform(String releasePlatform) {
            this.releasePlatform = releasePlatform;
        }

        public String getIsMajorPushed() {
            return isMajorPushed;
        }

        public void setIsMajorPushed(String isMajorPushed) {
            this.isMajorPushed = isMajorPushed;
        }

        public String getBannerImgUrl() {
            return bannerImgUrl;
        }

        public void setBannerImgUrl(String bannerImgUrl) {
            this.bannerImgUrl = bannerImgUrl;
        }

        public Object getAdvertisingImgUrl() {
            return advertisingImgUrl;
        }

        public void setAdvertisingImgUrl(Object advertisingImgUrl) {
            this.advertisingImgUrl = advertisingImgUrl;
        }

        public int getSubjectCommentCount() {
            return subjectCommentCount;
        }

        public void setSubjectCommentCount(int subjectCommentCount) {
            this.subjectCommentCount = subjectCommentCount;
        }

        public int getSubjectIsFocused() {
            return subjectIsFocused;
        }

        public void setSubjectIsFocused(int subjectIsFocused) {
            this.subjectIsFocused = subjectIsFocused;
        }

        public int getSubjectFocusedCount() {
            return subjectFocusedCount;
        }

        public void setSubjectFocusedCount(int subjectFocusedCount) {
            this.subjectFocusedCount = subjectFocusedCount;
        }

        public Object getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(Object creationDate) {
            this.creationDate = creationDate;
        }

        public Object getLastUpdateDate() {
            return lastUpdateDate;
        }

        public void setLastUpdateDate(Object lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

        public int getRowIdx() {
            return rowIdx;
        }

        public void setRowIdx(int rowIdx) {
            this.rowIdx = rowIdx;
        }

        public Object getCreationUserCN() {
            return creationUserCN;
        }

        public void setCreationUserCN(Object creationUserCN) {
            this.creationUserCN = creationUserCN;
        }

        public Object getLastUpdateUserCN() {
            return lastUpdateUserCN;
        }

        public void setLastUpdateUserCN(Object lastUpdateUserCN) {
            this.lastUpdateUserCN = lastUpdateUserCN;
        }

        public String getSubjectDetailH5() {
            return subjectDetailH5;
        }

        public void setSubjectDetailH5(String subjectDetailH5) {
            this.subjectDetailH5 = subjectDetailH5;
        }
    }
}
