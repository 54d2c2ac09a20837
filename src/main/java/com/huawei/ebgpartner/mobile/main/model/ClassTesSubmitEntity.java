/*
 * Reads a list of question answers from a JSON string into inner Answer objects, each holding a
 * question id and the chosen answer.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassTesSubmitEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Answer> answers;

    public void parse(String jsonString) throws JSONException {
        // Input that IChannelUtils.isEmpty reports as empty leaves answers untouched. Non-empty
        // text that is not valid JSON throws JSONException.
        if (!IChannelUtils.isEmpty(jsonString)) {
            JSONObject jObjCourse = new JSONObject(jsonString);
            JSONArray jarray = jObjCourse.optJSONArray("answers");
            if (jarray != null) {
                answers = new ArrayList<Answer>();
                for (int i = 0; i < jarray.length(); i++) {
                    Answer answer = new Answer();
                    JSONObject jobj = jarray.optJSONObject(i);
                    answer.testQuesId = jobj.optString("testQuesId");
                    answer.quesAnswer = jobj.optString("quesAnswer");
                    answers.add(answer);
                }
            }
        }
    }

    /**
     * Being non-static, each Answer keeps a reference to its enclosing entity, and Java
     * serialization writes that entity out too when an Answer is serialized.
     */
    public class Answer implements Serializable {
        public String testQuesId;

        public String quesAnswer;

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
