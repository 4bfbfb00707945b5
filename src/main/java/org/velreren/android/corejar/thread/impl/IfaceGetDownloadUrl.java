/*
 * Asks the interface server (iface17) for the stream data of one video, passing the video id as
 * arrayOfObject[0], and extracts a single download URL from the JSON reply. paras walks
 * response.header and then response.result.video.res_list.res. It returns the value of a res entry
 * whose res_type equals QYVedioLib.DOWNLOAD_STREAM_CODE. It returns null when the reply is
 * missing, has a nonzero respcode, or has no such entry.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetDownloadUrl extends BaseIfaceDataTask {
	private static int res_type = 1;
	@Override
	protected String getUrl(Context context, Object... arrayOfObject) {
			 
			// only_need_url=1 and type=json are fixed in the query, and the device IMEI is
			// URL-encoded into id.
			StringBuffer sb = new StringBuffer(
					URLConstants.getIFACE_URI())
					.append("iface17?")
					.append("key").append("=")
					.append(QYVedioLib.param_mkey_phone)
					.append("&").append("tv_id").append("=")
					.append(arrayOfObject[0])
					.append("&").append("id").append("=")
					.append(StringUtils.encoding(Utility.getIMEI(context)))
					.append("&").append("ua").append("=")
					.append(StringUtils.encoding(Utility.getMobileModel()))
					.append("&").append("network").append("=")
					.append(NetWorkTypeUtils.getNetWorkType(context))
					.append("&").append("version").append("=")
					.append(QYVedioLib.getClientVersion(context))
					.append("&").append("only_need_url").append("=")
					.append("1")
					.append("&").append("os").append("=")
					.append(Utility.getOSVersionInfo())
					.append("&").append("type").append("=").append("json");

			String requestUrl = sb.toString();
			return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		if(result==null)
			return null;
		
		String serverResponse = (String)result;
		JSONObject jsonResponse = null;
		JSONObject jsonData = null;
		JSONObject jsonVideo = null;
		JSONObject jsonResList = null;
		JSONObject jsonHeader = null;
		JSONObject jsonResult = null;
		String downloadUrl=null;
		
		try {
			jsonData = new JSONObject(serverResponse);
			jsonResponse = readObj(jsonData, "response");
			// When the reply has no response object, Code stays -1 and downloadUrl stays null, so
			// paras returns null.
			int Code = -1;
			if(jsonResponse !=null)
			{
				jsonHeader = readObj(jsonResponse, "header");
				
				Code = readInt(jsonHeader, "respcode");
				if (Code != 0){//错误码非0
					return null;
				}
				jsonResult = readObj(jsonResponse, "result");
				if (jsonResult != null) {
					jsonVideo = readObj(jsonResult, "video");
					jsonResList = readObj(jsonVideo, "res_list");

					// Errors in the res list are printed and not rethrown, so any URL found before
					// the failure is still returned.
					try {
						JSONArray res = readArr(jsonResList,
								"res");
						if (res != null && res.length() > 0) {
							final int len = res.length();
							// The loop does not stop on a match, so when several entries carry the
							// download code the last one wins: matches at index 1 and 3 return
							// index 3's value.
							for (int i = 0; i < len; i++) {
								JSONObject obj = res.getJSONObject(i);
								int res_type = readInt(obj, "res_type");
								if(res_type== QYVedioLib.DOWNLOAD_STREAM_CODE )
								{
									downloadUrl = readString(obj, "value");
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					
			}
		} catch (Exception e) {
			// A failure outside the inner try, such as unparseable text, returns null.
			return null;
		}
		return downloadUrl;
	}

	@Override
	protected int getMethod() {
		return 4185;
	}
}
