/*
 * Stand-in for Google Play services' Node (com.google.android.gms.wearable), which is not served:
 * a device of the wearable network.
 */
package com.google.android.gms.wearable;

/**
 * Play services' Node also gives a display name and whether it is nearby, which this lacks.
 */
public interface Node {
    String getId();
}
