/*
 * Builds DownloadObject instances from flat argument lists. The shorter overload forwards to the
 * longer one with file size 0 and progress 0, and the longer one copies each argument into the
 * matching field.
 */
package org.velreren.android.corejar.database;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$DownloadStatus;
import org.velreren.android.corejar.model.DownloadObject$PausedReason;
import org.velreren.android.corejar.utils.SimpleUtils;
import org.velreren.android.corejar.utils.StringUtils;

public class DownloadObjectFactory
{
	/**
	 * For callers that have no file size or progress yet.
	 */
	public static DownloadObject createDownLoadObject(String downloadRequestUrl,
			String downloadFileDir, int _id, DownloadObject$DownloadStatus status,
			String id, String tv_id, String imgUrl, String text, String subTitle,
			String fDownloadRequestUrl, int episode, String videoDuration, int cid, String clm, int res_type, DownloadObject$PausedReason pausedReason, boolean isFirstAdded)
	{
		return createDownLoadObject(downloadRequestUrl, downloadFileDir, _id, status, id, tv_id, imgUrl, text, subTitle, fDownloadRequestUrl, episode, videoDuration, 0L, 0.0f, cid, clm, res_type, pausedReason, isFirstAdded);
	}
	
	public static DownloadObject createDownLoadObject(String downloadRequestUrl,
			String downloadFileDir, int _id, DownloadObject$DownloadStatus status,
			String id, String tv_id, String imgUrl, String text, String subTitle,
			String fDownloadRequestUrl, int episode, String videoDuration, long fileSize,
			float progress, int cid, String clm, int res_type, DownloadObject$PausedReason pausedReason, boolean isFirstAdded)
	{
		DownloadObject downloadObject = new DownloadObject(id, tv_id);
    	downloadObject.downloadRequestUrl = downloadRequestUrl;
    	downloadObject.downloadFileDir = downloadFileDir;
    	downloadObject._id = _id;
    	downloadObject.text = text;
    	downloadObject.subTitle = subTitle;
    	downloadObject.fDownloadRequestUrl = fDownloadRequestUrl;
    	// fileName is derived from text rather than passed in. videoDuration is parsed from its
    	// string, falling back to 0 when it is not a number.
    	downloadObject.fileName = SimpleUtils.getDownloadFileName(text);
    	downloadObject.fileSize = fileSize;
    	downloadObject.status = status;
    	downloadObject.progress = progress;
    	downloadObject.imgUrl = imgUrl;
    	downloadObject.episode = episode;
    	downloadObject.videoDuration = StringUtils.toLong(videoDuration, 0);
    	downloadObject.cid = cid;
    	downloadObject.clm = clm;
    	downloadObject.res_type = res_type;
    	downloadObject.pausedReason = pausedReason;
    	downloadObject.isFirstAdded = isFirstAdded;
    	return downloadObject;
	}
}
