/*
 * Finds the device location without returning it; the result only lands in MZSdkProfile. It first
 * tries the cached fix of each enabled provider, in the order getProviders gives. Only when none
 * of them has a fix does it ask the best enabled provider for a single update, which is saved
 * whenever it arrives. The SecurityException catch covers both the lookup and the request.
 */
package com.tordevel.mzmonitor;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Finds the device location for the tracking requests and stores it in MZSdkProfile: the last
 * known location of an enabled provider, else one fresh update. Without the location permission
 * nothing is stored.
 */
class MZLocationManager {
    private static MZLocationManager sharedLocationManager = null;

    public static synchronized MZLocationManager sharedLocationManager() {
        if (sharedLocationManager == null) {
            sharedLocationManager = new MZLocationManager();
        }
        return sharedLocationManager;
    }

    public void startMonitoring(Context context) {
        // The application context is kept because the listener may fire long after the caller's
        // Context is gone.
        final Context appContext = context.getApplicationContext();
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // Provider order decides which cached fix wins, not how recent the fix is.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    saveLocation(appContext, location);
                    // Any cached fix, however old, ends the search, and then no fresh update is
                    // requested.
                    return;
                }
            }
            // An empty Criteria accepts any enabled provider; the result is null when none is
            // enabled, and then nothing is requested.
            String provider = manager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                // Passing the main looper lets the callback run even when the calling thread has
                // no Looper.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    public void onLocationChanged(Location location) {
                        saveLocation(appContext, location);
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.d(MZSdkVersion.MZ_ANDROID_SDK_MIGRAION_BUNDLE, "No location permission");
        }
    }

    private static void saveLocation(Context context, Location location) {
        // A fix at 31.2, 121.5 is stored as "31.2,121.5"; setLatestLocation also records the time,
        // which isLocationInvalid checks.
        MZSdkProfile.setLatestLocation(context, location.getLatitude() + "," + location.getLongitude());
    }
}
