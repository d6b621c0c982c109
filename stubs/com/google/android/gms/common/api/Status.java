/*
 * Stand-in for Google Play services' Status (com.google.android.gms.common.api), which is not
 * served: whether a call succeeded.
 */
package com.google.android.gms.common.api;

public class Status implements Result {
    private final boolean success;

    /**
     * Holds only a success flag, where Play services' Status also carries a status code and a
     * message.
     */
    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
