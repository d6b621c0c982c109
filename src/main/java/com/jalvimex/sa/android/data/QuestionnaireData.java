/*
 * Holds a question's saved answer in three forms, each set once by the constructor: the chosen
 * Answers, the text entered and the text stored earlier; nothing here rejects null for any of
 * them.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The saved answer of a question: the answers chosen, or its text, either as entered (ansText) or
 * as stored before (answerText).
 */
public class QuestionnaireData implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<Answers> listAnswer;
    private String ansText;
    private String answerText;

    public QuestionnaireData(ArrayList<Answers> listAnswer, String ansText, String answerText) {
        this.listAnswer = listAnswer;
        this.ansText = ansText;
        this.answerText = answerText;
    }

    public ArrayList<Answers> getListAnswer() {
        return listAnswer;
    }

    public String getAnsText() {
        return ansText;
    }

    public String getAnswerText() {
        return answerText;
    }
}
