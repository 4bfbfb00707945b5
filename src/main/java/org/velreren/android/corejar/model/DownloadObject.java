/*
 * Describes one download task and carries it between Android components as a Parcelable. Its
 * identity is DOWNLOAD_KEY, built as albumId_tvId by the id and Parcel constructors and by
 * readFromParcel. equals and hashCode use that key, and update copies state only from an object
 * with the same key. writeToParcel, the Parcel constructor and readFromParcel must keep one field
 * order. p2pDownloadUrl, stopedByPlaying, downloadWay, fid, vid, pps and promptCode are not
 * parceled.
 */
package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.android.corejar.utils.StringUtils;

/**
 * 定义下载的对象
 */
@SuppressWarnings("serial")
public class DownloadObject implements Parcelable, Serializable {

	/** 下载对象唯一标识 */
	public String DOWNLOAD_KEY;
	
	/** P2P Url */
	public String p2pDownloadUrl;
		/** 是否停止进入缓冲 */
	public boolean stopedByPlaying = false;
	/** 是否第一次添加,第一次添加不用暂停任务 */
	public boolean isFirstAdded = false;
	
	public int downloadWay = -1; //0--http; 1--p2p; 2--both; -1--not set
	/** 专辑ID */
	private String albumId = null;
	/** TV_ID */
	private String tvId = null;
	/** 下载url */
	public String downloadRequestUrl;
	/** 下载保存路径 */
	public String downloadFileDir;
	/** DB记录的ID */
	public int _id;
	/** 展示名称 */
	public String text;
	/** 展示子标题 */
	public String subTitle;	
	/** 下载文件url */
	public String fDownloadRequestUrl;
	/** 下载后文件的名称 */
	public String fileName;
	/** 文件的大小 */
	public long fileSize;
	/** 下载状态 ，显示更新*/
	public DownloadObject$DownloadStatus status;
	/** 下载进度 ，显示更新*/
	public float progress;
	/** 下载图片url */
	public String imgUrl;
	/** 分集 ，显示*/
	public int episode;
	/** 视频时长，显示 */
	public long videoDuration;
	/** 频道ID 用于统计*/
	public int cid;	
	/** fid 统计使用*/
	public String fid="";
	/** vid 统计使用*/
	public String vid="";
	/** clm 统计使用*/
	@SuppressWarnings("unused")
	public String clm;
	/** 统计使用 */
	public int res_type;
	/** 统计专辑pps值 */
	@SuppressWarnings("unused")
	public int pps;
	/** 发生暂停的原因 */
	public DownloadObject$PausedReason pausedReason=DownloadObject$PausedReason.MANUALLY;
	
	public int promptCode;
	/** 下载请求的来源，用于统计 */
	public DownloadObject$DownloadSource downloadSource;

	/**
	 * 构造函数
	 */
	public DownloadObject(String albumId,String tvId) {
		downloadSource = DownloadObject$DownloadSource.DOWNLOAD_DEFAULT;
		pausedReason = DownloadObject$PausedReason.MANUALLY;
		downloadWay = -1;
		this.albumId = albumId;
		this.tvId = tvId;
		DOWNLOAD_KEY = albumId+"_"+tvId;
	}
	
	/**
	 * Leaves DOWNLOAD_KEY null, so this object equals only itself and uses Object's hash.
	 */
	public DownloadObject() {
		downloadSource = DownloadObject$DownloadSource.DOWNLOAD_DEFAULT;
		pausedReason = DownloadObject$PausedReason.MANUALLY;
		
	}
	/**
	 * Android looks up this static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<DownloadObject> CREATOR = new DownloadObjectCreator();

	/**
	 * Reads in exactly the order writeToParcel writes: enums travel as Serializable and
	 * isFirstAdded as one byte. Fields that are not parceled keep their initial values, e.g. fid
	 * and vid stay "" and downloadWay stays -1.
	 */
	public DownloadObject(Parcel source) {
		this.albumId = source.readString();
		this.tvId = source.readString();
		this.downloadRequestUrl = source.readString();
		this.downloadFileDir=source.readString();
		this._id=source.readInt();
		this.text=source.readString();
		this.subTitle=source.readString();
		this.fDownloadRequestUrl=source.readString();
		this.fileName=source.readString();
		this.fileSize=source.readLong();
		this.status=(DownloadObject$DownloadStatus)source.readSerializable();
		this.progress=source.readFloat();
		this.imgUrl=source.readString();
		this.episode=source.readInt();
		this.videoDuration=source.readLong();
		this.cid=source.readInt();
		this.clm=source.readString();
		this.res_type=source.readInt();
		this.pausedReason=(DownloadObject$PausedReason)source.readSerializable();
		this.isFirstAdded = source.readByte() != 0;
		this.downloadSource=(DownloadObject$DownloadSource)source.readSerializable();
		DOWNLOAD_KEY = albumId+"_"+tvId;
	}

	/**
	 * 获得专辑id
	 */
	public String getAlbumId(){
		return this.albumId;
	}
	
	/**
	 * 获得Tv值
	 */
	public String getTVId(){
		return this.tvId;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("_id:" + _id +"\n");
		sb.append("episode:" + episode);
		
		
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	

	/**
	 * Changing this order needs the same change in the Parcel constructor and readFromParcel, or
	 * values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(albumId);
		dest.writeString(tvId);
		dest.writeString(downloadRequestUrl);
		dest.writeString(downloadFileDir);
		dest.writeInt(_id);
		dest.writeString(text);
		dest.writeString(subTitle);
		dest.writeString(fDownloadRequestUrl);
		dest.writeString(fileName);
		dest.writeLong(fileSize);
		dest.writeSerializable(status);
		dest.writeFloat(progress);
		dest.writeString(imgUrl);
		dest.writeInt(episode);
		dest.writeLong(videoDuration);
		dest.writeInt(cid);
		dest.writeString(clm);
		dest.writeInt(res_type);
		dest.writeSerializable(pausedReason);
		dest.writeByte((byte) (isFirstAdded ? 1 : 0));
		dest.writeSerializable(downloadSource);
	}

	/**
	 * Same reads as the Parcel constructor but into an existing object, so fields that are not
	 * parceled keep their current values.
	 */
	public void readFromParcel(Parcel source) {
		this.albumId = source.readString();
		this.tvId = source.readString();
		this.downloadRequestUrl = source.readString();
		this.downloadFileDir=source.readString();
		this._id=source.readInt();
		this.text=source.readString();
		this.subTitle=source.readString();
		this.fDownloadRequestUrl=source.readString();
		this.fileName=source.readString();
		this.fileSize=source.readLong();
		this.status=(DownloadObject$DownloadStatus)source.readSerializable();
		this.progress=source.readFloat();
		this.imgUrl=source.readString();
		this.episode=source.readInt();
		this.videoDuration=source.readLong();
		this.cid=source.readInt();
		this.clm=source.readString();
		this.res_type=source.readInt();
		this.pausedReason=(DownloadObject$PausedReason)source.readSerializable();
		this.isFirstAdded = source.readByte() != 0;
		this.downloadSource=(DownloadObject$DownloadSource)source.readSerializable();
		DOWNLOAD_KEY = albumId+"_"+tvId;
	}
	
	/**
	 * Two objects built from ("a1", "t9") are equal; otherwise only the same instance matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DownloadObject 
				&& !StringUtils.isEmpty(((DownloadObject) o).DOWNLOAD_KEY)
				&& ((DownloadObject) o).DOWNLOAD_KEY.equals(DOWNLOAD_KEY)){
			return true;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: objects with the same key hash alike.
		if (!StringUtils.isEmpty(DOWNLOAD_KEY)) {
			return DOWNLOAD_KEY.hashCode();
		}
		return super.hashCode();
	}

	/**
	 * obj must be non-null. The ids, the key, p2pDownloadUrl, stopedByPlaying, downloadWay, fid,
	 * vid, pps and promptCode are not copied.
	 */
	public void update(DownloadObject obj) {
		if (!obj.equals(this)){
			return ;
		}
		downloadRequestUrl = obj.downloadRequestUrl;
		downloadFileDir=obj.downloadFileDir;
		_id=obj._id;
		text=obj.text;
		subTitle=obj.subTitle;
		fDownloadRequestUrl=obj.fDownloadRequestUrl;
		fileName=obj.fileName;
		fileSize=obj.fileSize;
		status=obj.status;
		progress=obj.progress;
		imgUrl=obj.imgUrl;
		episode=obj.episode;
		videoDuration=obj.videoDuration;
		cid=obj.cid;
		clm=obj.clm;
		res_type=obj.res_type;
		pausedReason=obj.pausedReason;
		isFirstAdded = obj.isFirstAdded;
		downloadSource=obj.downloadSource;
	}
}
