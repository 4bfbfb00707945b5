/*
 * Provides a lazily created singleton that holds the platform type, GPAD until set, and reports it
 * as text. It also has static helpers: the app's version name lookup, an MD5 hex digest, and an
 * emptiness test that counts "null" text as empty. HttpHeaderUtils combines these into its header
 * value.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class LocalPlayerLib {
	
	private static LocalPlayerLib instance;
	
	private LocalPlayerLib$LOCALPLAYER_PLATFORM_TYPE platformType = LocalPlayerLib$LOCALPLAYER_PLATFORM_TYPE.GPAD;
	private LocalPlayerLib() {

	}
	/**
	 * Synchronized, so two threads making the first call concurrently still share one instance.
	 */
	public static synchronized LocalPlayerLib getInstance() {
			
		if (instance != null) {
			return instance;
		}
		instance = new LocalPlayerLib();
		return instance;
	}

	private static String PLAYERTYPEGPHONE = "GPHONE";
	private static String PLAYERTYPEGPAD = "GPAD";
	
	
	/**
	 * Looks up the calling package's own versionName. Returns "" for a null context or when the
	 * package lookup throws NameNotFoundException.
	 */
	public static String getVersion(Context cxt) {
		PackageManager manager;  
		PackageInfo info = null;  
		
		if (cxt == null) {
			return "";
		}
		
		   manager = cxt.getPackageManager();  
		   
		   try {
			   info = manager.getPackageInfo(cxt.getPackageName(), 0);
		    }   catch (PackageManager.NameNotFoundException e)   {
		        e.printStackTrace();  
		        return "";
		   }  
		    
		   String version = info.versionName;
		   return version;
	}
	
	public String getPlatformType() {
		  
			// Any value other than GPHONE, null included, is reported as "GPAD".
			if (platformType == LocalPlayerLib$LOCALPLAYER_PLATFORM_TYPE.GPHONE)
			{
				return PLAYERTYPEGPHONE;
			} else {
				return PLAYERTYPEGPAD;
			}
	}
	
	public void setLocalPlayerPlatformType(LocalPlayerLib$LOCALPLAYER_PLATFORM_TYPE type) {
		platformType = type;
		  
	}

	
	
	/**
	 * Returns the MD5 of the UTF-8 bytes as lowercase hex, two digits per byte, 32 characters in
	 * all. If anything throws, for example on a null argument, the argument itself is returned
	 * unchanged.
	 */
	public static String local_md5(String medid) {
		
		String mids = "";
		try {
		String ret = "";
		byte[] md5_mediaid = null;
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
		messagedigest.reset();
        messagedigest.update( medid.getBytes("UTF-8") );
         md5_mediaid = messagedigest.digest();
        
        StringBuilder  md5_mediaid16 = new  StringBuilder ();
		for ( int j= 0; j< md5_mediaid.length; j++) {
		
		// Example: byte 0x0A masks to 10, whose hex is "a", so it is written as "0a" and every
		// byte keeps exactly two digits.
		if ( Integer.toHexString(0xFF & md5_mediaid[j]).length() == 1)  
		{
		//if length is 1, then add zero before it
		md5_mediaid16.append("0").append(Integer.toHexString(0xFF & md5_mediaid[j]));  
		} else {
		md5_mediaid16.append(Integer.toHexString(0xFF & md5_mediaid[j]));
		}

		
		}
		ret = md5_mediaid16.toString();
		mids = ret;
		} catch (Exception e)
		{
		mids = medid;
		}
		
		return mids;
		}
	
	/**
	 * Any string longer than four characters counts as non-empty without further checks. null, ""
	 * and "null" in any letter case count as empty, so "Null" gives true and "abcd" gives false.
	 */
	public static boolean isEmptyString(String str) {
		  if (str != null && str.length() > 4)
		   return false;
		   if (str != null)
		   {
		   if ("".equals(str) || "NULL".equals(str.toUpperCase()))
		    return true;
		   else
		    return false;
		   }else {
		   return true;
		   }
		  
		 }
}
