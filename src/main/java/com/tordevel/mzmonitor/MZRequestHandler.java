/*
 * Sends one cached tracking hit over HTTP and reports the outcome back to the cache handler. send
 * builds the request through the inner MZRequest, whose getURL appends device, timing and profile
 * parameters to the descriptor's tracking code and whose getConnection sets timeouts and a hash
 * header. A 0–399 status counts as success and any Location header is captured; otherwise, or on
 * an IOException, the descriptor is reported as failed. After the attempt, send may start location
 * monitoring, and its finally block replays a captured redirect before disconnecting.
 */
package com.tordevel.mzmonitor;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class MZRequestHandler {

    private Context context;
    private MZCacheDescriptor cacheDescriptor;

    /**
     * Keeps the application context rather than the caller's, so the handler holds no reference to
     * a shorter-lived component such as an Activity.
     */
    public MZRequestHandler(Context context, MZCacheDescriptor cacheDescriptor) {
        this.context = context.getApplicationContext();
        this.cacheDescriptor = cacheDescriptor;
    }

    public void send() {

        HttpURLConnection connection = null;
        String redirectedLocation = null;
        // Obtained before the try block so the IOException handler can also report the failure.
        MZCacheHandler cacheHandler = MZCacheHandler.sharedMZCacheHandler(context);

        try {

            MZRequest request = new MZRequest();
            connection = request.getConnection();

            if (connection != null) {

                connection.connect();

                int responseMsg = connection.getResponseCode();

                // Any status from 0 to 399 counts as delivered, so a 302 is a success whose
                // Location is kept, while 404 or a -1 from an unreadable response goes to the
                // failure branch.
                if (responseMsg >= 0 && responseMsg < 400) {

                    Log.d(MZSdkVersion.MZ_ANDROID_SDK_MIGRAION_BUNDLE, "Request has been successfully sent");
                    cacheHandler.handle(this.cacheDescriptor, true);
                    // The connection does not follow redirects itself (see getConnection), so the
                    // target is read here and requested later by redirectResponse.
                    redirectedLocation = connection.getHeaderField("Location");

                } else {
                    Log.d(MZSdkVersion.MZ_ANDROID_SDK_MIGRAION_BUNDLE, "Failed to send request");
                    cacheHandler.handle(this.cacheDescriptor, false);
                }

            }

            // Runs after both success and failure responses, and also when getURL failed and no
            // connection was made, but is skipped when an IOException is thrown earlier in the
            // try.
            if (MZSdkProfile.isLocationInvalid(context)) {
                MZLocationManager locationManager = MZLocationManager.sharedLocationManager();
                locationManager.startMonitoring(context);
            }

        } catch (IOException ioe) {

            Log.d(MZSdkVersion.MZ_ANDROID_SDK_MIGRAION_BUNDLE, "Connection Error:" + ioe.getMessage());
            // A connection-level error is reported the same way as an error status.
            cacheHandler.handle(this.cacheDescriptor, false);

        } finally {

            // Runs in finally so a captured redirect is replayed even if later steps throw; when
            // no Location was captured the value is null and nothing is sent.
            redirectResponse(redirectedLocation);

            if (connection != null) {
                connection.disconnect();
            }

        }

    }

    /**
     * Requests the redirect target, letting this connection follow further redirects, and reads
     * only the status code so the request completes; the body is ignored and any exception is
     * printed and swallowed.
     */
    private void redirectResponse(String redirectUrl) {
        HttpURLConnection conn = null;
        try {

            if (redirectUrl != null) {

                URL url = new URL(redirectUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(true);

                if (conn != null) {
                    conn.setDefaultUseCaches(false);
                    conn.setUseCaches(false);
                    // Uses the 5000 ms timeout regardless of network type, unlike the main
                    // request.
                    conn.setConnectTimeout(MZRequest.MOBILE_TIMEOUT);
                    conn.setReadTimeout(MZRequest.MOBILE_TIMEOUT);
                    conn.connect();
                    // The returned code is discarded; reading it forces the request to be sent and
                    // answered.
                    conn.getResponseCode();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (conn != null) {
                conn.disconnect();
                conn = null;
            }

        }
    }

    /**
     * Inner (non-static) class, so it reads the outer handler's context and cacheDescriptor
     * directly.
     */
    class MZRequest {

        private static final String VAL_ENCODING = "UTF-8";

        /**
         * Query-string keys that getURL appends to the tracking code, each as &key=value.
         */
        private static final String MZ_PARAM_APP_NAME = "mn";
        private static final String MZ_PARAM_PACKAGE_NAME = "mp";
        private static final String MZ_PARAM_MD5_IMEI = "m2";
        private static final String MZ_PARAM_TIMESTAMP = "mt";
        private static final String MZ_PARAM_RETRY_TIME = "mr";
        private static final String MZ_PARAM_ANDROID_ID = "m1";
        private static final String MZ_PARAM_NETWORK_TYPE = "mw";
        private static final String MZ_PARAM_DELAYTIME = "mu";

        private static final String MZ_PARAM_DEVICE_MODEL = "md";
        private static final String MZ_PARAM_PANEL_ID = "x";
        private static final String MZ_PARAM_USER_ID = "y";
        private static final String MZ_PARAM_SDK_VERSION = "mv";
        private static final String MZ_PARAM_PROFILE_VERSION = "mc";
        private static final String MZ_PARAM_WIFI_SSID = "mj";
        private static final String MZ_PARAM_LOCATION = "mg";

        /**
         * Timeouts in milliseconds: 3000 on WIFI, 5000 on any other network type.
         */
        private static final int WIFI_TIMEOUT = 3000;
        private static final int MOBILE_TIMEOUT = 5000;

        private static final String MZ_CUSTOM_HTTP_HEADER_FIELD = "X-MZ-UIC";

        /**
         * Returns an unconnected, configured connection, or null when getURL could not build a
         * URL; send skips the request and the cache report in that case.
         */
        public final HttpURLConnection getConnection() throws IOException {

            URL url = getURL();

            if (url == null) {
                return null;
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            MZDeviceInfo deviceInfo = MZDeviceInfo.sharedInstance();
            String networkType = deviceInfo.getCurrentNetworkType(context);
            int timeout;

            // For example, a WIFI network type gives 3000 ms for both connect and read, any other
            // type gives 5000 ms.
            if (networkType.equals(MZDeviceInfo.NetworkStatus.WIFI)) {
                timeout = MZRequest.WIFI_TIMEOUT;
            } else {
                timeout = MZRequest.MOBILE_TIMEOUT;
            }

            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            // The header value is the md5 of the complete URL, including every appended parameter
            // and the redirect suffix.
            connection.setRequestProperty(MZRequest.MZ_CUSTOM_HTTP_HEADER_FIELD, MZUtility.md5(url.toString()));

            return connection;
        }

        /**
         * Get the url that is used to send the tracking request
         *
         * @return http url
         */

        private URL getURL() {

            URL url = null;
            StringBuilder extParam = new StringBuilder();
            String urlStr = cacheDescriptor.getURLTrackingCode();
            String redirect = "";

            // Splits off everything from the first "&o=" so it can be reattached last; a code
            // ending in ?c=1&o=X becomes base ?c=1 plus suffix &o=X.
            if (urlStr.contains("&o=")) {
                redirect = urlStr.substring(urlStr.indexOf("&o="));
                urlStr = urlStr.substring(0, urlStr.indexOf("&o="));
            }

            MZDeviceInfo deviceInfo = MZDeviceInfo.sharedInstance();

            String param;

            extParam.append(urlStr);

            try {

                // appName
                param = deviceInfo.getAppName(context);

                if (param != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_APP_NAME + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // packageName
                param = deviceInfo.getPackageName(context);

                if (param != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_PACKAGE_NAME + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // androidID
                param = deviceInfo.getAndoirdID(context);

                if (param != null) {

                    extParam.append("&" + MZRequest.MZ_PARAM_ANDROID_ID + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));

                }

                // IMEI
                param = deviceInfo.getDeviceId(context);

                if (param != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_MD5_IMEI + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // connectionType
                param = deviceInfo.getCurrentNetworkType(context);
                // Appended without a null check, unlike the optional fields above.
                extParam.append("&" + MZRequest.MZ_PARAM_NETWORK_TYPE + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));

                // SSID
                param = deviceInfo.getWifiSSID(context);

                if (param != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_WIFI_SSID + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // Device Model
                param = deviceInfo.getModel();

                if (param != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_DEVICE_MODEL + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // Android SDK Version
                param = MZSdkVersion.MZ_ANDROID_SDK_VERSION_STRING;
                extParam.append("&" + MZRequest.MZ_PARAM_SDK_VERSION + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));

                // timestamp
                param = cacheDescriptor.getTimestamp() + "";
                // This is the descriptor's stored timestamp, not the current time.
                extParam.append("&" + MZRequest.MZ_PARAM_TIMESTAMP + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));


                // retry times
                param = cacheDescriptor.getTimes() + "";
                extParam.append("&" + MZRequest.MZ_PARAM_RETRY_TIME + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));

                // profile version
                param = MZSdkProfile.version(context) + "";
                extParam.append("&" + MZRequest.MZ_PARAM_PROFILE_VERSION + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));

                // latest location
                param = MZSdkProfile.getLatestLocation(context);

                // A location containing "UNKNOWN" is left out entirely.
                if (!param.contains("UNKNOWN")) {
                    extParam.append("&" + MZRequest.MZ_PARAM_LOCATION + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // delaytime = currentTimestamp - cached timestamp, if retryTimes > 0
                if (cacheDescriptor.getTimes() > 0) {
                    param = (MZUtility.currentUnixTimestamp() - cacheDescriptor.getTimestamp()) + "";
                    extParam.append("&" + MZRequest.MZ_PARAM_DELAYTIME + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                } else {
                    param = "0";
                    extParam.append("&" + MZRequest.MZ_PARAM_DELAYTIME + "=" + URLEncoder.encode(param, MZRequest.VAL_ENCODING));
                }

                // PanelId && UserId
                if (cacheDescriptor.getPanelId() != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_PANEL_ID + "=" + URLEncoder.encode(cacheDescriptor.getPanelId(), MZRequest.VAL_ENCODING));
                }

                if (cacheDescriptor.getUserId() != null) {
                    extParam.append("&" + MZRequest.MZ_PARAM_USER_ID + "=" + URLEncoder.encode(cacheDescriptor.getUserId(), MZRequest.VAL_ENCODING));
                }

                // Reattaching the suffix here keeps the &o= part after all added parameters.
                extParam.append(redirect);

                url = new URL(extParam.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return url;
        }

    }


}
