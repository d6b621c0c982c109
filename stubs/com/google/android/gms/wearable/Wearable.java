/*
 * Stand-in for Google Play services' Wearable (com.google.android.gms.wearable), which is not
 * served: the entry to the stand-in wearable network of NodeApi and MessageApi.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Offers only NodeApi and MessageApi, where Play services' Wearable also has DataApi and others.
 */
public class Wearable {
    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
}
