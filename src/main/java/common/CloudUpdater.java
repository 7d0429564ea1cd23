/*
 * Makes one blocking GET and delivers the status and body to a callback. check() does the network
 * work on whatever thread calls it, so it must be called off the main thread, for example through
 * Threads.run. The callback always runs on the main looper.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server over HTTP.
 */
public class CloudUpdater {

    public interface Callback {
        /**
         * @param code the HTTP status, 0 when the request failed
         * @param data the response body, null when there is none
         */
        void onResult(int code, String data);
    }

    private static final CloudUpdater INSTANCE = new CloudUpdater();

    public static CloudUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * GETs the url on the calling thread and hands the result to the callback on the main thread.
     */
    public void check(String url, final Callback callback) {
        // code stays 0 if opening the connection or getResponseCode throws.
        int code = 0;
        String data = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                code = connection.getResponseCode();
                // Only a 200 reply is read. Any other status reaches the callback with null data.
                if (code == HttpURLConnection.HTTP_OK) {
                    data = read(connection.getInputStream());
                }
            } finally {
                // disconnect runs whether or not the read succeeded.
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.debug(e);
            // An IOException while reading a 200 body resets the code to 0, so the callback never
            // sees 200 with null data.
            code = 0;
        }
        // The results are copied into finals so the anonymous Runnable can capture them.
        final int resultCode = code;
        final String resultData = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, resultData);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8, whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
