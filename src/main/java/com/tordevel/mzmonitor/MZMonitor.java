/*
 * Public entry point for tracking. adTrack builds the request on the caller's thread and queues
 * the work on a single daemon thread, so sends run one at a time in the order they were submitted.
 * isMZURL lets a caller tell whether an address belongs to this tracker.
 */
package com.tordevel.mzmonitor;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 第三方监测入口。监测请求在一个后台线程上依次发送，失败的请求缓存起来，下次监测时重试。
 */
public class MZMonitor {

    // 监测地址的域名后缀
    private static final String MZ_HOST_SUFFIX = ".tordevel.example";

    /**
     * With one worker, two adTrack calls never load and resend the same cache at the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MZMonitor");
            // As a daemon thread, it does not keep the process alive for tracking requests still
            // waiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 是否为本监测的地址（域名以 MZ_HOST_SUFFIX 结尾）
     */
    public static boolean isMZURL(String url) {
        try {
            String host = new URI(url).getHost();
            return host != null && host.endsWith(MZ_HOST_SUFFIX);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the tracking url in the background: the profile is refreshed when due, the url is
     * sent (and cached if that fails), then every request cached before this call is retried.
     */
    public static void adTrack(Context context, String url) {
        final Context appContext = context.getApplicationContext();
        final MZCacheDescriptor cacheDescriptor = new MZCacheDescriptor();
        cacheDescriptor.setURLTrackingCode(url);
        // The time is taken when adTrack is called, not when the worker thread reaches the
        // request.
        cacheDescriptor.setTimestamp(MZUtility.currentUnixTimestamp());
        cacheDescriptor.setTimes(0);
        executor.execute(new Runnable() {
            public void run() {
                try {
                    MZSdkProfile.updateIfExpired(appContext);
                } catch (Exception e) {
                    // A failed profile update is only logged, and the send goes ahead with the
                    // stored or default settings.
                    Log.d(MZSdkVersion.MZ_ANDROID_SDK_MIGRAION_BUNDLE, "Profile update failed:" + e.getMessage());
                }
                // The cache is loaded before the new URL is sent, so if that send fails and is
                // cached, it is not retried in this same run.
                List<MZCacheDescriptor> caches = MZCacheHandler.sharedMZCacheHandler(appContext).loadCaches();
                new MZRequestHandler(appContext, cacheDescriptor).send();
                if (caches != null) {
                    for (MZCacheDescriptor cache : caches) {
                        new MZRequestHandler(appContext, cache).send();
                    }
                }
            }
        });
    }
}
