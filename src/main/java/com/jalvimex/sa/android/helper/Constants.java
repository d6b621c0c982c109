/*
 * Builds server URLs by appending paths and query strings to Helper's system URL, so setSystemURL
 * must run first; before it, Java string joining makes each URL begin with "null".
 */
package com.jalvimex.sa.android.helper;

/**
 * The server's addresses, all under the system URL, and the settings' locale values.
 */
public class Constants {

    public static final String[] SETTINGS_LOCALE_VAL_ARR = { "en" };

    public static String getLoginURL() {
        return getLoginURL(Helper.getSystemURL());
    }

    public static String getLoginURL(String systemUrl) {
        return systemUrl + "/login";
    }

    public static String getcheckConnectionURL() {
        return Helper.getSystemURL() + "/check_connection";
    }

    /** The months that have payment history. */
    public static String getCritHistoryURL(String version) {
        return Helper.getSystemURL() + "/crit_history?ver=" + version;
    }

    /** The payment history of one month, given as "MM/yyyy". */
    public static String getCritHistoryURL(String version, String date) {
        // Adds the date as a second parameter: with version "3" this gives the system URL, then
        // "/crit_history?ver=3&date=", then the date, which is appended without encoding.
        return getCritHistoryURL(version) + "&date=" + date;
    }

    public static String getRefundTypeListURL(String version) {
        return Helper.getSystemURL() + "/refund_types?ver=" + version;
    }
}
