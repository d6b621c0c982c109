/*
 * Holds one answer that a question offers, as its id and text, both fixed at construction;
 * Serializable so it can travel inside questions and saved answers.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;

public class Answers implements Serializable {

    private static final long serialVersionUID = 1L;

    private String answerID;
    private String answer;

    public Answers(String answerID, String answer) {
        this.answerID = answerID;
        this.answer = answer;
    }

    public String getAnswerID() {
        return answerID;
    }

    public String getAnswer() {
        return answer;
    }
}
