/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api), which is
 * not served. The stand-in data layer does its work when the call is made, so await() returns at
 * once.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Unlike Play services, whose await() throws when called on the main thread, this returns on
     * any thread.
     */
    public R await() {
        return result;
    }
}
