/*
 * Static helpers for course and quiz screens. They resolve a status code to a localized string,
 * format a course's start and end times for display, find the submitted answer for a question by
 * id, and build the correct-answer tip text. The methods share no state, and each reads only its
 * arguments and the Context's resources.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.model.ClassTesResultEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.TestClassEntity;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class HwCollegeUtils {
    /**
     * 根据状态码解析状态
     *
     * @param ctx        上下文
     * @param status     状态码
     * @param statusInfo 默认提示信息
     * @return 格式化后状态
     */
    public static String formatStatusCode(Context ctx, String status, String statusInfo) {
        try {
            // Looks up a string resource named "s_" plus the code, so status "12" gives "s_12".
            // getIdentifier returns 0 when no such resource exists; in that case, and whenever an
            // exception is thrown, the passed default comes back unchanged.
            int id = ctx.getResources().getIdentifier("s_" + status, "string", ctx.getPackageName());
            if (0 != id) {
                statusInfo = ctx.getString(id);
            }
        } catch (Exception e) {
        }
        return statusInfo;
    }

    public static String formatTime(Context ctx, CourseListEntity entity) {
        String time = entity.cultivateTime;
        // Assumes the form yyyy-MM-dd HH:mm. Splitting on "-" gives three parts, and the third
        // yields the day from chars 0-1 and the clock HH:mm from chars 3-7, so it needs at least 8
        // characters. Any other part count leaves the raw string as the start text.
        String[] startParts = entity.cultivateTime.split("-");
        if (startParts.length == 3) {
            String startClock = startParts[2].substring(3, 8);
            time = ctx.getString(R.string.cultivate_date, startParts[0], startParts[1], startParts[2].substring(0, 2), startClock);
        }
        String[] endParts = entity.endTime.split("-");
        if (endParts.length == 3) {
            String endClock = endParts[2].substring(3, 8);
            // When both years match, the end uses end_date, which is given no year; otherwise the
            // full cultivate_date form repeats the year.
            if (startParts[0].equals(endParts[0])) {
                time += "-" + ctx.getString(R.string.end_date, endParts[1], endParts[2].substring(0, 2), endClock);
            } else {
                time += "-" + ctx.getString(R.string.cultivate_date, endParts[0], endParts[1], endParts[2].substring(0, 2), endClock);
            }
        }
        return time;
    }


    public static String formatTime2(Context ctx, CourseListEntity entity) {
        String time = "";
        // A null entity yields an empty string. Otherwise both times need at least 16 characters,
        // with the date taken from chars 0-9 and HH:mm from chars 11-15, and begin and end go on
        // separate lines.
        if (null != entity) {
            String beginTime = ctx.getString(R.string.begin_time) + " " + entity.cultivateTime.substring(0, 10) + " " + entity.cultivateTime.substring(11, 16);
            String endTime = ctx.getString(R.string.end_time) + " " + entity.endTime.substring(0, 10) + " " + entity.endTime.substring(11, 16);
            time = beginTime + "\n" + endTime;
        }

        return time;
    }

    /**
     * 获取匹配的答案
     */
    public static ClassTesResultEntity.Answer getMatchAnswer(List<ClassTesResultEntity.Answer> listTestClassResult, TestClassEntity.ClassTestContentEntity entity) {
        ClassTesResultEntity.Answer resultEntity = null;
        // Linear scan that returns the first answer whose testQuesId equals the question's. A null
        // list, an empty list or no match gives null. The question's testQuesId must be non-null
        // because equals is called on it.
        if (listTestClassResult != null && listTestClassResult.size() > 0) {
            for (int i = 0; i < listTestClassResult.size(); i++) {
                resultEntity = listTestClassResult.get(i);
                if (entity.testQuesId.equals(resultEntity.testQuesId)) {
                    return resultEntity;
                }
            }
        }
        return null;
    }

    /**
     * 获取提示
     */
    public static String getResultTips(TestClassEntity.ClassTestContentEntity entity, ClassTesResultEntity.Answer resultEntity) {
        StringBuilder tipsBuild = new StringBuilder("正确的答案是:");
        if (entity == null || resultEntity == null) {
            tipsBuild.append("空");
        } else {
            // For type "03", A and B map to the words for true and false, and any other letter
            // indexes the options by its distance from A, so "C" picks lstQuesContent index 2.
            // Other types print the letters with commas dropped, so "A,C" becomes "AC".
            if ("03".equals(entity.quesTypeCode)) {
                if (resultEntity.stQuesAnswer.equals("A")) {
                    tipsBuild.append("正确");
                } else if (resultEntity.stQuesAnswer.equals("B")) {
                    tipsBuild.append("错误");
                } else {
                    int code = (int) resultEntity.stQuesAnswer.charAt(0) - (int) 'A';
                    tipsBuild.append(entity.lstQuesContent.get(code).content);
                }
            } else {
                if (resultEntity.stQuesAnswer.contains(",")) {
                    tipsBuild.append(resultEntity.stQuesAnswer.replace(",", ""));
                } else {
                    tipsBuild.append(resultEntity.stQuesAnswer);
                }
            }
        }
        return tipsBuild.toString();
    }

    /**
     * 题目类型
     */
    public static String quesTypeCode(String quesTypeCode) {
        // Maps "01", "03" and "02" to the single choice, true/false and multiple choice labels;
        // any other code, null included, gives the display-error label.
        return "01".equals(quesTypeCode) ? "单选题" : "03".equals(quesTypeCode) ? "判断题" : "02".equals(quesTypeCode) ? "多选题" : "显示异常";
    }
}
