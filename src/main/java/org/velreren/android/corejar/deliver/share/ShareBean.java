/*
 * Carries the data for one share action: channel, title, link, image, description, per-platform
 * title and text pairs, and a set of statistics parameters, as a ModuleBean that can travel in a
 * Parcel. The int constructor tags the action code with module bits unless the code already has
 * them. The Parcel constructor and writeToParcel must keep the same field order, because a Parcel
 * is read back by position; CREATOR sends unparcelling through that constructor. The rpage,
 * isShowPaopao, context and playerHandler fields and the inherited mAction are not parcelled, so
 * they are not carried into a copy rebuilt through CREATOR.
 */
package org.velreren.android.corejar.deliver.share;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 分享数据
 *
 */
public class ShareBean extends ModuleBean implements Parcelable {
	//分享平台微信
    public static final String WX = "wechat";
    /**
     * The platform identifiers are plain string values; nothing in this class compares them with
     * platform or channelType, so callers choose which field holds them.
     */
    public static final String WXPYQ = "wechatpyq";
    //分享平台QQ
    public static final String QQ = "qq";
    public static final String QZONE = "qqsp";
    //分享平台weibo
    public static final String WB = "xlwb";
    //分享平台zfb
    public static final String ZFB = "zfb";
    public static final String FB = "fb";
	public static final String LINE = "line";
    public static final String PAOPAO = "paopao";
    
    /**
     * 分享的渠道
     */
    private int channelType;

    /**
     * 分享的标题
     */
    private String title = "";

    /**
     * 分享的链接URL
     */
    private String url = "";

    /**
     * 分享的图片URL
     */
    private String bitmapUrl = "";

    /**
     * 分享的描述
     */
    private String des = "";

    /**
     * 频道映射，在微信分享中用于限定分享的类型，如视频，文字等
     */
    private int shareType;

    /**
     * paopao分享  没有标题，des和原url的对应关系
     */
    private String paopaoFeedShareData = "";

    /**
     * paopao的json
     */
    private String paopaoJson = "";

    /**
     * apk版段传入的paopao json 为空时
     * videoShareWithFeed 设置成1时要走跑跑分享逻辑
     */
    private int videoShareWithFeed = 0;

    //来自于哪个平台
    private String platform;

    //来自于哪个模块
    private String from;

    //默认分享图片
    private int defaultPicRsID = ResourcesTool.getResourceIdForDrawable("phone_album_default");

    /**
     * pingback统计参数 c1
     */
    private String c1 = "";

    /**
     * pingback统计参数， 分享 s1 参数
     */
    private String s1 = "";

    /**
     * pingback统计参数， 页面 s2 参数
     */
    private String s2 = "";

    /**
     * 埋点s3
     */
    private String s3 = "";

    /**
     * pingback统计参数， 页面 r参数
     */
    private String r = "";
    /**
     * rpage is left out of both writeToParcel and the Parcel constructor, so it is null on an
     * instance rebuilt from a Parcel.
     */
    private String rpage;

    /**
     * r1 is declared further down with the later fields; it is both the last value written and the
     * last one read, which keeps it at the tail of both lists.
     */
    public String getR1() {
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    /**
     * 区分直播和点播Pingback
     */
    private int is_zb;

    private int _pc;

    /**
     * 视频类型
     */
    private String ctype = "";

    private String _t = "";

    private String tvfcs = "";

    private String tvid = "";

    /**
     * Defaults to false and goes through the Parcel as an int, not a boolean.
     */
    private boolean isLandscape = false;

    /**
     * 播放记忆
     */
    private String loacation;

    /**
     * 微博拌言
     */
    private String weiboText;
    private String vv;
    /**
     * isShowPaopao, context and playerHandler are public and are set directly rather than through
     * setters. None of the three is parcelled, so a copy made through CREATOR has false and two
     * nulls.
     */
    public boolean isShowPaopao;

    private String r1;

    public Context context;
    public Handler playerHandler;
    private String dn;

    /** 视频所在页面 */
    private String rseat;

    /** 我想说文案内容 */
    private String pu;

    /** 分享所在页面 */
    private String shareC1;

    /** 分享埋点所在页面的视频播放进度 */
    private String shareLocation;

    /** 分享最终跳转的目标物料 */
    private String shrtgt;

    /** 调用系统分享的场景 */
    private String shrtp;

    /**微信朋友圈，标题 */
    private String wxTitle;
    /**微信朋友圈，正文 */
    private String wxText;

    /**微信朋友，标题 */
    private String wxFriendTitle;
    /**微信朋友,正文 */
    private String wxFriendText;

    /**微博，标题 */
    private String wbTitle;
    /**微博，正文 */
    private String wbText;

    /**QQ，标题 */
    private String qqTitle;
    /**QQ，正文 */
    private String qqText;

    /**空间，标题 */
    private String zoneTitle;
    /**空间，正文 */
    private String zoneText;

    /**支付宝，标题 */
    private String aliTitle;
    /**支付宝，正文 */
    private String aliText;

    /**
     * Uses action 100, which has no bits above the low 22, so it is stored as 0x1800000 | 100 =
     * 0x1800064.
     */
    public ShareBean() {
        this(100);
    }

	/**
	 * mAction is inherited from ModuleBean. An action is kept unchanged when checkHasModule finds
	 * bits above the low 22; otherwise the prefix 0x1800000 is ORed in. For example, 0x1800005
	 * stays as it is and 5 becomes 0x1800005, so both forms end up equal.
	 */
	public ShareBean(int mAction) {
		if (checkHasModule(mAction)) {
			this.mAction = mAction;
		} else {
			this.mAction = 0x1800000 | mAction;
		}
    }
    
    // 高位不为0表示action中已带有模块标识
    private boolean checkHasModule(int mAction) {
        // ~0x3fffff clears the low 22 bits and leaves only the module part; a positive remainder
        // means the caller already supplied one. A negative action has its sign bit in that part,
        // so the remainder is negative, the test fails and the prefix is ORed in as well.
        return (mAction & ~0x3fffff) > 0 ? true : false;
    }
    
    /**
     * Field initializers run before this body, so the drawable lookup for defaultPicRsID and the
     * empty-string defaults happen first and are then overwritten. A null written on the sending
     * side comes back as null, not as the empty default. This constructor never calls the int
     * constructor, so it does not assign mAction.
     */
    public ShareBean(Parcel source) {
        channelType = source.readInt();
        title = source.readString();
        url = source.readString();
        bitmapUrl = source.readString();
        des = source.readString();
        shareType = source.readInt();
        paopaoFeedShareData = source.readString();
        paopaoJson = source.readString();
        videoShareWithFeed = source.readInt();
        platform = source.readString();
        from = source.readString();
        defaultPicRsID = source.readInt();
        c1 = source.readString();
        s1 = source.readString();
        s2 = source.readString();
        s3 = source.readString();
        r = source.readString();
        is_zb = source.readInt();
        _pc = source.readInt();
        ctype = source.readString();
        _t = source.readString();
        tvfcs = source.readString();
        tvid = source.readString();
        // Only exactly 1 maps back to true; writeToParcel emits 1 or 0.
        isLandscape = source.readInt() == 1;
        loacation = source.readString();
        weiboText = source.readString();
        vv = source.readString();
        dn = source.readString();

        // From rseat onward the reads follow the second half of writeToParcel. The title and text
        // pairs come in the order WeChat moments, WeChat friend, Weibo, QQ, Qzone, Alipay, which
        // matches the write side pair by pair.
        rseat = source.readString();
        pu = source.readString();
        shareC1 = source.readString();
        shareLocation = source.readString();
        shrtgt = source.readString();
        shrtp = source.readString();
        wxTitle = source.readString();
        wxText = source.readString();

        wxFriendTitle = source.readString();
        wxFriendText = source.readString();

        wbTitle = source.readString();
        wbText = source.readString();

        qqTitle = source.readString();
        qqText = source.readString();

        zoneTitle = source.readString();
        zoneText = source.readString();

        aliTitle = source.readString();
        aliText = source.readString();
        // Read last because it is the final value written; a read added after it would consume
        // data that was never written.
        r1 = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. Each value must be read at the same position
        // and with the same type by the Parcel constructor; otherwise every later read is
        // misaligned. A new field has to be added at the same point on both sides.
        dest.writeInt(channelType);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(bitmapUrl);
        dest.writeString(des);
        dest.writeInt(shareType);
        dest.writeString(paopaoFeedShareData);
        dest.writeString(paopaoJson);
        dest.writeInt(videoShareWithFeed);
        dest.writeString(platform);
        dest.writeString(from);
        dest.writeInt(defaultPicRsID);
        dest.writeString(c1);
        dest.writeString(s1);
        dest.writeString(s2);
        dest.writeString(s3);
        dest.writeString(r);
        dest.writeInt(is_zb);
        dest.writeInt(_pc);
        dest.writeString(ctype);
        dest.writeString(_t);
        dest.writeString(tvfcs);
        dest.writeString(tvid);
        // Stored as 1 or 0 to match the int that the Parcel constructor compares with 1.
        dest.writeInt(isLandscape ? 1 : 0);
        dest.writeString(loacation);
        dest.writeString(weiboText);
        dest.writeString(vv);
        dest.writeString(dn);
        dest.writeString(rseat);
        dest.writeString(pu);
        dest.writeString(shareC1);
        dest.writeString(shareLocation);
        dest.writeString(shrtgt);
        dest.writeString(shrtp);
        dest.writeString(wxTitle);
        dest.writeString(wxText);

        dest.writeString(wxFriendTitle);
        dest.writeString(wxFriendText);

        dest.writeString(wbTitle);
        dest.writeString(wbText);

        dest.writeString(qqTitle);
        dest.writeString(qqText);

        dest.writeString(zoneTitle);
        dest.writeString(zoneText);

        dest.writeString(aliTitle);
        dest.writeString(aliText);
        dest.writeString(r1);
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the argument as given with no null check, so passing null replaces the
     * empty-string default, and that null is what writeToParcel later writes.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getPaopaoFeedShareData() {
        return paopaoFeedShareData;
    }

    public void setPaopaoFeedShareData(String paopaoFeedShareData) {
        this.paopaoFeedShareData = paopaoFeedShareData;
    }

    public String getPaopaoJson() {
        return paopaoJson;
    }

    public void setPaopaoJson(String paopaoJson) {
        this.paopaoJson = paopaoJson;
    }

    public int getVideoShareWithFeed() {
        return videoShareWithFeed;
    }

    public void setVideoShareWithFeed(int videoShareWithFeed) {
        this.videoShareWithFeed = videoShareWithFeed;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public int getIs_zb() {
        return is_zb;
    }

    public void setIs_zb(int is_zb) {
        this.is_zb = is_zb;
    }

    public int get_pc() {
        return _pc;
    }

    public void set_pc(int _pc) {
        this._pc = _pc;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getTvfcs() {
        return tvfcs;
    }

    public void setTvfcs(String tvfcs) {
        this.tvfcs = tvfcs;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getLoacation() {
        return loacation;
    }

    public void setLoacation(String loacation) {
        this.loacation = loacation;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

	/**
	 * Replaces the id the field initializer obtained from ResourcesTool; the value is parcelled as
	 * a plain int.
	 */
	public void setDfPicId(int defaultPic) {
		this.defaultPicRsID = defaultPic;
	}

	public int getDfPicId() {
		return this.defaultPicRsID;
	}

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRseat() {
        return rseat;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public String getPu() {
        return pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getShareC1() {
        return shareC1;
    }

    public void setShareC1(String shareC1) {
        this.shareC1 = shareC1;
    }

    public String getShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(String shareLocation) {
        this.shareLocation = shareLocation;
    }

    public String getShrtgt() {
        return shrtgt;
    }

    public void setShrtgt(String shrtgt) {
        this.shrtgt = shrtgt;
    }

    public String getShrtp() {
        return shrtp;
    }

    public void setShrtp(String shrtp) {
        this.shrtp = shrtp;
    }

    /**
     * weiboText is a separate field from wbText. The two are stored and parcelled independently,
     * and nothing here copies one into the other.
     */
    public String getWeiboText() {
        return weiboText;
    }

    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getWbText() {
        return wbText;
    }

    public void setWbText(String wbText) {
        this.wbText = wbText;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    public String getWxText() {
        return wxText;
    }

    public void setWxText(String wxText) {
        this.wxText = wxText;
    }

    public String getWxFriendTitle() {
        return wxFriendTitle;
    }

    public void setWxFriendTitle(String wxFriendTitle) {
        this.wxFriendTitle = wxFriendTitle;
    }

    public String getWxFriendText() {
        return wxFriendText;
    }

    public void setWxFriendText(String wxFriendText) {
        this.wxFriendText = wxFriendText;
    }

    public String getWbTitle() {
        return wbTitle;
    }

    public void setWbTitle(String wbTitle) {
        this.wbTitle = wbTitle;
    }

    public String getAliText() {
        return aliText;
    }

    public void setAliText(String aliText) {
        this.aliText = aliText;
    }

    public String getAliTitle() {
        return aliTitle;
    }

    public void setAliTitle(String aliTitle) {
        this.aliTitle = aliTitle;
    }

    public String getZoneText() {
        return zoneText;
    }

    public void setZoneText(String zoneText) {
        this.zoneText = zoneText;
    }

    public String getZoneTitle() {
        return zoneTitle;
    }

    public void setZoneTitle(String zoneTitle) {
        this.zoneTitle = zoneTitle;
    }

    public String getQqText() {
        return qqText;
    }

    public void setQqText(String qqText) {
        this.qqText = qqText;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field; the framework calls it to rebuild instances
     * on the receiving side.
     */
    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
		@Override
		public ShareBean createFromParcel(Parcel parcel) {
			// Goes through the Parcel constructor, which skips the int constructor, so no module
			// prefix is applied here.
			return new ShareBean(parcel);
		}

		@Override
		public ShareBean[] newArray(int i) {
			// The array elements start as null, and the caller fills them in.
			return new ShareBean[i];
		}
	};

    /**
     * rpage is not parcelled, so a value set here does not reach a copy unparcelled through
     * CREATOR.
     */
    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    @Override
    public String toString() {
        // Only url, title, des and bitmapUrl are printed, so logged output leaves out the
        // statistics fields and the per-platform texts.
        return "ShareBean{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", des='" + des + '\'' +
                ", bitmapUrl='" + bitmapUrl + '\'' +
                '}';
    }
}
