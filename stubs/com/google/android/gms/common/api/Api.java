/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api), which is not
 * served: names an API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
