/*
 * Parses the list of class tests from a response whose "result" is an array. Each element becomes
 * an inner ClassTestEntity whose eight string fields are copied with optString.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassTestListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<ClassTestEntity> lstClassTest;

    public void parseData(String result) throws JSONException {
        JSONObject mJsonObject = new JSONObject(result);
        // If "result" is missing or is not an array, lstClassTest is left as it was, so a fresh
        // instance keeps it null rather than empty.
        JSONArray mJsonArray = mJsonObject.optJSONArray("result");
        if (mJsonArray != null) {
            lstClassTest = new ArrayList<ClassTestEntity>();
            for (int index = 0; index < mJsonArray.length(); index++) {
                JSONObject jObjCourse = mJsonArray.optJSONObject(index);
                // Entries keep the array order with no filtering, so a test that appears twice in
                // the response appears twice in the list.
                ClassTestEntity entity = new ClassTestEntity();
                entity.courseId = jObjCourse.optString("courseId");
                entity.courseName = jObjCourse.optString("courseName");
                entity.testId = jObjCourse.optString("testId");
                entity.passCondition = jObjCourse.optString("passCondition");
                entity.isPassed = jObjCourse.optString("isPassed");
                entity.testNumTime = jObjCourse.optString("testNumTime");
                entity.testTimeSeq = jObjCourse.optString("testTimeSeq");
                entity.isTestFlag = jObjCourse.optString("isTestFlag");
                lstClassTest.add(entity);
            }
        }
    }

    public class ClassTestEntity implements Serializable {
        public String courseId;

        public String courseName;

        public String testId;

        public String passCondition;

        public String isPassed;

        public String testNumTime;

        public String testTimeSeq;

        public String isTestFlag;

        /**
         * 数据实体为空判断
         *
         * @param entity
         * @return boolean
         */
        public boolean parseEntityIsNull(final ClassTestEntity entity) {
            // Ignores the instance it is called on and checks only the argument, so any
            // ClassTestEntity can test another one.
            return entity == null ? true : false;
        }

        /**
         * 数据实体非空判断
         *
         * @param entity
         * @return boolean
         */
        public boolean parseEntityNoNull(final ClassTestEntity entity) {
            // Always returns the opposite of parseEntityIsNull for the same argument.
            return entity != null ? true : false;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode delegate to Object, so two entries with identical fields stay
            // distinct in sets and maps.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
