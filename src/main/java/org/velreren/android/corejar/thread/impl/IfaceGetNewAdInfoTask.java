/*
 * Requests ad info for one ad slot and parses the reply into a NewAdInfoResult of AD objects.
 * getUrl must run before paras on the same instance, because it stores the slot id that paras
 * stamps on the result and on each ad. The reply's response.header supplies respcode and reason.
 * Only respcode 0 with a result object leads on to the adinfo array; every other outcome returns
 * the result with just slot, reason and code set.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.AD;
import org.velreren.android.corejar.model.NewAdInfoResult;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetNewAdInfoTask extends BaseIfaceDataTask {

	/**
	 * Slot id saved by getUrl from params[0] and copied into the parsed result and into every AD;
	 * it stays 0 if paras runs first.
	 */
	private int slotId;

	@Override
	protected int getMethod() {
		return 4151;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// Without parameters there is no slot id, so no URL is built and null is returned.
		if (StringUtils.isEmptyArray(params)) {
			return null;
		}
		// params[0] must be an Integer; any other type throws ClassCastException here.
		this.slotId = (Integer) params[0];
		// page_number is params[1] only when StringUtils.isEmptyArray(params, 2) is false and
		// empty otherwise; page_size is fixed at 30, and the same OpenUDID value fills both udid
		// and openudid.
		StringBuffer urlBuffer = new StringBuffer(URLConstants.getIFACE_URI())
				.append("getNewAdInfo?").append("key").append("=")
				.append(QYVedioLib.param_mkey_phone)
				.append("&version")
				.append("=").append(QYVedioLib.getClientVersion(context))
				.append("&id").append("=")
				.append(StringUtils.encoding(Utility.getIMEI(context)))
				.append("&type=json")
				.append("&slotid").append("=")
				.append(params[0])
				.append("&page_number")
				.append("=")
				.append(StringUtils.isEmptyArray(params, 2) ? "" : params[1])
				.append("&page_size")
				.append("=").append(30)
				.append("&udid").append("=")
				.append(QYVedioLib.getOpenUDID())
				.append("&openudid").append("=")
				.append(QYVedioLib.getOpenUDID())
				.append("&uniqid").append("=")
				.append(Utility.getMacAddress(context));
		String requestUrl = urlBuffer.toString();
		DebugLog.log("IfaceGetNewAdInfoTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		// A null or Integer result means the request failed, so nothing is parsed.
		if (result == null || result instanceof Integer) {
			return null;
		}
		String json = (String) result;
		DebugLog.log("IfaceGetNewAdInfoTask", "result = " + json);
		JSONObject jsonObj = null;
		JSONArray adInfoArray = null;
		JSONObject response = null;
		// Header
		JSONObject header = null;
		int respcode;
		// Reslut
		JSONObject resultObj = null;
		JSONObject adInfoObj = null;
		AD ad = null;
		NewAdInfoResult newAdInfoResult = null;
		try {
			jsonObj = new JSONObject(json);
			response = readObj(jsonObj, "response");
			header = readObj(response, "header");
			// The result is created before respcode is checked, so every path without an exception
			// returns it with slot, reason and respcode filled.
			newAdInfoResult = new NewAdInfoResult();
			newAdInfoResult.setSlotid(slotId);
			newAdInfoResult.setReason(readString(header, "reason"));
			newAdInfoResult.setRespcode(readInt(header, "respcode"));
			respcode = readInt(header, "respcode");
			// Codes -1, -999 and -1000 return at once, and so does every other nonzero code in the
			// else branch; both paths give the same header-only result.
			if (respcode == -1
					|| respcode == -999
					|| respcode == -1000) {
				return newAdInfoResult;
			} else if (respcode == 0) {
				resultObj = readObj(response, "result");
				// A success code without a result object still returns the header-only result.
				if (resultObj == null) {
					return newAdInfoResult;
				}
			} else {
				return newAdInfoResult;
			}

			adInfoArray = readArr(resultObj, "adinfo");

			// A missing adinfo array returns the result with no ads rather than null.
			if (adInfoArray == null) {
				return newAdInfoResult;
			}
			for (int i = 0; i < adInfoArray.length(); i++) {
				adInfoObj = adInfoArray.getJSONObject(i);
				ad = new AD();

				ad.ad_id = readInt(adInfoObj, "id");
				ad.partner_id = readInt(adInfoObj, "partner_id");
				ad.type = readInt(adInfoObj, "type");
				ad.is_qiyi = readInt(adInfoObj, "is_qiyi");
				ad.open_type = readInt(adInfoObj, "open_type");
				// The common fields are read for every ad; most strings pass "" as the third
				// readString argument, while popup_pic below uses the two-argument form.
				ad.ad_name = readString(adInfoObj, "ad_name", "");
				ad.ad_desc = readString(adInfoObj, "ad_desc", "");
				ad.pack_name = readString(adInfoObj, "pack_name", "");
				ad.pack_version = readString(adInfoObj, "pack_version", "");

				// Extra fields depend on ad.type. Types 0 and 1 carry link and picture fields,
				// with 0 adding app_details and app_dp. Types 3 to 5 carry icon fields plus album,
				// column or page ids. Type 2 and any other value get only the common fields.
				switch (ad.type) {
				case 0:
					ad.ad_link = readString(adInfoObj, "ad_link", "");
					ad.app_details = readString(adInfoObj, "app_details", "");
					ad.app_dp = readString(adInfoObj, "app_dp", "");
					ad.list_logo = readString(adInfoObj, "list_logo", "");
					ad.banner_pic = readString(adInfoObj, "banner_pic", "");
					ad.popup_pic = readString(adInfoObj, "popup_pic");
					break;
				case 1:
					ad.ad_link = readString(adInfoObj, "ad_link", "");
					ad.list_logo = readString(adInfoObj, "list_logo", "");
					ad.banner_pic = readString(adInfoObj, "banner_pic", "");
					ad.popup_pic = readString(adInfoObj, "popup_pic");
					break;
				case 3:
					ad.album_id = readInt(adInfoObj, "album_id");
					ad.t_icon = readString(adInfoObj, "t_icon", "");
					ad.t_icon_only = readInt(adInfoObj, "t_icon_only");
					ad.b_icon = readString(adInfoObj, "b_icon", "");
					break;
				case 4:
					ad.scolumn_id = readInt(adInfoObj, "scolumn_id");
					ad.album_id = readInt(adInfoObj, "album_id");
					ad.t_icon = readString(adInfoObj, "t_icon", "");
					ad.t_icon_only = readInt(adInfoObj, "t_icon_only");
					ad.b_icon = readString(adInfoObj, "b_icon", "");
					break;
				case 5:
					ad.page_id = readString(adInfoObj, "page_id", "");
					ad.t_icon = readString(adInfoObj, "t_icon", "");
					ad.t_icon_only = readInt(adInfoObj, "t_icon_only");
					ad.b_icon = readString(adInfoObj, "b_icon", "");
					break;
				}
				// slotid is set after the switch, so every ad carries it whatever its type.
				ad.slotid = slotId;
				newAdInfoResult.addAD(ad);
			}

		} catch (Exception e) {
			// An exception discards the partial result and returns null, unlike the early
			// header-only returns.
			e.printStackTrace();
			return null;
		}
		return newAdInfoResult;
	}

}
