/*
 * A Serializable bundle about one question. The constructor with arguments fills the question
 * side, while the selected-answer fields start null and are set later through their setters; the
 * empty constructor leaves every field null and last false.
 */
package com.welvivo.sa.android.data;

import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.QuestionnaireData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the phone and the watch pass about the question on screen: the question with its saved
 * answer, whether it is the last, a validation text, and the answer chosen on the watch.
 */
public class WatchObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Objects question;
    private QuestionnaireData savedQuestion;
    private boolean last;
    private String validationString;
    /**
     * The chosen answer as a single string; selectedAnswers below holds a list of integers, and
     * each has its own getter and setter, so either can be set alone.
     */
    private String selectedAnswer;
    private ArrayList<Integer> selectedAnswers;

    public WatchObject() {
    }

    public WatchObject(Objects question, QuestionnaireData savedQuestion, boolean last,
            String validationString) {
        this.question = question;
        this.savedQuestion = savedQuestion;
        this.last = last;
        this.validationString = validationString;
    }

    public Objects getQuestion() {
        return question;
    }

    public QuestionnaireData getSavedQuestion() {
        return savedQuestion;
    }

    public boolean isLast() {
        return last;
    }

    public String getValidationString() {
        return validationString;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public ArrayList<Integer> getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(ArrayList<Integer> selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }
}
