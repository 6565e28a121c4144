/*
 * Read-only holder for a security question: a type string plus the question text, both exposed
 * only through getters.
 */
package com.briverex.lnzwfw.mine.model;

/**
 * 密保问题：question_type 为 "1"/"2"/"3"（预设问题）或 "userDefined"（question 为自定义问题）
 */
public class FindPswQuestionModel {

    private String question_type;
    private String question;

    public String getQuestion_type() {
        return question_type;
    }

    public String getQuestion() {
        return question;
    }
}
