package org.teldetix.video.tools;

import android.content.Context;
import android.util.Log;

import com.media.ffmpeg.FFMpegPlayer;

import java.io.File;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class P2PTools
{
	/**
	 * Directory the kernel caches into; initP2P points it at internal storage, and checkMemory may
	 * switch it to the SD-card path.
	 */
	private static String currentCachePath = "";

	/**
	 * Set from kernel_p2pSupported after a start, forced false on a link error, and cleared by
	 * stopP2P.
	 */
	private static boolean p2pEnabled = false;

	/**
	 * Port of the local kernel server, refreshed on each call to the detailed getLocalPlayAddr; -1
	 * is treated as unavailable.
	 */
	private static int localPort;

	private static String sdCardCachePath = "";

	private static String internalCachePath = "";

	/**
	 * Replaced in initP2P by "Gphone-<client version>-<IMEI>" before the kernel starts.
	 */
	private static String clientTag = "Gphone";

	public static final  String ROOT_FILE_PATH = "/";

	public static final  String P2P_CACHE_FILE_PATH = "QIYIVideoP2P";

	/**
	 * 700 * 1024 * 1024 bytes, the minimum free space checkMemory requires on either storage.
	 */
	public static final  long P2P_LOWEST_MEMORY_SIZE = 734003200L;

	/**
	 * Preference key recording whether the kernel has been started before.
	 */
	public static final  String P2P_FIRST_START = "P2P_FIRST_START";

	/**
	 * Set once both libraries load, so later calls return at once without loading again.
	 */
	private static boolean libsLoaded = false;

	/**
	 * Tries downloaded library files first, then the system library path, and returns whether both
	 * libraries were loaded.
	 */
	private static boolean loadLibs()
	{
		if(libsLoaded)
			return true;
		boolean libsFailedToLoad;
		libsFailedToLoad = false;
		try
		{
			File libFile;
			
			DebugLog.log("P2PTools", "p2p libs File");
			int flag = SharedPreferencesFactory.getDownloadSoFlag(QYVedioLib.s_globalContext, 0); 
			// The files in the app's files directory are tried only when the download flag
			// preference equals 1.
			if(flag == 1)
			{
				String path_array[] = { 
						(new StringBuilder("/data/data/")).append("com.velreren.video").append("/").append("files")
						.append("/").append("libffmpeg.so")
						.toString(), 
                        (new StringBuilder("/data/data/")).append("com.velreren.video").append("/").append("files")
                        .append("/").append("libkernel.so")
                        .toString()
				}; 
				for (int i=0; i< path_array.length ; i++)
				{
				    libFile = new File(path_array[i]);
	                // A missing, unreadable or zero-length file stops the loop; any library
	                // already loaded by System.load stays loaded.
	                if(libFile.exists() && libFile.canRead() && libFile.length() > 0L)
	                    System.load(path_array[i]);   
	                else
	                {
	                    libsFailedToLoad = true;
                        break;
	                }
				}
				if(!libsFailedToLoad)
					libsLoaded = true;
			} 
		} catch (UnsatisfiedLinkError err)
		{
		    Log.d("FFMpeg", (new StringBuilder("Couldn't load lib File: ")).append(err.getMessage()).toString());
		}

		// This is reached when the flag was not 1, a file check failed, or System.load threw;
		// resetting libsFailedToLoad lets the system load alone decide the result.
		if(!libsLoaded)
		{
		    libsFailedToLoad = false;
			try
			{
			    DebugLog.log("P2PTools", "p2p libs System");
				System.loadLibrary("ffmpeg");
				System.loadLibrary("kernel");
			} catch (UnsatisfiedLinkError err)
			{
			    Log.d("FFMpeg", (new StringBuilder("Couldn't load lib System: ")).append(err.getMessage()).toString());
			    libsFailedToLoad = true;
			}
		}
		
		if(!libsFailedToLoad)
		    libsLoaded = true;
		
		return libsLoaded;
	}

	public static void initP2P(Context context, int lowestCpuClock)
	{
		if(p2pEnabled)
			return;
		
        // Clocks at or below 1000000 are rejected, which the log message describes as below
        // 1.0GHz.
        if (lowestCpuClock <= 1000000)
        {
            DebugLog.log("P2PTools", "p2p not supported due to cpu clock is lower than 1.0GHz");
            return;
        }
        
		try
		{
			String cacheFileName = "QIYIVideoP2P";
			sdCardCachePath = (new StringBuilder("/mnt/sdcard/")).append(cacheFileName).toString();
			internalCachePath = new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append(ROOT_FILE_PATH).append(cacheFileName).toString();
			// Internal storage is the default cache, and checkMemory may later switch to the
			// SD-card path.
			currentCachePath = internalCachePath;
			QYVedioLib.getPlayTypeUseInitApp();
			// If the libraries fail to load, p2pEnabled stays false and a later initP2P call can
			// try again.
			if(!loadLibs())
				return;
			clientTag = new StringBuilder("Gphone").append("-").append(QYVedioLib.getClientVersion(context)).append("-").append(Utility.getIMEI(context)).toString();
			try
			{
				// The first start passes 1 as the last kernel_start argument and then stores the
				// flag, so later starts pass 0.
				if(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, P2P_FIRST_START, 0) == 0)
				{
					FFMpegPlayer.kernel_start(currentCachePath, 10, clientTag, 1);
					SharedPreferencesFactory.set(QYVedioLib.s_globalContext, P2P_FIRST_START, 1);
				} else
				{
					FFMpegPlayer.kernel_start(currentCachePath, 10, clientTag, 0);
				}
				
                FFMpegPlayer.kernel_setmode(4);
	            localPort = FFMpegPlayer.kernel_getPort();
	            // p2pEnabled becomes true only if the kernel reports support; an
	            // UnsatisfiedLinkError from any of these calls forces it false.
	            p2pEnabled = FFMpegPlayer.kernel_p2pSupported();
	            DebugLog.log("P2PTools", (new StringBuilder("doinit:::")).append(localPort).append("::").append(currentCachePath).append("::").toString());
			} catch (UnsatisfiedLinkError err)
			{
			    p2pEnabled = false;
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Swaps the host "meta.video.example" for the local address, using the last stored localPort
     * without querying the kernel.
     */
    public static String getLocalPlayAddr(String url)
    {
        if (false == p2pEnabled)
        {
            return url;
        }

        if (localPort != -1 && url.indexOf("meta.video.example") >= 0)
            url = url.replace("meta.video.example", (new StringBuilder("127.0.0.1:")).append(localPort).toString());
        return url;
    }
	public static String getLocalPlayAddr(String url, long at_t, long bt_t, long et_t, long ht_t , boolean vip, String fid, String pps_linkInfo, int useppsp2p, String tvid, String vidstr, String p2pargs, String preload_offset)
	{
        if (false == p2pEnabled)
        {
            return url;
        }

        String tmpUrl = url;
        String arrUrl[];
        if(StringUtils.isEmpty(tmpUrl))
        {
            arrUrl = null;
        } else
        {
            if(tmpUrl.indexOf("://") >= 0)
                tmpUrl = tmpUrl.substring(tmpUrl.indexOf("://") + 3, tmpUrl.lastIndexOf("."));
            arrUrl = tmpUrl.split("/");
        }
        // An empty url gives a null arrUrl, and the url is returned unchanged.
        if(StringUtils.isEmptyArray(arrUrl))
            return url;
        else
        {
            // The port is re-read from the kernel on each call and stored, which also updates what
            // the simple overload uses.
            localPort = FFMpegPlayer.kernel_getPort();
            if(localPort == -1)
                return url;
            int preloadOffset = 3;
            // A missing or non-numeric preload_offset falls back to 3.
            if(!StringUtils.isEmpty(preload_offset))
                preloadOffset = StringUtils.toInt(preload_offset, 3);
            FFMpegPlayer.kernel_settaskpreloadoffset(preloadOffset);
            // String.replace changes every occurrence of the host text in the url, not only the
            // first.
            String newUrl = url.replace(arrUrl[0], (new StringBuilder("127.0.0.1:")).append(localPort).toString());
            
            // VIP info needs at least eight path segments; segments 3, 4, 5 and 7 become vid, cid,
            // t and QY00001.
            if(vip && p2pEnabled && arrUrl.length > 7)
            {
                String P2PStr = (new StringBuilder("&vid=")).append(arrUrl[3]).append("&cid=").append(arrUrl[4]).append("&t=").append(arrUrl[5]).append("&QY00001=").append(arrUrl[7]).toString();
                DebugLog.log("P2PTools setVipInfoP2P", P2PStr);
                FFMpegPlayer.kernel_setVIPInfo(P2PStr);
            }
            
            // The separator is "&" if the rewritten URL already contains "?", and "?" otherwise;
            // the original host is kept in the host parameter.
            String playAddr = (new StringBuilder(String.valueOf(newUrl))).append(newUrl.indexOf("?") >= 0 ? "&" : "?").append("host=").append(arrUrl[0]).append("&at=").append(at_t).append("&bt=").append(bt_t).append("&et=").append(et_t).append("&ht=").append(ht_t).append("&vip=").append(vip ? 1 : 0).append("&fid=").append(fid).append("&ps=").append(pps_linkInfo).append("&useppsp2p=").append(useppsp2p).append("&tvid=").append(tvid).append("&vid=").append(vidstr).append("&p2plog=").append(DebugLog.isDebug() ? 1 : 0).append("&p2pargs=").append(p2pargs).toString();
            DebugLog.log("P2P getLocalPlayAddr", playAddr);
            return playAddr;
        }
	}
	
	public static void pauseP2P()
    {
	    if(p2pEnabled)
            FFMpegPlayer.kernel_pause();
    }
	
	public static void stopP2P()
	{
        DebugLog.log("p2p", "stopp2p");
        if(p2pEnabled)
        {
            // The flag is cleared before the kernel stops, so later calls here skip the kernel
            // until initP2P runs again.
            p2pEnabled = false;
            FFMpegPlayer.kernel_stop();
        }
	}

	public static void stopPlayP2P(String portUrl)
	{
	    DebugLog.log("p2p", "stopPlayP2P");
	    if(p2pEnabled && !StringUtils.isEmpty(portUrl))
	        FFMpegPlayer.kernel_stopPlay(portUrl);
	}

    /**
     * Clears the kernel cache and also deletes the cache directory that is not currently in use.
     */
    public static long clearCacheP2P()
    {
        long deleteLength = 0L;
        if (p2pEnabled)
        {
            FFMpegPlayer.kernel_clearCache();
            File file;
            String path = sdCardCachePath;
            // When the SD-card path is current, the internal directory is deleted, and the reverse
            // otherwise.
            if (currentCachePath.equals(sdCardCachePath))
                path = internalCachePath;
            file = new File(path);
            if (file.exists() && file.isDirectory())
                deleteLength += deleteRecursively(file);
        }
        // The deleted byte total is divided by 8 before it is returned; for example, 800 deleted
        // bytes return 100.
        return deleteLength / 8L;
    }

    /**
     * Deletes children before their parent so that directories are empty when deleted, and counts
     * a file's size only if its deletion succeeded.
     */
    private static long deleteRecursively(File f)
    {
        long len = 0L;
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                len += deleteRecursively(c);
        long own = f.isFile() ? f.length() : 0L;
        if (f.delete())
            len += own;
        return len;
    }
    
    public static int removeOfflineP2P(String vid)
    {
        if (p2pEnabled)
            return FFMpegPlayer.kernel_removeOffline(vid);
        else
            return 0;
    }
    
    public static void preloadNextTVP2P(String url, int bt_t, int ht_t, int vippits, int pps_expiration_date, int computed_gcid)
    {
        if (p2pEnabled)
        {
            FFMpegPlayer.kernel_preload(url, bt_t, ht_t, vippits, pps_expiration_date, computed_gcid);
            return;
        } else
        {
            return;
        }
    }
    
	public static boolean isOpen()
	{
		return p2pEnabled;
	}

    /**
     * Prefers the SD card when it has at least 700 MB free and its cache directory can be made,
     * and otherwise uses internal storage with the same threshold. After a failed SD-card attempt,
     * a false return leaves currentCachePath at the SD-card path.
     */
    public static boolean checkMemory(Context context)
    {
        long availableMemorySizeSdCard = (StorageCheckor.getAvailableExternalMemorySize());
        DebugLog.log("P2PTools", (new StringBuilder("sdCard memory size:")).append(availableMemorySizeSdCard/1024L/1024L).append("MB").toString());
        if(availableMemorySizeSdCard >= P2P_LOWEST_MEMORY_SIZE)
        {
            currentCachePath = sdCardCachePath;
            if(ensureCacheDir())
                return true;
        }
        
        long availableMemorySizeInner = (StorageCheckor.getAvailableInternalMemorySize());
        DebugLog.log("P2PTools", (new StringBuilder("internal memory size:")).append(availableMemorySizeInner/1024L/1024L).append("MB").toString());
        if(availableMemorySizeInner < P2P_LOWEST_MEMORY_SIZE)
            return false;
        if(context == null)
        {
            return false;
        } else
        {
            currentCachePath = internalCachePath;
            return ensureCacheDir();
        }
    }

    /**
     * create the directory which used to cache data
     */
    private static boolean ensureCacheDir()
    {
        // The path is empty until initP2P has set the cache paths.
        if(StringUtils.isEmpty(currentCachePath))  
            return false;

        File cache = new File(currentCachePath);
        if(!cache.exists())
            return cache.mkdirs();
        if(cache.isDirectory())
            return true;
        // A plain file at the cache path is deleted and replaced by a directory.
        if(cache.delete())
            return cache.mkdirs();
        else
            return false;        
    }
    
    /**  
     * whether the sdcard or the inner storage has enough memory for p2p,
     * clearing the p2p cache once if neither has
     */ 
    public static boolean ifMemoryEnoughForP2P(Context context)
    {
        if(context == null)
            return false;
        if(!checkMemory(context))
        {
            // clearCacheP2P does nothing while P2P is off, so the second check then sees the same
            // storage.
            clearCacheP2P();
            if(!checkMemory(context))
                return false;
        }
        return true;
    }

    public static boolean ifShowCleanMemoryToast(Context context)
    {
        if(context == null)
            return false;
        if(p2pEnabled)
            return ifMemoryEnoughForP2P(context) ? false : true;
        return false;
    }

    public static void pauseOfflineTask(String vid)
    {
        if(!p2pEnabled)
            return;
        else
            FFMpegPlayer.kernel_pauseOfflineTask(vid);
    }

    public static void resumeOfflineTask(String vid)
    {
        if(!p2pEnabled)
            return;
        else
            FFMpegPlayer.kernel_resumeOfflineTask(vid);
    }

    public static int saveOfflineTask()
    {
        // -1 signals that P2P is off.
        if(!p2pEnabled)
            return -1;
        else
            return FFMpegPlayer.kernel_keepOfflineTaskProgress();
    }

    public static int getOfflinePort()
    {
        if(!p2pEnabled)
        {        	
            DebugLog.log("b364", "----> P2PTools" + "  getOffLinePort() failed !!! because mIsOpen is : " + p2pEnabled + "<----");
            // When P2P is off, the fixed port 7766 is returned instead of querying the kernel.
            return 7766;
        }
        else
            return FFMpegPlayer.kernel_getPort();
    }
}
