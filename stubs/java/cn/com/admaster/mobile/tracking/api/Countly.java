/*
 * Stand-in for the AdMaster mobile tracking SDK (cn.com.admaster.mobile.tracking.api.Countly):
 * only the members the ad client calls. Each exposure or click sends its tracking URL as a plain
 * GET on a background thread.
 */
package cn.com.admaster.mobile.tracking.api;

import java.net.HttpURLConnection;
import java.net.URL;

public class Countly {
    private static Countly instance;

    public static synchronized Countly sharedInstance() {
        if (instance == null) {
            instance = new Countly();
        }
        return instance;
    }

    public void onExpose(String url) {
        send(url);
    }

    public void onClick(String url) {
        send(url);
    }

    private void send(final String url) {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
