package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 答案结构类
 *
 */
public class AnswerResultEntity {

    /**
     * 题目序号
     */
    public int index;
    /**
     * 是否错误
     */
    public boolean isWrong;
    /**
     * 用户的答案
     */
    public List<String> userAnswer = new ArrayList<>();
    /**
     * 正确答案
     */
    public List<String> rightAnswer = new ArrayList<>();

    /**
     * 添加用户的答案
     */
    public void addUserAnswer(String result){
        // Null or empty answers are ignored and do not re-run the check.
        if(result == null || result.isEmpty()) return;

        userAnswer.add(result);
        compareWrong();
    }

    /**
     * 判断用户选择答案是否正确
     */
    public void compareWrong(){
        isWrong = false;
        // index counts the user answers that were found among the right answers before the first
        // wrong one.
        int index = 0;
        for(String tmpAnswer:userAnswer){
            if(!rightAnswer.contains(tmpAnswer)){
                //该答案是错误的
                isWrong = true;
                break;
            }
            index++;
        }
        // Answers that are all correct still count as wrong unless their number equals the right
        // answers, e.g. 2 of 3 picked gives wrong. isWrong is worked out again on every call.
        if(!isWrong && index != rightAnswer.size()){
            isWrong = true;
        }
    }
}
