/*
 * Stand-in for Google Play services' Result (com.google.android.gms.common.api), which is not
 * served: the outcome of a call.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
