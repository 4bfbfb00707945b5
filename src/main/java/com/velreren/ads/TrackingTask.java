/*
 * Sends one ad-tracking hit in the background and reports the outcome through the AdsClient's
 * reportResult. doInBackground validates the parameters and parses the URL, then picks one of
 * three routes: the MZMonitor SDK for URLs it recognises, the Countly tracker for hosts matching
 * the checked domain, or otherwise a plain HTTP GET with retries. The two SDK routes are used only
 * when their AdsClient flag is on and the caller is not a system app. Each route reports at most
 * one result and returns.
 */
package com.velreren.ads;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.com.admaster.mobile.tracking.api.Countly;

import com.tordevel.mzmonitor.MZMonitor;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TrackingTask extends AsyncTask<String, Void, Void> {
    /**
     * Counts down across attempts inside doInBackground; it is never reset, so an instance's
     * retries are spent by its first run.
     */
    private int retryCount = 3;
    final AdsClient adsClient;
    TrackingTask(AdsClient adsClient) {
        this.adsClient = adsClient;
    }

    // params[0] - url
    // params[2] - event
    // params[3] - isSystemApp
    protected Void doInBackground(String... params) {
        // At least four entries are required because the event and system-app flag sit at indexes
        // 2 and 3.
        if (params.length < 4) {
            return null;
        }
        String url;
        String event;
        Boolean isSystemApp;
        try {
            url = params[0];
            event = params[2];
            // parseBoolean yields true only for "true" in any case; any other text, or null, gives
            // false.
            isSystemApp = Boolean.parseBoolean(params[3]);
        } catch (Exception e) {
            Log.e("iqiyi_ads_client","HttpGetAsyncClient get params error",e);
            return null;
        }
        URI targetUri;
        try {
            targetUri = new URI(url);
        } catch (URISyntaxException e) {
            adsClient.reportResult("error", event, isSystemApp,  "InvalidURL");
            return null;
        }

        // getHost is null for URIs with no authority, such as a relative path or "mailto:x", so
        // these are reported as invalid instead of reaching the HTTP client.
        String host = targetUri.getHost();
        if(host==null) {
            adsClient.reportResult("error", event, isSystemApp, "InvalidURL");
            return null;
        }

        // The MZMonitor check runs first, so a URL that matches both SDK routes goes to MZMonitor;
        // system apps always skip both SDKs and fall through to plain HTTP.
        if (MZMonitor.isMZURL(url) && adsClient.tordevelEnabled && !isSystemApp) {
            try {
                MZMonitor.adTrack(AdsClient.context, url);
                adsClient.reportResult("success", event, isSystemApp, "TordevelSuccess");
            } catch (Exception e) {
                Log.e("iqiyi_ads_client", "send tordevel tracking error", e);
                adsClient.reportResult("error", event, isSystemApp, "TordevelError");
            }
            return null;
        } else if (host.indexOf(".admaster.com.cn")>=0 && adsClient.adMasterEnabled && !isSystemApp) {
            try {
                // Events other than impression or click make no tracker call but are still
                // reported as success.
                if (event.equals("impression")) {
                    Countly.sharedInstance().onExpose(url);
                } else if (event.equals("click")) {
                    Countly.sharedInstance().onClick(url);
                }
                adsClient.reportResult("success", event, isSystemApp, "AdMasterSuccess");
            } catch (Exception e) {
                Log.e("iqiyi_ads_client", "send admaster tracking error", e);
                adsClient.reportResult("error", event, isSystemApp, "AdMasterError");
            }
            return null;
        }

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);
        // With redirects off, a 3xx response is not followed and counts as a success with its own
        // code.
        HttpClientParams.setRedirecting(httpParams, false);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        HttpResponse response;
        StatusLine status;
        // Post-decrement gives three attempts: the checks see 3, 2 and 1, leaving retryCount at 0
        // during the last one, which is when the failure branches report.
        while (retryCount-- > 0) {
            try {
                HttpGet httpget = new HttpGet(targetUri);
                httpget.setHeader("Host", host);
                httpget.setHeader("User-Agent", android.os.Build.MODEL);
                response = httpclient.execute(httpget);
                status = response.getStatusLine();
                int httpError = status.getStatusCode();
                // Only 500 and 404 are retried; both report the same code on the last attempt.
                if (status.getStatusCode() == 500 || status.getStatusCode() == 404) {
                    httpget.abort(); // releases the connection, else the next try finds it still allocated
                    if (0 == retryCount) {
                        adsClient.reportResult("httperror", event, isSystemApp, "104404");
                        Log.d("iqiyi_ads_client", "addTrackingEvent httperror," + event + "," + isSystemApp + "," + httpError);
                    }
                } else {
                    adsClient.reportResult("success", event, isSystemApp, String.valueOf(httpError));
                    Log.d("iqiyi_ads_client", "addTrackingEvent success," + event + "," + isSystemApp + "," + httpError);
                    httpclient.getConnectionManager().shutdown();
                    return null;
                }
            } catch (ConnectTimeoutException e) {
                if (0 == retryCount) {
                    adsClient.reportResult("timeout", event, isSystemApp, "104502");
                }
            } catch (SocketTimeoutException e) {
                if (0 == retryCount) {
                    adsClient.reportResult("timeout", event, isSystemApp, "104502");
                }
            } catch (Exception e) {
                if (0 == retryCount) {
                    adsClient.reportResult("error", event, isSystemApp, "other");
                }
            }
        }
        // Reached only after all attempts fail, so the connection manager is shut down on this
        // path as well as on success.
        httpclient.getConnectionManager().shutdown();
        return null;
    }

}
