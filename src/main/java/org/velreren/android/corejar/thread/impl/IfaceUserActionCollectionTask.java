/*
 * Builds the URL for one action-log request and sends nothing else: the music engine host plus
 * LOG, then fixed key and area values, positional entries from data, device details, the action
 * parameters chosen by data[0], and the device identifiers. data[1] to data[5] and data[7] are
 * always appended, while data[6] is appended only for some actions. The caller owns the order of
 * data, since each index maps to a fixed query parameter. paras reads nothing from the reply.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Sends one user or player action as a GET log request. The response is ignored.
 */
public class IfaceUserActionCollectionTask extends BaseIfaceDataTask {

	/**
	 * Action codes expected in data[0], which must be an Integer for the cast in getUrl to
	 * succeed. Each code from 1 to 7 adds its own type and action pair. Any other code adds
	 * neither, so the URL then has no type parameter.
	 */
	public final static int TYPE_USRACT_LIKE = 1;
	public final static int TYPE_USRACT_CANCEL_LIKE = 2;
	public final static int TYPE_USRACT_DELETE = 3;
	public final static int TYPE_USRACT_CANCEL_DELETE = 4;
	public final static int TYPE_USRACT_NEXT = 5;
	public final static int TYPE_USRACT_SHARE = 6;
	public final static int TYPE_PLYRACT_CTPLAY = 7;
	
	/**
	 * Of these names, getUrl uses only USRACT and PLYRACT, as type values, and LOG, as the path.
	 */
	public final static String AREA = "area";
	public final static String PPUID = "ppuid";
	public final static String UID = "uid";
	public final static String TYPE = "type";
	public final static String USRACT = "usract";
	public final static String PLYRACT = "plyract";
	public final static String TAGID = "tagid";
	public final static String AID = "aid";
	public final static String BKT = "bkt";
	public final static String EVID = "evid";
	public final static String PLAYPCT = "playpct";
	public final static String CID = "cid";
	public final static String POS = "pos";
	public final static String LOG = "/log";

	@Override
	protected int getMethod() {
		return 4133;
	}

	@Override
	protected String getUrl(Context context, Object... data) {
	    // data must hold indices 0 to 7 even for types that do not use data[6].
	    if (!StringUtils.isEmptyArray(data, 7))
	    {
	        StringBuffer urlbuff = new StringBuffer();
	        urlbuff.append(URLConstants.getMusicEngineHost()).append(LOG);
	        // 秘钥
	        urlbuff.append("?mkey=").append(QYVedioLib.param_mkey_phone);
	        urlbuff.append("&area").append("=").append("mv01");
	        // data values are appended with toString and are not encoded.
	        urlbuff.append("&ppuid").append("=").append(data[1]); 
	        urlbuff.append("&uid").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
	        urlbuff.append("&tagid").append("=").append(data[2]); 
	        urlbuff.append("&aid").append("=").append(data[3]); 
	        urlbuff.append("&bkt").append("=").append(data[4]); 
	        urlbuff.append("&evid").append("=").append(data[5]); 
	        urlbuff.append("&pos").append("=").append(data[7]); 
	        // cid and platform are fixed literals here, unlike the task that reads the platform
	        // from Utility.
	        urlbuff.append("&cid").append("=").append("5"); 
	        urlbuff.append("&platform").append("=").append("33"); 
	        urlbuff.append("&cli_ver").append("=").append(QYVedioLib.getClientVersion(context));
	        // 客户端机型
	        urlbuff.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
	        // usract=like/cancellike/delete/canceldelete/next/share, plyract=ctplay
	        switch((Integer)data[0])
    	    {
    	    	// For example, data[0] = 5 with data[6] = 80 appends
    	    	// "&type=usract&usract=next&playpct=80".
    	    	case TYPE_USRACT_LIKE:
    	    		urlbuff.append("&type").append("=").append(USRACT);
    				urlbuff.append("&usract").append("=").append("like");
    	    		break;
    	    	case TYPE_USRACT_CANCEL_LIKE:
    	    		urlbuff.append("&type").append("=").append(USRACT);
    				urlbuff.append("&usract").append("=").append("cancellike");
    	    		break;
    	    	case TYPE_USRACT_DELETE:
    	    		urlbuff.append("&type").append("=").append(USRACT);
    				urlbuff.append("&usract").append("=").append("delete");
    	    		break;
    	    	case TYPE_USRACT_CANCEL_DELETE:
    	    		urlbuff.append("&type").append("=").append(USRACT);
    				urlbuff.append("&usract").append("=").append("canceldelete");
    	    		break;
    	    	case TYPE_USRACT_NEXT:
    	    		urlbuff.append("&type").append("=").append(USRACT);
    				urlbuff.append("&usract").append("=").append("next");
    				// playpct (data[6]) is sent only for NEXT and CTPLAY.
    				urlbuff.append("&playpct").append("=").append(data[6]);
    	    		break;
    	    	case TYPE_USRACT_SHARE:
    	    		urlbuff.append("&type").append("=").append(USRACT);
    				urlbuff.append("&usract").append("=").append("share");
    	    		break;
    	    	case TYPE_PLYRACT_CTPLAY:
    	    		urlbuff.append("&type").append("=").append(PLYRACT);
    				urlbuff.append("&plyract").append("=").append("ctplay");
    				urlbuff.append("&playpct").append("=").append(data[6]);
    	    		break;
    	    }
	        
	        // udid and openudid carry the same OpenUDID value, and both come after the action
	        // parameters.
	        urlbuff.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
	        urlbuff.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
	        urlbuff.append("&uniqid").append("=").append(Utility.getMacAddress(context));
	        String url = urlbuff.toString();
	        DebugLog.log("IfaceUserActionCollectionTask" , "requestUrl = " + url);
	        return url;
	    }
	    // When the isEmptyArray check fails, no URL is built and null is returned.
	    return null;
	}

	@Override
	public Object paras(final Context context, Object httpResult) {
	    // Nothing is parsed, so callers always receive null.
	    return null;
	}
}
