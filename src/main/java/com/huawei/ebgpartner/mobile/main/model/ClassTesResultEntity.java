/*
 * Holds the outcome of a submitted class test. parseData fills the instance from a response string
 * whose "result" object carries the score fields as strings. That object may also hold an
 * "answers" array, and each of its entries becomes an inner Answer.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassTesResultEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String isPassed;

    public String totalQuestions;

    public String correctQuestions;

    public String remainderTimes;

    public String passCondition;

    public String wrongNumber;

    public String correctRate;

    public List<Answer> answers;

    /**
     * Fills this instance in place. Malformed text makes the JSONObject constructor throw
     * JSONException before any field is set.
     */
    public void parseData(String result) throws JSONException {
        JSONObject mJsonObject = new JSONObject(result);
        JSONObject resultJsonObject = mJsonObject.optJSONObject("result");
        // All score fields stay strings, so a numeric value such as 8 arrives as "8" and callers
        // must convert it themselves.
        this.isPassed = resultJsonObject.optString("isPassed");
        this.totalQuestions = resultJsonObject.optString("totalQuestions");
        this.correctQuestions = resultJsonObject.optString("correctQuestions");
        this.remainderTimes = resultJsonObject.optString("remainderTimes");
        this.passCondition = resultJsonObject.optString("passCondition");
        this.wrongNumber = resultJsonObject.optString("wrongNumber");
        this.correctRate = resultJsonObject.optString("correctRate");
        JSONArray jsonArray = resultJsonObject.optJSONArray("answers");
        // Without an "answers" array the current answers list is kept, which is null on a fresh
        // instance. With one, a new list replaces it.
        if (jsonArray != null) {
            answers = new ArrayList<Answer>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Answer answer = new Answer();
                JSONObject jobj = jsonArray.optJSONObject(i);
                answer.testQuesId = jobj.optString("testQuesId");
                answer.stQuesAnswer = jobj.optString("stQuesAnswer");
                answer.quesAnswer = jobj.optString("quesAnswer");
                answer.isCorrect = jobj.optString("isCorrect");
                answers.add(answer);
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        // equals and hashCode delegate to Object, so two results count as equal only when they are
        // the same instance.
        return super.equals(o);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Inner, non-static class, so each Answer holds a reference to its enclosing result and can
     * only be created through an instance, as parseData does.
     */
    public class Answer implements Serializable {
        private static final long serialVersionUID = 1L;

        public String testQuesId;

        public String stQuesAnswer;

        public String quesAnswer;

        public String isCorrect;

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * @see Object#equals(Object)
         */
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

    }
}
