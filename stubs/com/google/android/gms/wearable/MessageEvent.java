/*
 * Stand-in for Google Play services' MessageEvent (com.google.android.gms.wearable), which is not
 * served: one message, a path and its bytes.
 */
package com.google.android.gms.wearable;

/**
 * Play services' MessageEvent also gives the source node id and the request id, which this lacks.
 */
public interface MessageEvent {
    String getPath();

    byte[] getData();
}
