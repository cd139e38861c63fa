/*
 * Runs a GET on a background thread to getBaseUrl() plus a suffix, reads the integer before the
 * first comma of the body, and passes it to onCountLoaded on the UI thread. Subclasses override
 * both hooks; the base gives an empty base URL and ignores the count. The count stays 0 after any
 * network, status or parse failure, because every exception is swallowed.
 */
package com.android.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdFetchTask extends AsyncTask {
    protected Context context;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that order,
     * so the field carries the result instead of the return value.
     */
    private int count = 0;
    private String urlSuffix;

    public AdFetchTask(Context context, String urlSuffix) {
        this.context = context;
        this.urlSuffix = urlSuffix;
    }

    private Void fetchCount() {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // The suffix is appended as given, with no separator or encoding added.
            httpURLConnection = (HttpURLConnection) new URL(getBaseUrl() + this.urlSuffix).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestMethod("GET");
            // Any status other than 200 skips parsing and leaves count at 0.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                // Lines are joined without their line breaks, so a count split across lines would
                // merge.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                String response = stringBuffer.toString();
                // the response starts with the count, followed by a comma
                if (!TextUtils.isEmpty(response)) {
                    int commaIndex = response.indexOf(',');
                    // Requires at least one character before the comma: "12,abc" gives 12, while
                    // ",5" or "12" with no comma leave 0. A non-numeric prefix throws
                    // NumberFormatException, which the catch swallows.
                    if (commaIndex > 0) {
                        this.count = Integer.parseInt(response.substring(0, commaIndex));
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e3) {
                }
            }
        }
        // Always null; the count travels through the field.
        return null;
    }

    protected String getBaseUrl() {
        return "";
    }

    protected void onCountLoaded(int count) {
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return fetchCount();
    }

    @Override
    protected void onPostExecute(Object obj) {
        onCountLoaded(this.count);
    }

    @Override
    protected void onPreExecute() {
    }
}
