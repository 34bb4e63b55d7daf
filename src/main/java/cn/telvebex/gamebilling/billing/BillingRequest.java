/*
 * Sends form-encoded POSTs to the billing gateway and turns the answer into success or failure.
 * send runs post on a background thread and passes the outcome to the main looper, where the
 * callback runs. post does the blocking HTTP work itself and may be called from any thread other
 * than the UI thread, as GameInterface.uploadDeviceInfo does.
 */
package cn.telvebex.gamebilling.billing;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Requests to the billing gateway: a form POST whose answer body is "OK" when the gateway accepts it.
 */
public class BillingRequest {

    /**
     * Posts the pay code, and the phone number and verification code when given, off the UI thread.
     * The callback hears the result on the UI thread; any other answer is the fail reason.
     */
    public static void send(final String url, final String payCode, final String phone, final String code,
                            final BillingRequest$Callback callback) {
        // Created here so the result reaches the main thread whatever thread called send.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String answer;
                try {
                    // A null phone or code is dropped from the form, so a request may carry the
                    // pay code alone.
                    answer = post(url, "payCode", payCode, "phone", phone, "code", code);
                } catch (IOException e) {
                    // A network or HTTP failure becomes its text and reaches onFail as the reason,
                    // for example "java.io.IOException: HTTP 500".
                    answer = e.toString();
                }
                final String result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only an exact "OK" after trimming counts; "ok" or an empty body fail.
                        if ("OK".equals(result)) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(result);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * POSTs the name/value pairs whose value is not null as a form and returns the trimmed body of
     * an HTTP 200 answer.
     */
    public static String post(String url, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // fields alternates name and value and must have an even length: ("a","1","b",null,"c","x
        // y") gives a=1&c=x+y; names are not encoded.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                // The & goes only between pairs, so the form never starts with a separator, even
                // when the first pair was skipped.
                form.append(form.length() > 0 ? "&" : "").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connecting and reading; a timeout surfaces as an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // With output enabled, HttpURLConnection sends the request as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, other 2xx codes included, is treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            // An empty body gives "" instead of a NoSuchElementException.
            return body.hasNext() ? body.next().trim() : "";
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
