/*
 * Holds one order of a job, as orderListItem lists them: a set name and count, a status, a branch
 * with its short and full names, a client and a date, all set in the constructor and read through
 * getters.
 */
package com.jalvimex.sa.android.data;

import java.io.Serializable;

public class Order implements Serializable {

    /**
     * A fixed serialVersionUID keeps bytes written by one build readable by another as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String setName;
    private int count;
    private String statusName;
    private String branchName;
    private String branchFullname;
    private String clientName;
    private String date;

    public Order(String setName, int count, String statusName, String branchName,
            String branchFullname, String clientName, String date) {
        this.setName = setName;
        this.count = count;
        this.statusName = statusName;
        this.branchName = branchName;
        this.branchFullname = branchFullname;
        this.clientName = clientName;
        this.date = date;
    }

    public String getSetName() {
        return setName;
    }

    public int getCount() {
        return count;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchFullname() {
        return branchFullname;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDate() {
        return date;
    }
}
