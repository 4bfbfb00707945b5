/*
 * Holds the configuration the app receives at startup: update-state and launch-type constants plus
 * ad, user, upgrade and feature settings. The nested start, channel start, version and ad server
 * objects are created with the instance, so they are non-null unless reassigned. setDp is the only
 * method with logic. It keeps the raw dp string and rebuilds mDpList from its comma-separated
 * parts.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

public class InitApp {
  /** 该"newversion"已经是最新版本, 不需要更新 */
  public static final int VERSION_NOUPDATE = 0;
  /** 该"newversion"不是最新版本, 但不是强制升级 */
  public static final int VERSION_NEEDUPDATE = 1;
  /** 该"newversion"不是最新版本, 而且必须升级 */
  public static final int VERSION_FORCEUPDATE = 2;
  /** 疑似web服务被暂停*/
  public static final int VERSION_PAUSE_SERVICE = -1;
  
  /**
   * Compared against DEVICE_TYPE_PAD or DEVICE_TYPE_PHONE, which are Strings, so a check needs
   * equals rather than ==.
   */
  public String device_type;
  public static final String DEVICE_TYPE_PAD = "1";
  public static final String DEVICE_TYPE_PHONE = "2";

  public static final String KEY_INIT_TYPE = "KEY_INIT_TYPE";
  public static final int INIT_TYPE_NORMAL = 0;
  /** 推送消息的类型 */
  public static final int INIT_TYPE_FROM_PUSH_MSG = 4;
  /** 来自小窗口发来的消息 */
  public static final int INIT_TYPE_FORM_MINI = 2;
  public static final int INIT_TYPE_FORM_MINI_NO_START_APP = 3;
  /**
   * Has the value 4, the same as INIT_TYPE_FROM_PUSH_MSG. A switch cannot list both as separate
   * cases, and an int holding 4 matches either constant.
   */
  public static final int INIT_TYPE_FROM_BAIDU_PUSH = 4;
  /**启动小窗*/
  public static final int INIT_TYPE_START_MINI = 5;
  /**直接用home键，实现的快启动*/
  public static final int INIT_TYPE_START_FROM_HOME = 6;
  public int unreason = 0;
  public String unurl = null;
  public String open_qs = null;
  public String open_qm = null;
  public String pps_down = null;
  /** 悠视升级数据返回地址*/
  public String ppsurl;
  /** 是否直接安装, 0:由用户提示安装,1: 该apk下载完成后,立刻安装*/
  public int ppsinstall;
  /** 悠视最新版本安装包名称*/
  public String ppspack;
  /** init接口是否切换到小窗口*/
  public int ppslog;
  /** 判断所有依赖于91的用户行为统计, 如果"open_91"为0, 那么忽悠该"ppslog"的值*/
  public String open_91;
  /** 0不生效, 1生效, 外链地址点击切换video*/
  public int gpad;
  /** init数据接口的时间, 该字段给动态更新提供中间值时间戳*/
  public long time = 0;
  /**
   * 商业化检测
   */
  /** taguptime, 商业化检测的周期时间*/
  public String taguptime;
  public AdServer mAdServer = new AdServer();
  public InitApp$Start start = new InitApp$Start();
  public InitApp$Channel_Start channelStart = new InitApp$Channel_Start();
  /** 影片广告请求超时时间 */
  public int mp4_ad_to = 5;

  /**图片base64编码*/
  public String ad_bin;
  /**按照广告地址解析到的图片地址*/
  public String ad_url;
  public String adpic;
  public String adpic2;
  public String adjson;

  public String mUserLoginCode = null;
  public String mUid = null;
  public String mUname = null;
  public String dname;
  public String icon = null;
  public String mAuth = null;
  /** 用来加密的密文数据 */
  public String mSign;
  public UserInfo.Vip mVip = null;
  public String kl = null;
  
  /**
   * 所有视频播放页面缓存切片小模型评率的设置
   */
  public String cs;
  
  // 个人中心发现页右三角提示的详情页
  public String vipvr;

  public String loadingImg = "";
  public String[] loadingImgArry;
  
  // 发现页图片数据接口时间
  public int discoverUpTime = 0;
  
  //首页涂鸦样板接口上次更新时间
  public int myMainUpTime = 0;
  
  /**
   * 乐播投屏的走的配置接口
   */
  public String slots;
  
  /**
   * 动态更新的版本号
   */
  public int soup;
  public String version_so;
  
  public int crc;
  
  public String crcip;
  
  
  public ArrayList soFileArr;

  /**
   * Assign this only through setDp. Writing the field directly leaves mDpList out of step with it.
   */
  protected String dp;
  public List mDpList;
  
  /** 是否明天7点为会员的最后一天	1:是7， 0：否 */
  public int vip7;
  
  /** 内外链是否把搜狐视频变成91发送给外面，==1，发送 */
  public int upto91;
  
  /** 类型 0:默认是原生, 1网页*/
  public String type;
  
  /** 开机信息提示类型,可为空	开机信息提示类型{ "1":"sms","2":"svc","3""每个接口的开机提示标志" } */
  public String sms;
  
  public String tsType;//服务端兼容新老客户端
  
  public int bottom_tips_position;

  
  //gps下载应用商店弹评论标识
  public String tsh_type;
  
  //从应用商店下载收集音乐的控制开关
  public String download_limit;
  
  //升级信息 --- 解析号都是从1到5(1-5)
  public String upgrade_percent;
  
  //是否换成新的splash
  public String show_ad;
  //吸底广告dolby独播库,分隔符英文逗号
  public String vldl;
  //不限网络下载网络类型
  public String nldl;
  
  public InitApp$Version version = new InitApp$Version();
  
  public int respcode = -1;
  
  //vip内测用户
  public String vip_show_ad;
  
  //创建用户id的时间戳
  public String did;
  
  /**
   * 如果用户点赞成功的话，弹框次数开关，如果-1的话，不控制
   */
  public int activitiyOpen = 0;

  /**
   * Stores dp first, so the raw text is kept even when parsing is skipped. An empty dp returns
   * before mDpList is touched, which leaves any earlier list in place.
   */
  public void setDp(String dp) {
        this.dp = dp;
        if(StringUtils.isEmpty(dp)) {
            return;
        }
        // The list is replaced before the array check. If that check returns early, mDpList is a
        // new empty list rather than null.
        mDpList = new ArrayList();
        // String.split drops trailing empty parts. For example, "1,2," gives two pieces, while
        // "1,,2" gives three pieces with an empty one in the middle.
        String[] dpArr = dp.split(",");
        if(StringUtils.isEmptyArray(dpArr)) {
            return;
        }
        for(String d : dpArr) {
            // Adds one boxed int per piece, in order, passing -1 to StringUtils.toInt as its
            // second argument. For example, "7,8,9" yields three entries.
            mDpList.add(StringUtils.toInt(d, -1));
        }
    }

}
