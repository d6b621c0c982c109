/*
 * Holds one question with its display type, a link to its question type and the answers it offers,
 * all set once in the constructor.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a questionnaire and the answers it offers.
 */
public class Objects implements Serializable {

    private static final long serialVersionUID = 1L;

    private String question;
    private String displayType;
    private String questionTypeLink;
    /**
     * The list is kept and returned as passed in, so later changes to it by the caller show
     * through getListAnswers; it is written out along with the question when serialized.
     */
    private ArrayList<Answers> listAnswers;

    public Objects(String question, String displayType, String questionTypeLink,
            ArrayList<Answers> listAnswers) {
        this.question = question;
        this.displayType = displayType;
        this.questionTypeLink = questionTypeLink;
        this.listAnswers = listAnswers;
    }

    public String getQuestion() {
        return question;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getQuestionTypeLink() {
        return questionTypeLink;
    }

    public ArrayList<Answers> getListAnswers() {
        return listAnswers;
    }
}
