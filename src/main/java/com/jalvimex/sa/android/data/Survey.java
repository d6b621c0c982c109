/*
 * Holds a survey's name, set once in the constructor, for orderListItem's surveyItem; Serializable
 * so it travels with the job list.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;

public class Survey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String surveyName;

    public Survey(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getSurveyName() {
        return surveyName;
    }
}
