/*
 * Turns a JSON text into a list of test questions, each with its options. parseData reads the
 * top-level "result" array and fills one ClassTestContentEntity per element with an id, a type
 * code and content. When an element has a "quesOptionsList" array, it also fills a list of option
 * entries. Both entity classes are inner (non-static), so each option is created through its
 * question and each question through this TestClassEntity.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestClassEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<ClassTestContentEntity> lstClassTestContent;

    /**
     * 解析数据
     */
    public void parseData(String result) throws JSONException {
        // The JSONObject constructor throws JSONException for text that is not a JSON object, and
        // parseData passes that exception to its caller.
        JSONObject jObj = new JSONObject(result);
        JSONArray mJsonArray = jObj.optJSONArray("result");

        // Without a "result" array the list is left as it was (null on a fresh instance) rather
        // than replaced with an empty list.
        if (mJsonArray != null) {
            lstClassTestContent = new ArrayList<TestClassEntity.ClassTestContentEntity>();

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jObjCourse = mJsonArray.optJSONObject(i);

                ClassTestContentEntity classTest = new ClassTestContentEntity();

                // optString returns an empty string for a missing key, so absent fields arrive as
                // empty text rather than null.
                classTest.testQuesId = jObjCourse.optString("testQuesId");
                classTest.quesTypeCode = jObjCourse.optString("quesTypeCode");
                classTest.quesContent = jObjCourse.optString("quesContent");

                JSONArray mArray = jObjCourse.optJSONArray("quesOptionsList");
                if (mArray != null) {
                    classTest.lstQuesContent = new ArrayList<TestClassEntity.ClassTestContentEntity.QuesContentEntity>();
                    for (int idx = 0; idx < mArray.length(); idx++) {

                        // Unlike the opt calls above, getJSONObject throws JSONException when an
                        // option entry is not an object, which aborts the parse. Questions already
                        // added stay in the list, but the current one is not added.
                        JSONObject mObj = mArray.getJSONObject(idx);
                        // QuesContentEntity is an inner class and needs an enclosing instance;
                        // classTest.new ties each option to its own question.
                        ClassTestContentEntity.QuesContentEntity quesEntity = classTest.new QuesContentEntity();
                        quesEntity.id = mObj.optString("id");
                        quesEntity.content = mObj.optString("content");
                        classTest.lstQuesContent.add(quesEntity);
                    }
                }


                lstClassTestContent.add(classTest);
            }
        }
    }



    /**
     * 试题
     */
    public class ClassTestContentEntity implements Serializable {
        public String testQuesId;
        public String quesTypeCode;
        public String quesContent;
        public List<QuesContentEntity> lstQuesContent;
        public class QuesContentEntity implements Serializable
        {
            public String id;
            public String content;

            @Override
            public String toString() {
                return super.toString();
            }
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }
    }
}
