package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.IParamName;
import org.velreren.android.corejar.thread.IfaceResultCode;
import org.velreren.android.corejar.utils.StringUtils;

abstract public class AbsIfaceDataTask implements IDataTask, IParamName, IfaceResultCode {
	/**
	 * getClass() gives the runtime subclass, so a GradeAlbumTask logs under "GradeAlbumTask".
	 */
	protected final String TAG = this.getClass().getSimpleName();
	
	protected void Log(Object log) {
		DebugLog.log(TAG, log);
	}

	protected abstract int getMethod();

	abstract public Object paras(Context context, Object object);

	abstract public boolean todo(Context context, String uURL, IDataTask.AbsOnAnyTimeCallBack cb, Object... paras);

	// Returns the response bytes, a non-zero result code on failure, or null on error.
	public Object touchIfaceServer(Context context, String url, int timeOut,HttpEntity entity) {
		// These early returns happen before any client exists, so the finally block has nothing to
		// release.
		if (null == context || StringUtils.isEmpty(url)) {
			return null;
		}
		HttpClientWrap httpRq = null;
		byte[] data = null;
		int result = 0;
		try {
			httpRq = new HttpClientWrap(context);
			// A zero or negative timeout keeps the client's defaults; a positive one sets both the
			// connect and socket timeouts to the same value.
			if(timeOut>0){
				httpRq.setConnectionTimeout(timeOut);
				httpRq.setSocketTimeout(timeOut);
			}
			ByteArrayResponseHandler handler = new ByteArrayResponseHandler();
			handler.setRequestUrl(url);
			
			// POST needs both isGet overridden to false and a non-null entity; a POST subclass
			// with a null entity still sends a GET. The headers overload is used only when
			// getRequestHeader is non-null.
			if (!isGet()&&entity!=null) {
				result = httpRq.wrapHttpPost(url, entity, handler);
			}else{
				if (getRequestHeader()!=null) {
					result = httpRq.wrapHttpGet(url, handler,getRequestHeader());
				}else {
					result = httpRq.wrapHttpGet(url, handler);
				}
				
			}
		    HttpResponse httpResponse = null;
			// The checks run in order. A missing response gives -21 and a non-200 status gives
			// -22, both before the wrapper's own result code is consulted, so a 404 yields -22
			// whatever result holds.
			if ((httpResponse = httpRq.getHttpResponse()) == null) {
				return -21;
			}

			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return -22;
			}

			String contentLen = httpRq.getHeader(httpResponse, "Content-Length");
			int totalLen = StringUtils.toInt(contentLen, -1);

			if (totalLen <= 0) {
				contentLen = httpRq.getHeader(httpResponse, "Content-length");
				totalLen = StringUtils.toInt(contentLen, -1);
			}

			if (0 != result) {
				return result;
			}

			data = (byte[]) httpRq.getResponseData();

			// An empty body gives -24, so any byte[] returned has at least one byte.
			if (null == data || data.length <= 0) {
				return -24;
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every exit after the client is built, including the early code returns, so
			// each request releases its client.
			if (httpRq != null) {
				httpRq.release();
			}
		}
		return data;
	}

	/**
	 * Default GET. Subclasses override this to allow POST.
	 */
	protected boolean isGet() {
		return true;
	}

	protected boolean ifLoadMarkor() {
		return false;
	}

	protected List getNameValue(Context context, Object... paras) {
		return null;
	}

	protected abstract String getUrl(Context context, Object... parms);

	protected String getDID() {
		if (QYVedioLib.mInitApp == null) {
			return "";
		}
		return StringUtils.isEmpty(QYVedioLib.mInitApp.did) ? "" : QYVedioLib.mInitApp.did;
	}

	protected long readLong(JSONObject obj, String key) {
		return readLong(obj, key, 0L);
	}

	/**
	 * defValue only covers a null object, an empty key, or a value optLong cannot convert. A key
	 * that is absent returns 0 whatever defValue says, and so does a caught exception.
	 */
	protected long readLong(JSONObject obj, String key, long defValue) {
		if (obj == null || StringUtils.isEmpty(key)) {
			return defValue;
		}
		try {
			if (!obj.has(key)) {
				return 0L;
			}
			return obj.optLong(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return 0L;
	}

	protected int readInt(JSONObject obj, String key) {
		return readInt(obj, key, 0);
	}

	/**
	 * Same rule as readLong: an absent key gives 0, not defValue.
	 */
	protected int readInt(JSONObject obj, String key, int defValue) {
		if (obj == null || StringUtils.isEmpty(key)) {
			return defValue;
		}
		try {
			if (!obj.has(key)) {
				return 0;
			}
			return obj.optInt(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return 0;
	}

	/**
	 * Unlike readInt, an absent key or a caught exception also yields defValue. For example,
	 * {"a":1} with key "b" and default 5 gives 5.
	 */
	protected int readIntAdjust(JSONObject obj, String key, int defValue) {
		if (obj == null || StringUtils.isEmpty(key)) {
			return defValue;
		}
		try {
			if (!obj.has(key)) {
				return defValue;
			}
			return obj.optInt(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return defValue;
	}	

	/**
	 * Behaves the same as readIntAdjust.
	 */
	protected int readIntForceDefaultValue(JSONObject obj, String key, int defaultValue) {
		
		if (obj == null || StringUtils.isEmpty(key)) {
			return defaultValue;
		}
		try {
			if (!obj.has(key)) {
				return defaultValue; 
			}
			return obj.optInt(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return defaultValue;		
	}
	
	protected String readString(JSONObject obj, String key) {
		return readString(obj, key, "");
	}

	/**
	 * defText is returned unchanged for a null object, an empty key or an absent key; only a
	 * present key goes through optString and maskNull.
	 */
	protected String readString(JSONObject obj, String key, String defText) {
		String value = defText;
		if (obj == null || StringUtils.isEmpty(key)) {
			return value;
		}
		try {
			if (obj.has(key)) {
				value = obj.optString(key, defText);
				value = StringUtils.maskNull(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return value;
	}
	
	/**
	 * A null obj throws NullPointerException inside the try, so it comes back as null like a
	 * missing key; the same holds for the array and readArr versions.
	 */
	protected JSONObject readObj(JSONObject obj,String key){
		JSONObject rst = null;
		try {
			rst = obj.optJSONObject(key);
		} catch (Exception e) {
		} finally {
			
		}
		return rst;
	}
	
	protected JSONObject readObj(JSONArray obj,int index){
		JSONObject rst = null;
		try {
			rst = obj.optJSONObject(index);
		} catch (Exception e) {
		} finally {
			
		}
		return rst;
	}
	
	protected JSONArray readArr(JSONObject obj, String key){
		JSONArray rst = null;
		try {
			rst = obj.optJSONArray(key);
		} catch (Exception e) {
		} finally {
			
		}
		return rst;
	}
	
	
	
	/**
	 * Null by default, which makes touchIfaceServer use the plain GET without extra headers.
	 */
	protected Hashtable getRequestHeader(){
		return null;
	}
	
	public void setRequestHeader(Hashtable header){
		
	}
}
