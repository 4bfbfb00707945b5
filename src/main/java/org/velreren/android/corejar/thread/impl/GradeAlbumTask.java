package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GradeAlbumTask extends BaseIfaceDataTask {
	@Override
	protected int getMethod() {
		return 4099;
	}

	@Override
	protected String getUrl(Context context, Object... parms) {
		// When StringUtils.isEmptyArray rejects parms for 2, an empty URL is returned and no
		// parameters are read.
		if(StringUtils.isEmptyArray(parms, 2)){
			return "";
		}
		
		// For parms {"207", 4}, the URL is built as the base URI +
		// "iface4?key=…&did=…&album_id=207&device_id=…&star=4&…". parms values are appended as
		// their toString without encoding; device_id is encoded.
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("iface4");
		sb.append("?" + "key" + "=" + QYVedioLib.param_mkey_phone);
		sb.append("&" + "did" + "=" + getDID());
		sb.append("&" + "album_id" + "=" + parms[0]);
		sb.append("&" + "device_id" + "=" + StringUtils.encoding(Utility.getIMEI(context)));
		sb.append("&" + "star" + "=" + parms[1]);
		sb.append("&" + "version" + "=" + QYVedioLib.getClientVersion(context));
		// udid and openudid both carry getOpenUDID.
		sb.append("&" + "udid" + "=" + QYVedioLib.getOpenUDID());
		sb.append("&" + "openudid" + "=" + QYVedioLib.getOpenUDID());
		sb.append("&" + "uniqid" + "=" + Utility.getMacAddress(context));
		return sb.toString();
	}
	
	@Override
	public Object paras(Context context, Object object) {
		// The String body IfaceRequestTask hands over is read as a stream; anything else that is
		// not a ByteArrayInputStream returns null without parsing.
		if (object instanceof String) object = new ByteArrayInputStream(((String) object).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		// The instanceof test already excludes null.
		if(object!=null && object instanceof ByteArrayInputStream){
			 ByteArrayInputStream msg = (ByteArrayInputStream)object;
			 BaseIfaceDataTask$XMLHandler reqHandler = new BaseIfaceDataTask$XMLHandler(this);
			 GradeAlbumTask$XmlGrade result = null;
		     try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true); // the handler keys values by local name, which only a namespace-aware reader gives
				XMLReader xmlReader = factory.newSAXParser().getXMLReader();
				// external entities are not resolved; readers without these features keep their defaults
				try {
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e1) {
				}
				 xmlReader.setContentHandler(reqHandler);
				xmlReader.parse(new InputSource(msg));
				// The result is created only after parse returns, so a parse failure returns null
				// rather than a half-filled object.
				result = new GradeAlbumTask$XmlGrade();
				// The map is keyed by local name with the last text seen, so a repeated element
				// such as two score tags leaves the later one's text.
				result.score = (String)reqHandler.content.get("score");
				result.album_id = (String)reqHandler.content.get("album_id");
				result.status = (String)reqHandler.content.get("status");
				result.respcode = (String)reqHandler.content.get("respcode");
				result.voters = (String)reqHandler.content.get("voters");
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The stream is closed on every path, and failures while closing are ignored.
				try {
					if (msg!=null) {
						msg.close();
					}
				} catch (Exception e2) {
				}
			}
			return result;
		}
		return null;
	}
}
