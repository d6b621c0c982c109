/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which is
 * not served: the type the failure callback receives. The stand-in connection never fails.
 */
package com.google.android.gms.common;

/**
 * Empty here, unlike Play services, where it carries an error code.
 */
public class ConnectionResult {
}
