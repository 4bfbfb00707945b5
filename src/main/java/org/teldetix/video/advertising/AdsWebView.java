/*
 * Shows an ad's landing page in a popup window that holds a title bar with a close button, a
 * WebView and a centered progress spinner. setLayout and setURL store the size, gravity and
 * address. show builds the popup on first use and loads the stored URL, then sizes and places it
 * on every call; hidden dismisses it. The client, chrome client, download and close listeners each
 * receive this instance, so they share its webView, progressBar and popupWindow.
 */
package org.teldetix.video.advertising;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;

/** 视频广告网页处理 */
public class AdsWebView {

	WebView webView;
	Handler mHandler;
	/**
	 * Popup size as a fraction of the screen. It is used only when both values are positive and at
	 * least one is below 1; otherwise the popup fills the screen.
	 */
	private double width;
	private double height;
	private String layoutGravity = "";
	Activity activity;
	private boolean fullScreen = false;
	private String url;
	PopupWindow popupWindow;
	private Button closeButton;
	private RelativeLayout rootLayout;
	private RelativeLayout titleLayout;
	ProgressBar progressBar;

	public AdsWebView(Activity act, Handler hand) {
		this(act, hand, false);
	}

	public AdsWebView(Activity activity, Handler hand, boolean fullScreen) {
		this.activity = activity;
		mHandler = hand;
		this.fullScreen = fullScreen;
	}

	boolean isType = true;

	public void setLayout(double width, double height, String gravity) {
		this.width = width;
		this.height = height;
		layoutGravity = gravity;
	}

	public void setURL(String url) {
		if (!StringUtils.isEmpty(url)) {
			this.url = (url.startsWith("http://") || url.startsWith("https://")) ? url : "http://" + url;
			// Before the first show there is no WebView yet, and show loads the stored URL when it
			// creates one.
			if (webView != null) {
				webView.loadUrl(this.url);
			}
		}
	}

	public void show(View view) {
		if (this.popupWindow == null) {
			this.rootLayout = new RelativeLayout(this.activity);

			RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			this.rootLayout.setLayoutParams(rootParams);

			this.titleLayout = new RelativeLayout(this.activity);
			this.titleLayout.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_e"));
			// Id 1 lets the WebView be placed BELOW the title bar.
			this.titleLayout.setId(1);
			RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleLayout.setLayoutParams(titleLp);
			rootLayout.addView(titleLayout);

			this.closeButton = new Button(activity);
			this.closeButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_d"));
			RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			this.closeButton.setLayoutParams(backLp);
			this.titleLayout.addView(closeButton);

			webView = new WebView(activity);
			RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			webViewLp.addRule(RelativeLayout.BELOW, 1);
			webView.setLayoutParams(webViewLp);
			rootLayout.addView(webView);

			progressBar = new ProgressBar(activity);
			LayoutParams pLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(progressBar, pLp);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.getSettings().setSupportZoom(true);
			webView.requestFocus();
			webView.requestFocusFromTouch();

			webView.setDownloadListener(new WebViewDownloadListener(this));
			webView.setWebViewClient(new AdsWebViewClient(this));	
			webView.loadUrl(this.url);
			webView.setWebChromeClient(new AdsWebChromeClient(this));
			
			this.closeButton.setOnClickListener(new WebViewCloseClickListener(this));

			// The last argument makes the popup focusable, so it receives key events while shown.
			this.popupWindow = new PopupWindow(this.rootLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			this.popupWindow.setOutsideTouchable(false);
			// The size set here is recomputed below on every call, including this first one.
			if ((this.height < 1.0D || this.width < 1.0D) && (this.height > 0.0D)
					&& (this.width > 0.0D)) {
				this.popupWindow.setWidth((int) (ScreenTools.getWidth(this.activity) * this.width));
				this.popupWindow.setHeight((int) (ScreenTools.getHeight(this.activity) * this.height));
			} else {
				this.popupWindow.setWidth(ScreenTools.getWidth(this.activity));
				this.popupWindow.setHeight(ScreenTools.getHeight(this.activity));
			}
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}

		// Width 0.5 and height 0.4 on a 1280x720 screen give a 640x288 popup. Width 1.0 with
		// height 0.5 still counts as fractional and gives 1280x360.
		if ((this.height < 1.0D || this.width < 1.0D) && (this.height > 0.0D)
				&& (this.width > 0.0D)) {
			this.popupWindow.setWidth((int) (ScreenTools.getWidth(this.activity) * this.width));
			this.popupWindow.setHeight((int) (ScreenTools.getHeight(this.activity) * this.height));
		} else {
			this.popupWindow.setWidth(ScreenTools.getWidth(this.activity));
			this.popupWindow.setHeight(ScreenTools.getHeight(this.activity));
		}
		// Fractional popups sit at the bottom: on the left only when the gravity is exactly
		// "left", and on the right for any other value. Full-size popups are centered.
		if ((this.height < 1.0D || this.width < 1.0D) && (this.height > 0.0D)
				&& (this.width > 0.0D)) {
			int horizontalGravity;
			if (this.layoutGravity.equals("left")) {
				horizontalGravity = Gravity.LEFT;
			} else {
				horizontalGravity = Gravity.RIGHT;
			}
			this.popupWindow.showAtLocation(view, Gravity.BOTTOM | horizontalGravity, 0, 0);
		} else {
			this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/** 隐藏广告网页浮层 */
	public void hidden() {
		// Does nothing if show has never built the popup or the popup is not currently showing.
		if (popupWindow == null) {
			return;
		}
		if (this.popupWindow.isShowing())
			this.popupWindow.dismiss();
	}

	public void setIsType(boolean type) {
		isType = type;
	}
	
}
