/*
 * Holds process-wide client state as static fields: user info, login uid, client version, device
 * id, app type, ad and playback flags and the current album and episode ids. A lazily created
 * singleton carries only the platform and client type, so everything else is shared through static
 * accessors. Callers are expected to assign s_globalContext before initAgent or getOpenUDID, since
 * both pass that field as it stands. getPlayTypeUseInitApp chooses the play type from the data
 * held in mInitApp and may switch hardware decoding off for the rest of the process.
 */
package org.velreren.android.corejar;

import android.content.Context;

import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.oldcache.ICacheManager;
import org.velreren.android.corejar.syncRequest.SyncRequestManager;
import org.velreren.android.corejar.utils.OpenUDID.OpenUDID_manager;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class QYVedioLib {
   /**
    * Created on first getInstance call; the private constructor keeps it the only instance.
    */
   private static QYVedioLib instance;
   /**
    * Static, so initAgent on any instance replaces the one value every caller sees; starts as an
    * empty UserInfo rather than null.
    */
   private static UserInfo userInfo = new UserInfo();
   /**
    * Overrides the package version name when set to a non-empty value; see getClientVersion.
    */
   private static String clientVersion = null;
   /**
    * Filled once by initOpenUDID and then reused by getOpenUDID.
    */
   private static String openUDID = null;

   public static long mPlayTime = -1L;
   public static InitApp mInitApp = new InitApp();
   private static boolean qiShengOn = false;
   private static int oemIdentifier = -1;

   public static String param_mkey_phone;
   public static int mPassCopyright = 0;
   public static Context s_globalContext;

   public static ICacheManager mImageCacheManager;
   /**
    * Instance fields, unlike their neighbours, so they only matter through getInstance().
    */
   private Constants.PLATFORM_TYPE platformType = Constants.PLATFORM_TYPE.GPHONE;
   private Constants.CLIENT_TYPE clientType = Constants.CLIENT_TYPE.BASE_LINE_PHONE;
   public static SyncRequestManager mSyncRequestManager = SyncRequestManager.getInstance();
   public static boolean isSupportHWDecodeUseNative = false;
   public static int isPPSGameCount = -1;
   public static int isRCRemindCount = -1;
   private static Constants.APP_TYPE appType = Constants.APP_TYPE.QIYI_BFQ;
   //mis91 check version update result
   private static boolean mis91UpdateOpen = false;
   //passport login changed
   private static boolean haveChangedPassport = false;
   public static boolean isFromAccuntActivityBack =false;

   public static boolean isLocalOfflineDownloadDir = true;
   public static boolean ifHaveStorageMemory = true;

   public static boolean isStartByBaiduBiLeiZhen = false;
   
   public static boolean isToOpenBillboard = false;

   public static String BaiduBiLeiZhenFilePath = null;

   /* 开始下载码率 */
   public static int DOWNLOAD_STREAM_CODE = 1;

   public static String adVersion = ""; // 广告版本
   public static String adLog = "";

   public static String albumId = "";
   public static String tvId = "";
   public static String loginUid = "";

   /**
    * Synchronized so two threads calling this first cannot each create an instance.
    */
   public synchronized static QYVedioLib getInstance() {
      if (instance == null) {
         instance = new QYVedioLib();
      }
      return instance;
   }

   private QYVedioLib() {
   }

   /**
    * A null argument keeps the previous user info, yet the ResourcesTool init below still runs.
    */
   public void initAgent(UserInfo userInfo) {

      if (userInfo != null) {
         this.userInfo = userInfo;
         // loginUid only changes when the user info carries a login response; otherwise it keeps
         // its earlier value.
         if(null!=this.userInfo.getLoginResponse()) {
            loginUid = this.userInfo.getLoginResponse().getUserId();
         }

      }

      ResourcesTool.init(QYVedioLib.s_globalContext);

   }

   public static void setClientVersion(String v) {
      clientVersion = v;
   }

   /**
    * Falls back to Utility.getVersionName each time clientVersion is reported empty, so the result
    * is not cached.
    */
   public static String getClientVersion(Context context) {
      if (!StringUtils.isEmpty(clientVersion)) {
         return clientVersion;
      }
      return Utility.getVersionName(context);
   }

   /**
    * Syncs OpenUDID_manager only when it is not yet initialized, then copies its id; a later call
    * does nothing once openUDID holds a non-empty value.
    */
   public static void initOpenUDID(Context context) {
      if (StringUtils.isEmpty(openUDID)) {
         if (!OpenUDID_manager.isInitialized()) {
            OpenUDID_manager.sync(context);
         }
         openUDID = OpenUDID_manager.getOpenUDID();
      }
   }

   /**
    * Lazy path uses s_globalContext, so the id depends on that field having been assigned.
    */
   public static String getOpenUDID() {
      if (StringUtils.isEmpty(openUDID)) {
         initOpenUDID(s_globalContext);
      }
      return openUDID;
   }

   public void setClientType(Constants.CLIENT_TYPE clientType) {
      this.clientType = clientType;
   }

   public Constants.CLIENT_TYPE getClientType() {
      return clientType;
   }

   public static void setOEMIdentifer(int identifier){
		oemIdentifier = identifier;
	}

   public static int getOEMIdentifer(){
		return oemIdentifier;
	}

   public void setPlatformType(Constants.PLATFORM_TYPE platformType) {
      this.platformType = platformType;
   }

   public Constants.PLATFORM_TYPE getPlatformType() {
      return platformType;
   }

   public static UserInfo getUserInfo() {
      return userInfo;
   }

   /**
    * 设置是否使用气声登陆
    */
   public static void setQiShengOn(boolean enable) {
      qiShengOn = enable;
   }

   /**
    * 全局的气声登陆开关是否打开
    */
   public static boolean isQiShengOn() {
      return qiShengOn;
   }

   /**
    * 全局气声开关或者用户气声开关是否打开 符合条件即可使用气声登录
    *
    * @param qiShengSwitch
    *           用户气声开关，"1"为打开
    */
   public static boolean isQiShengEnable(String qiShengSwitch) {
      // The global switch wins; otherwise the user switch must equal "1", so "0", "true" or an
      // empty value all give false.
      if (isQiShengOn()) {
         return true;
      }
      if (!StringUtils.isEmpty(qiShengSwitch) && qiShengSwitch.equals("1")) {
         return true;
      }
      return false;
   }

   /**
    * 提醒标志转换为1或0
    */
   public static int getRecordRemind(boolean isRecord) {
      if (isRecord) {
         return 1;
      }
      return 0;
   }

   /**
    * 下载标志转换为1或0
    */
   public static int getRecordIsDownload(boolean isDown) {
      if (isDown) {
         return 1;
      }
      return 0;
   }

   /**
    * 设置当前访问请求是哪个客户端
    */
   public static void setAppType(Constants.APP_TYPE type) {
      appType = type;
   }

   public static Constants.APP_TYPE getApptType() {
      return appType;
   }

   public static boolean isMIS91UpdateOpen() {
      return mis91UpdateOpen;
   }

   public static void setMIS91UpdateOpen(boolean _mis91UpdateOpen) {
      mis91UpdateOpen = _mis91UpdateOpen;
   }

   public static boolean isHaveChangedPassport() {
      return haveChangedPassport;
   }

   public static void setHaveChangedPassport(boolean haveChangedPassport) {
      QYVedioLib.haveChangedPassport = haveChangedPassport;
   }

   public static void setAlbumId(String albumId) {
      QYVedioLib.albumId = albumId;
   }

   public static void resetAlbumIdAndTvId() {
      albumId = "";
      tvId = "";
   }

   public static void setTvId(String tvId) {
      QYVedioLib.tvId = tvId;
   }

   public static void setLoginUid(String loginUid) {
      QYVedioLib.loginUid = loginUid;
   }

   public static void resetLoginUid() {
      QYVedioLib.loginUid = "";
   }

   /**
    * qos config 使用初始化中 init app返回的tsType 返回； 硬解使用android 硬解
    * Native的tshtype 后台有配置 使用后台下发type 其他使用tsType
    */
   public static String getPlayTypeUseInitApp() {

      // Native hardware decoding uses tsh_type only when it is non-empty and neither "-1" nor "0";
      // for example tsh_type "0" clears the flag and returns tsType.
      if (QYVedioLib.isSupportHWDecodeUseNative) {
         if (!StringUtils.isEmpty(mInitApp.tsh_type) && !"-1".equals(mInitApp.tsh_type)
               && !"0".equals(mInitApp.tsh_type)) {
            return mInitApp.tsh_type;
         } else {
            // The flag stays false afterwards, so later calls return tsType without checking
            // tsh_type again.
            QYVedioLib.isSupportHWDecodeUseNative = false;
         }
      }
      return mInitApp.tsType;
   }
}
