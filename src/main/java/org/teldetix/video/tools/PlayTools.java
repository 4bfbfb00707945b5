/*
 * Static helpers for the playback screens, sharing process-wide state: a remembered volume, an
 * ad-mute flag and a battery percentage live in static fields, and the volume and mute flag are
 * also persisted through SharedPreferencesFactory. The volume methods keep currentVolume, the
 * cached preference and the device volume in step. checkIfShowMainActivity sends an exit down one
 * of three finish paths, the delayed one through ActivityJumpTask. The download-rate pickers read
 * a bitrate list from getPlayTypeUseInitApp, which can clear the global hardware-decode flag that
 * getHWDecodeTypeUseNative later reads. Other members convert bitmaps, size a ListView to its
 * items, read and write a system setting and inspect the signed-in user's vip fields.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velreren.playersdk.VideoPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.LoadMarkor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class PlayTools {
	// 记录当前音量值
	private static int currentVolume = -1;
	// 去广告静音
	private static boolean adsSilence = false;
	// 电量百分比
	private static float m_batteryPercent;
	private static final String TAG = PlayTools.class.getSimpleName();

	/**
	 * Reports the in-memory flag only; it is set by initAdsVolume or setCacheAds, not by
	 * setAdsSlience.
	 */
	public static boolean getAdsSlience() {
		return adsSilence;
	}
	
	/**
	 * Loads the persisted mute flag (default false) and seeds currentVolume from it: 0 when muted,
	 * otherwise the device's present volume. Returns the loaded flag.
	 */
	public static boolean initAdsVolume() {
		// 去广告静音
		adsSilence = SharedPreferencesFactory.getAdsSlience(QYVedioLib.s_globalContext, false);
		if (adsSilence) {
			adsSilence = true;
			currentVolume = 0;
		} else {
			adsSilence = false;
			currentVolume = Utility.getCurrentVolume(QYVedioLib.s_globalContext);
		}
		return adsSilence;
	}
	/**
	 * 
	 * @Description:初始化音量
	 */
	public static void initVolume() {
		
		// 读取缓存的音量
		currentVolume = SharedPreferencesFactory.getCacheVolume(QYVedioLib.s_globalContext, -1);
		// Any cached value at or below 0, including the -1 default when nothing is stored, sets
		// the device to 0, while currentVolume keeps that value.
		Utility.setVolume(QYVedioLib.s_globalContext, currentVolume > 0 ? currentVolume : 0);
	}

	/**
	 * 
	 * @Description:记录音量
	 * @param volume
	 *            音量值
	 */
	public static void changeCurrentVolume(int volume) {
		// Clamps into 0..max before caching, so the stored value always fits: -3 gives 0, and 20
		// with a max of 15 gives 15.
		currentVolume = volume > 0 ? volume : 0;
        if(currentVolume > Utility.getMaxVolume(QYVedioLib.s_globalContext)){
        	currentVolume = Utility.getMaxVolume(QYVedioLib.s_globalContext);
        }
		// 缓存音量
		SharedPreferencesFactory.setCacheVolume(QYVedioLib.s_globalContext, currentVolume);
		Utility.setVolume(QYVedioLib.s_globalContext, currentVolume);
	}
	
	
	/**
	 * 
	 * @param slience
	 *            是否静音
	 */
	public static void setAdsSlience(boolean slience) {
		// Muting first saves the device's current volume to the cache so that unmuting can restore
		// it; currentVolume itself is left unchanged.
		if (slience) {
			SharedPreferencesFactory.setCacheVolume(QYVedioLib.s_globalContext, Utility.getCurrentVolume(QYVedioLib.s_globalContext));
		} else {
			// Unmuting reloads the cached volume into currentVolume, falling back to 30% of max by
			// integer division, e.g. max 15 gives 45 / 10 = 4.
			currentVolume = SharedPreferencesFactory.getCacheVolume(QYVedioLib.s_globalContext, Utility.getMaxVolume(QYVedioLib.s_globalContext) * 3 / 10);
		}
		Utility.setVolume(QYVedioLib.s_globalContext, slience ? 0 : currentVolume);
	}
	
	/**
	 * 
	 * @param slience
	 * @Description:缓存广告静音状态
	 */ 
	public static void setCacheAds(boolean slience) {
		// Updates both the in-memory flag and its persisted copy but leaves the device volume
		// alone; setAdsSlience is what actually mutes or restores.
		adsSilence = slience;
		SharedPreferencesFactory.setAdsSlience(QYVedioLib.s_globalContext, slience);
	}

	
	/**
	 * A null activity is ignored. Status 1 starts playIn and finishes at once, 2 shows the loading
	 * indicator and does the same after 500 ms, and 0 or any other value only finishes; playIn is
	 * not checked for null.
	 */
	public static void checkIfShowMainActivity(Activity activity,int status,Intent playIn) {
		if(activity == null)
			return;
		switch (status) {
		case 0:
			backAndfinish(activity);
			break;
		case 1:
			backAndfinishAndJump(activity, playIn);
			break;
		case 2:
			backAndfinishAndJumpHasDialog(activity, playIn);
			break;
		default:
			backAndfinish(activity);
			break;
		}
	}

	/**
	 * 显示加载dialog并跳转
	 */
	public static void backAndfinishAndJumpHasDialog(Activity activity, Intent intent) {
		LoadMarkor.getInstance().onShow(activity, "正在载入...");
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the main thread; the posted task keeps the Activity referenced until
		// it runs.
		Handler handler = new Handler();
		handler.postDelayed(new ActivityJumpTask(activity, intent), 500);
	}

	
	/**
	 * 
	 * @param activity
	 * @param intent
	 * @Description:跳转到首页关闭当前activity
	 */
	public static void backAndfinishAndJump(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.finish();
	}
	
	
	/**
	 * 
	 * @param activity
	 * @Description:关闭当前activity
	 */
	public static void backAndfinish(Activity activity) {
		activity.finish();
	}
	/**
	 * 
	 * @param activity
	 * @return
	 * @Description:安全的finish播放的activity
	 */
	public static boolean finishPlayActivity(Activity activity) {
		// Returns false on every path, whether or not finish was called; exceptions thrown by
		// finish are swallowed.
		if (activity == null || activity.isFinishing()) {
			return false;
		} else {
			try {
				activity.finish();
			} catch (Exception e) {
			
			}
			return false;
		}
	}
	/**
	 * 记录电池电量比
	 */
	public static void setBatteryPercent(float m_batteryPercent) { 
		// Stored as given, with no range check; getBatteryPercent returns the last value set, or 0
		// before any call.
		PlayTools.m_batteryPercent = m_batteryPercent;
	}

	/**
	 * 获取电池电量比
	 */
	public static float getBatteryPercent() {
		return m_batteryPercent;
	}

	/**
	 * 获取记录的音量
	 * 
	 * @return 音量值
	 */
	public static int getCurrentVolume() {
		return currentVolume;
	}

	/**
	 * 将bitmap转为圆形bitmap
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// The output is a square whose side is the shorter dimension. A tall image uses its top
		// square: 200x300 takes src (0,0,200,200). A wide image is centred: 300x200 gives clip 50,
		// src (50,0,250,200) and radius 100. roundPx uses integer division, so an odd side of 201
		// gives 100.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		// Clears the new bitmap to transparent, then the grey circle acts as a mask: SRC_IN keeps
		// the source pixels only where the circle was drawn, leaving the corners transparent in
		// the ARGB_8888 output.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 缩放Drawable
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale independently, so the aspect ratio is not kept: 100x50 resized to
		// 200x200 gives factors 2 and 4.
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return new BitmapDrawable(resizedBitmap);
	}

	/**
	 * listview 嵌套GridView 或者 listview嵌套listview, 需要重新计算listview的高，这样listview才能完整显示
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each item view is built afresh (null convertView) and measured with 0, 0, i.e.
			// UNSPECIFIED in both directions, so each height is the item's unconstrained natural
			// height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items: 3 items of 50 px with 2 px dividers give
		// 150 + 2 * 2 = 154. The ListView must already have LayoutParams, since they are changed
		// in place.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
	}

	/**
	 * 获取屏幕状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field locationField = null;
		int locationValue = 0, statusHeight = 0;
		try {
			// Reads the framework's internal status_bar_height resource id by reflection and
			// resolves it to pixels; any failure along the way is printed and leaves the result at
			// 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			locationField = c.getField("status_bar_height");
			locationValue = Integer.parseInt(locationField.get(obj).toString());
			statusHeight = context.getResources().getDimensionPixelSize(
					locationValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * 判断两次播放的是否是同一个专辑
	 * 
	 * @param obj1
	 *            第一次播放的视频
	 * @param obj2
	 *            第二次播放的视频
	 * @return true:相同;false:不同
	 */
	public static boolean isContainSameAlbum(PlayExtraObject obj1,
			PlayExtraObject obj2) {
		// Either object, or either one's A object, being null counts as different; otherwise the
		// two _id values decide.
		if (obj1 == null || obj1.getA() == null || obj2 == null
				|| obj2.getA() == null) {
			return false;
		} else if (obj1.getA()._id != obj2.getA()._id) {
			return false;
		} else
			return true;
	}

	/**
	 * True only when the login response's vip block has code "A00000" and both v_type and type
	 * equal "1"; a null anywhere along the chain gives false.
	 */
	public static boolean isVip() {
		UserInfo uInfo = QYVedioLib.getUserInfo();
		if (uInfo != null && uInfo.getLoginResponse() != null
				&& uInfo.getLoginResponse().vip != null) {
			if (!StringUtils.isEmpty(uInfo.getLoginResponse().vip.code)
					&& !StringUtils.isEmpty(uInfo.getLoginResponse().vip.v_type)
					&& "A00000".equals(uInfo.getLoginResponse().vip.code)
					&& "1".equals(uInfo.getLoginResponse().vip.v_type)
					&& "1".equals(uInfo.getLoginResponse().vip.type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same chain as isVip, but requires v_type "3" and additionally status "1".
	 */
	public static boolean isSilverVip() {
		UserInfo uInfo = QYVedioLib.getUserInfo();
		if (uInfo != null && uInfo.getLoginResponse() != null
				&& uInfo.getLoginResponse().vip != null) {
			if (!StringUtils.isEmpty(uInfo.getLoginResponse().vip.code) 
					&& !StringUtils.isEmpty(uInfo.getLoginResponse().vip.v_type)
					&& !StringUtils.isEmpty(uInfo.getLoginResponse().vip.status)
					&& "A00000".equals(uInfo.getLoginResponse().vip.code)
					&& "3".equals(uInfo.getLoginResponse().vip.v_type)
					&& "1".equals(uInfo.getLoginResponse().vip.type)
					&& "1".equals(uInfo.getLoginResponse().vip.status)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the bitrate used for downloading. When b is false, eObj has no A object, or
	 * open_p2p_down is 0, it returns 32 without reading preferences.
	 */
	public static int getDownLoadRate(boolean b) {
		Map<String, String> type = new HashMap<String, String>();
		if (b && !VideoPlayer.getInstance().eObj.ifNullAObject() && VideoPlayer.getInstance().eObj.getA().open_p2p_down != 0) {
			int rateType = SharedPreferencesFactory.getUserDownloadRateType();
			String[] urls = null;
			// The list comes from getPlayTypeUseInitApp, which may clear the hardware-decode flag
			// as a side effect; entries are used exactly as split, with no trimming.
			if (!StringUtils.isEmpty(PlayTools.getPlayTypeUseInitApp())) {
				urls = PlayTools.getPlayTypeUseInitApp().split(",");
			}
			if (urls != null && urls.length > 0) {
				for (String s : urls) {
					type.put(s, s);
				}
				// 用户选择了128时也支持32
				if (SharedPreferencesFactory
						.getUserDownloadChoiceRateType() == 128) {
					type.put("32", "32");
				}
			}
			// Fallback when the stored rate is 0 or not offered: the first of 4, 8, 16 present
			// wins. E.g. list "4,16" with stored 32 and a choice other than 128 gives 4; with
			// choice 128 the added "32" keeps it at 32. If none of 4, 8, 16 is listed, the stored
			// value is kept.
			if (!type.isEmpty()
					&& (rateType == 0 || !type.containsKey(StringUtils.toStr(rateType, "-1")))) {
				// 下载清晰度在不在列表内
				if (type.containsKey("4")) {
					rateType = 4;
				} else if (type.containsKey("8")) {
					rateType = 8;
				} else if (type.containsKey("16")) {
					rateType = 16;
				}
			}
            //未设置任何值时默认32
			if (rateType == 0) {
				rateType = 32;
			}
			return rateType;
		}
		return 32;
	}
	
	/**
	 * Same selection as getDownLoadRate, but it starts from the stored choice type, takes no b
	 * argument, does not add "32", and falls back to 128 after 16. E.g. list "128" with stored 0
	 * gives 128; an empty list with stored 0 gives 32.
	 */
	public static int getDownLoadChoiceRate() {
		Map<String, String> type = new HashMap<String, String>();
		if (!VideoPlayer.getInstance().eObj.ifNullAObject() && VideoPlayer.getInstance().eObj.getA().open_p2p_down != 0) {
			int rateType = SharedPreferencesFactory.getUserDownloadChoiceRateType();
			
			String[] urls = null;
			if (!StringUtils.isEmpty(PlayTools.getPlayTypeUseInitApp())) {
				urls = PlayTools.getPlayTypeUseInitApp().split(",");
			}
			if (urls != null && urls.length > 0) {
				for (String s : urls) {
					type.put(s, s);
				}
			}
			if (!type.isEmpty()
					&& (rateType == 0 || !type.containsKey(StringUtils.toStr(rateType, "-1")))) {
				// 下载清晰度在不在列表内
				if (type.containsKey("4")) {
					rateType = 4;
				} else if (type.containsKey("8")) {
					rateType = 8;
				} else if (type.containsKey("16")) {
					rateType = 16;
				}else if (type.containsKey("128")) {
					rateType = 128;
				}
			}
            //未设置任何值时默认32
			if (rateType == 0) {
				rateType = 32;
			}
			return rateType;
		}
		return 32;
	}
	
	public static void setScreenMode(int value) {
		try {
			// Writing system settings needs the WRITE_SETTINGS permission; a failure such as
			// SecurityException is printed and ignored.
			Settings.System.putInt(QYVedioLib.s_globalContext
					.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getScreenMode() {
		int defVal = 0;
		try {
			// If the setting cannot be read, the exception is dropped and 0 is returned, the same
			// value as Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL.
			defVal = Settings.System.getInt(
					QYVedioLib.s_globalContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
		}
		return defVal;
	}

	public static String getPlayTypeUseInitApp() {
		// Returns "" when no player data is loaded, which the download-rate pickers treat as an
		// empty list.
		if (VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.ifNullAObject()) {
			return "";
		}
		// With the hardware-decode flag set, tsh is returned only if it is non-empty and neither
		// "-1" nor "0"; otherwise the shared QYVedioLib flag is cleared, so this and later calls
		// use ts and getHWDecodeTypeUseNative returns "-1".
		if (QYVedioLib.isSupportHWDecodeUseNative) {
			if (!StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getA().tsh) 
					&& !"-1".equals(VideoPlayer.getInstance().eObj.getA().tsh)
					&& !"0".equals(VideoPlayer.getInstance().eObj.getA().tsh)) {
				return VideoPlayer.getInstance().eObj.getA().tsh;
			} else {
				QYVedioLib.isSupportHWDecodeUseNative = false;
			}
		}
		return VideoPlayer.getInstance().eObj.getA().ts;
	}

	/**
	 * 根据native查询，Mobile是否支持视频硬解
	 * @return 支持时返回码率列表，不支持返回-1
	 */
	public static String getHWDecodeTypeUseNative() {
		// Returns "-1" when the flag is off, which getPlayTypeUseInitApp may have cleared;
		// otherwise it returns a fixed list in the same comma format that the download-rate
		// pickers split.
		if (!QYVedioLib.isSupportHWDecodeUseNative) {
			return "-1";
		}
		//目前mobile支持的码率
		return "128" + ",4" + ",8" + ",16";
	}

	public static boolean checkApkPkg(Activity atv) {
		PackageInfo appInfo = null;
		try {
			// Returns true when PackageManager finds the fixed package name given here, and false
			// when it throws NameNotFoundException.
			appInfo = atv.getPackageManager().getPackageInfo("com.velreren.video", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
		if(appInfo==null)
			return false;
        else
        	return true;
    }
}
