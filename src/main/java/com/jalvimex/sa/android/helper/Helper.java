/*
 * Holds the server URLs in static fields shared by the whole app, and gives two small helpers: a
 * name-value pair for form posts and a heading colour for text views.
 */
package com.jalvimex.sa.android.helper;

import android.graphics.Color;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Helper {

    private static String systemURL;
    private static String alternateSystemURL;

    public static NameValuePair getNameValuePair(String name, String value) {
        // Connector.postForm reads each pair's name and value to build its form body.
        return new BasicNameValuePair(name, value);
    }

    /** The company's server that the app talks to, kept in the "SYSTEM_URL" preference. */
    public static String getSystemURL() {
        return systemURL;
    }

    public static void setSystemURL(String url) {
        systemURL = url;
    }

    public static void setAlternateSystemURL(String url) {
        alternateSystemURL = url;
    }

    /** Gives a heading the app's heading colour. */
    public static void changeTxtViewColor(TextView textView) {
        textView.setTextColor(Color.parseColor("#1565C0"));
    }
}
