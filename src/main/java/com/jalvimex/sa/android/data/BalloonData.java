/*
 * Carries the job counts of four tabs and a job list, all fixed at construction; as it is
 * Serializable, its list must hold serializable orderListItem objects for the whole to serialize.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The job counts of the four tabs, and the jobs of the tab the watch asked for.
 */
public class BalloonData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int assigned;
    private int scheduled;
    private int in_progress;
    private int completed;
    /**
     * The list is stored and returned as given, not copied, so changes made through
     * getJoblistarray show in this object.
     */
    private ArrayList<orderListItem> joblistarray;

    public BalloonData(int assigned, int scheduled, int in_progress, int completed,
            ArrayList<orderListItem> joblistarray) {
        this.assigned = assigned;
        this.scheduled = scheduled;
        this.in_progress = in_progress;
        this.completed = completed;
        this.joblistarray = joblistarray;
    }

    public int getAssigned() {
        return assigned;
    }

    public int getScheduled() {
        return scheduled;
    }

    public int getIn_progress() {
        return in_progress;
    }

    public int getCompleted() {
        return completed;
    }

    public ArrayList<orderListItem> getJoblistarray() {
        return joblistarray;
    }
}
