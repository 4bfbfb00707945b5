/*
 * Downloads an XML profile and turns it into a map from element name to integer value. The URI
 * comes from the "mzProfileURI" preference, or a default, with the app name added as the mp query
 * parameter. Every element other than "config" contributes its text, parsed as an integer, under
 * its tag name. The map is created at the document start, so a network or parse failure before
 * that returns null, while a later one returns the entries read so far.
 */
package com.tordevel.mzmonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class MZSdkProfileParser {

    public static Map<String, Integer> parse(Context context) {

        Map<String, Integer> profileInfo = null;
        HttpURLConnection urlConnection = null;
        InputStream is = null;

        try {

            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences mzProfilePrefs = context.getSharedPreferences("mzSdkProfilePrefs", 0);
            String mzPofileURI = mzProfilePrefs.getString("mzProfileURI", "http://js.sdk-config.example/mbm_sdk_config.xml");

            String packageName = MZDeviceInfo.sharedInstance().getAppName(context);

            if (packageName != null) {
                // When getAppName returns null the URI is requested unchanged.
                mzPofileURI += "?mp=" + URLEncoder.encode(packageName, "UTF-8");
            }

            URL url = new URL(mzPofileURI);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Only a connect timeout is set; reads use the connection's default.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");

            is = urlConnection.getInputStream();
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(is, "UTF-8");

            for (int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next()) {

                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:

                        // The map exists only once the parser reports the document start.
                        profileInfo = new HashMap<String, Integer>();
                        break;

                    case XmlPullParser.START_TAG:

                        // Input <config><a>3</a><b>7</b></config> yields {a=3, b=7}; nextText
                        // moves the parser to the closing tag, and a repeated tag name overwrites
                        // the earlier value.
                        if (!xmlParser.getName().equals("config")) {

                            profileInfo.put(xmlParser.getName(), Integer.valueOf(xmlParser.nextText()));
                        }

                        break;
                    default:
                        break;
                }

            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the connection is disconnected, each step guarded
            // against null.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return profileInfo;

    }

}
