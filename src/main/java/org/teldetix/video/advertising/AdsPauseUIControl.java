/*
 * Builds and toggles pause-ad views inside the given ad RelativeLayout: an image view with a close
 * button, and a WebView with a progress bar and its own close button. The three-argument
 * constructor supplies the layout and close-button size that init and the sizing code use, and
 * init must run before onPauseAdsFetched or showPauseAD because both touch the views it creates.
 * onPauseAdsFetched picks the image or web path from the model and then reaches showPauseAD, which
 * switches visibility, resizes the layout and reports start or pingbacks through
 * AdsPauseController. Listeners and clients receive this instance, and release drops the view
 * references.
 */
package org.teldetix.video.advertising;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.ImageDataAsyncTask;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 暂停广告的UI控制类
 *
 */
public class AdsPauseUIControl {

    Activity activity;

    RelativeLayout adLayout;
    Handler mHandler;
    private ImageView adImageView;
    private Button imageCloseButton;
    AdsWebView adWebView;
    private WebView pauseWebView;
    private Button webCloseButton;
    private int adId;
    private String ad_url;
    /**
     * The view ids run 23 to 27 in a row so the RelativeLayout rules can anchor each close button
     * to its view by id.
     */
    private int imageViewId = 23;
    private int imageCloseId = imageViewId + 1;
    private int webViewId = imageCloseId + 1;
    private int progressBarId = webViewId + 1;
    private int webCloseId = progressBarId + 1;
    /**
     * 45 dp in pixels, rounded: density 2 gives 90, density 1.5 gives 67.5 + 0.5 = 68.
     */
    private int closeButtonSizePx;
    ProgressBar progressBar;
    /**
     * True while the image or the web view is shown; showPauseAD reads the previous value to
     * detect a transition to hidden.
     */
    boolean pauseAdShowing;

    public AdsPauseUIControl(Activity activity, Handler mHandler) {
        this.activity = activity;
        this.mHandler = mHandler;
    }

    public AdsPauseUIControl(Activity activity, RelativeLayout adLayout, Handler mHandler) {
        this.activity = activity;
        this.adLayout = adLayout;
        this.mHandler = mHandler;
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Falls back to 1 when the reported density is not positive.
        float density = dm.density > 0 ? dm.density : 1;
        closeButtonSizePx = (int) (45 * density + 0.5f);
    }

    public void init() {
        // Repeat calls reuse existing views but reset their id, scale, background and visibility.
        if (adImageView == null) {
            adImageView = new ImageView(activity);
        }
        adImageView.setId(imageViewId);
        adImageView.setScaleType(ScaleType.FIT_CENTER);
        adImageView.setVisibility(View.GONE);

        if (imageCloseButton == null) {
            imageCloseButton = new Button(activity);
        }
        imageCloseButton.setId(imageCloseId);
        imageCloseButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_land_ads_pause_close"));
        imageCloseButton.setVisibility(View.GONE);

        if (pauseWebView == null) {
            pauseWebView = new WebView(activity);
        }
        pauseWebView.setId(webViewId);
        pauseWebView.setVisibility(View.GONE);

        // 这个用来缓冲pauseWebView
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
        }
        progressBar.setId(progressBarId);
        progressBar.setVisibility(View.GONE);

        if (webCloseButton == null) {
            webCloseButton = new Button(activity);
        }
        webCloseButton.setId(webCloseId);
        webCloseButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_land_ads_pause_close"));
        webCloseButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A view already in a layout is only given new params, because Android's addView throws
        // for a child that already has a parent.
        if (adImageView.getParent() == null) {
            adLayout.addView(adImageView, params1);
        } else {
            adImageView.setLayoutParams(params1);
        }

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the close button to the image view's top-right corner.
        params2.addRule(RelativeLayout.ALIGN_RIGHT, adImageView.getId());
        params2.addRule(RelativeLayout.ALIGN_TOP, adImageView.getId());
        if (imageCloseButton.getParent() == null) {
            adLayout.addView(imageCloseButton, params2);
        } else {
            imageCloseButton.setLayoutParams(params2);
        }

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The web view is centred only vertically, unlike the image.
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        if (pauseWebView.getParent() == null) {
            adLayout.addView(pauseWebView, params3);
        } else {
            pauseWebView.setLayoutParams(params3);
        }

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (progressBar.getParent() == null) {
            adLayout.addView(progressBar, params4);
        } else {
            progressBar.setLayoutParams(params4);
        }

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.ALIGN_RIGHT, pauseWebView.getId());
        params5.addRule(RelativeLayout.ALIGN_TOP, pauseWebView.getId());
        if (webCloseButton.getParent() == null) {
            adLayout.addView(webCloseButton, params5);
        } else {
            webCloseButton.setLayoutParams(params5);
        }

        // The download listener, web client and chrome client all get this instance.
        pauseWebView.setDownloadListener(new AdPauseDownloadListener(this));
        pauseWebView.setWebViewClient(new PauseAdWebViewClient(this)); // 此方法使WebView载入链接时不会再回调startActivity:ACTION_VIEW，这样就可以避免恶意网页有可乘之机
        pauseWebView.setWebChromeClient(new PauseAdWebChromeClient(this));
        pauseWebView.getSettings().setDefaultTextEncodingName("utf-8");
        pauseWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above this object is exposed to page scripts under the name "android".
            pauseWebView.addJavascriptInterface(this, "android");
        }
        pauseWebView.getSettings().setUseWideViewPort(true);
        pauseWebView.getSettings().setLoadWithOverviewMode(true);
        pauseWebView.getSettings().setLoadsImagesAutomatically(true);
        pauseWebView.getSettings().setDatabaseEnabled(true);
        pauseWebView.getSettings().setDomStorageEnabled(true);
        pauseWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pauseWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //可缩放
        pauseWebView.getSettings().setBuiltInZoomControls(true);
        pauseWebView.getSettings().setSupportZoom(true);

        imageCloseButton.setOnClickListener(new PauseAdImageCloseListener(this));
        webCloseButton.setOnClickListener(new PauseAdWebCloseListener(this));
    }

    /**
     * 处理从后台获取到的暂停广告数据
     */
    public void onPauseAdsFetched(AdsModel adsModel) {
        this.adId = adsModel.ad_id;
        this.ad_url = adsModel.ad_url;
        AdsModel adsModelParam = adsModel;
        // show_type 2 takes the image path; any other value loads ad_url in the web view.
        if (adsModel.show_type == 2) {
            if (!StringUtils.isEmpty(ad_url)) {
                Bitmap bitmap = (Bitmap) QYVedioLib.mImageCacheManager.getCache(ad_url);
                // A cached bitmap is shown at once; otherwise display depends on
                // PauseAdImageLoadCallback after the async load.
                if (bitmap == null) {
                    // Target size from screen height: height 720 with 90 px buttons gives 720 -
                    // 180 - 30 = 510 high and 612 wide.
                    int adHeight = ScreenTools.getHeight(activity) - 2 * closeButtonSizePx - 30;
                    int adWidth = adHeight * 6 / 5;
                    ImageDataAsyncTask imageDataAsyncTask = new ImageDataAsyncTask(QYVedioLib.s_globalContext, new PauseAdImageLoadCallback(this),
                            adImageView, true, adHeight, adWidth);
                    imageDataAsyncTask.execute(new Object[]{ad_url, 0});
                } else {
                    adImageView.setImageBitmap(bitmap);
                    showPauseAD(true, false);
                }
            }
            // The click listener is attached even when ad_url is empty.
            adImageView.setOnClickListener(new PauseAdImageClickListener(this, adsModelParam));

        } else {
            if (!StringUtils.isEmpty(this.ad_url)) {
                ad_url = (this.ad_url.startsWith("http://") || this.ad_url.startsWith("https://")) ? this.ad_url : "http://" + this.ad_url;
                if (pauseWebView != null) {
                    pauseWebView.clearView();
                    pauseWebView.loadUrl(ad_url);
                    // The web view is shown right away, without waiting for the page to load.
                    showPauseAD(false, true);
                }
            }
            DebugLog.log("XBC", "Load the webview.");
        }
    }

    public void showPauseAD(boolean showImage, boolean showWeb) {
        // Hiding after a shown ad clears the bitmap and click listener.
        if (!showImage && !showWeb && pauseAdShowing) {
            adImageView.setImageBitmap(null);
            adImageView.setOnClickListener(null);
        }
        // Pingbacks go out only when going from shown to hidden; this test must come before
        // pauseAdShowing is overwritten below.
        if (pauseAdShowing && !showImage && !showWeb) {
            AdsPauseController.getInstance().sendAdPingBacks();
        }
        pauseAdShowing = showImage || showWeb;
        if (pauseAdShowing) {
            // Start is reported on every call that shows an ad, including repeated shows.
            AdsPauseController.getInstance().onAdStarted(adId);
        }
        if (adLayout != null && pauseAdShowing) {
            // Uses 20 rather than 30: height 720 with 90 px buttons gives 520, so the layout is
            // 624 by 520 with a top margin of 100.
            int adHeight = ScreenTools.getHeight(activity) - 2 * closeButtonSizePx - 20;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adHeight * 6 / 5, adHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.topMargin = closeButtonSizePx + 10; // 开始自适应的时候会将close的高度计算*2
            adLayout.setLayoutParams(params);
        }

        adImageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        imageCloseButton.setVisibility(showImage ? View.VISIBLE : View.GONE);
        pauseWebView.setVisibility(showWeb ? View.VISIBLE : View.GONE);
        webCloseButton.setVisibility(showWeb ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the flag, not the views; it decides whether the next hide sends pingbacks.
     */
    public void setShowPauseAD(boolean isShowPauseAd) {
        pauseAdShowing = isShowPauseAd;
    }

    public void release() {
        // Views stay attached to adLayout; only this object's references are dropped, so
        // showPauseAD needs init again first.
        adImageView = null;
        imageCloseButton = null;
        pauseWebView = null;
        webCloseButton = null;
    }

}
