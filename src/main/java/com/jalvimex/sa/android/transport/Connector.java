/*
 * Sends HTTP requests through HttpURLConnection: open sets both timeouts, postForm sends a
 * URL-encoded form and returns the body, and checkConnection tells whether a URL answers 200. A
 * cookie manager installed once, when the class loads, carries cookies into later calls, and every
 * failure ends in "" or false rather than a thrown exception.
 */
package com.jalvimex.sa.android.transport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP to the company's server. Cookies are kept between calls, so a login holds for the calls
 * after it.
 */
public class Connector {

    private static final int TIMEOUT_MS = 15000;

    static {
        // An existing default handler is kept; otherwise an ACCEPT_ALL manager is set, which
        // stores every cookie the server sends.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /** Posts the form and gives the body of the answer, or "" when there is none. */
    public static String postForm(String url, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder turns spaces into '+' and escapes '&' and '=', so the pairs user "a
                // b" and pass "x&y" give "user=a+b&pass=x%26y"; a null name or value throws, and
                // the call returns "".
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above are read from the error stream, so an error page comes back
            // as a body, just as a success does.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // A timeout, an unreachable host or a malformed URL all give "", the same as an empty
            // answer.
            return "";
        }
    }

    /** True when the server answers the URL with 200. */
    public static boolean checkConnection(String url) {
        try {
            HttpURLConnection connection = open(url);
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }
}
