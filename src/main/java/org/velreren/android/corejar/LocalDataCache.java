/*
 * Holds in-memory lookup tables for playback records, favorites and downloads in one process-wide
 * instance. Each table is a LinkedHashMap stored in cacheMap under KEY_RC, KEY_FAVOR or KEY_DOWN.
 * The put methods replace a whole table, while update and remove edit single entries. Favorites
 * are keyed by "albumId,tvId" and by albumId alone, downloads by strings beginning with
 * "albumId~", and playback records by albumId. saveRC turns the playing video into a record and
 * stores it through update, so the RC table holds the latest save per album.
 */
package org.velreren.android.corejar;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;

public class LocalDataCache
{
	public static final String KEY_RC="RC";
	public static final String KEY_DOWN="DOWNLOAD";
	public static final String KEY_FAVOR="FAVOR";
	
	/**
	 * Maps a table key to its LinkedHashMap; the casts in every lookup assume each value is one.
	 */
	private HashMap cacheMap;
	private static LocalDataCache instance;
	/**
	 * Written only by getDownLoadCount, which stores its result here instead of returning it.
	 */
	public static int downloadCount=0;
	public static boolean isTip=false;
	public static int backType;
	public static String clientType;
	public static String backDataStr;
	
	private CacheEntryComparator sortComparator=new CacheEntryComparator(this);
	public static LocalDataCache  getInstants()
	{
		if(instance==null)
		{
			instance = new LocalDataCache();
		}
		return instance;
	}
	
	private LocalDataCache()
	{
		cacheMap = new HashMap();
	}
	
	public void putMap(String MAP_KEY,LinkedHashMap in_map) {
		cacheMap.put(MAP_KEY, in_map);
	}
	
	/**
	 * Indexes records by albumId text. If two records share an album the later one wins but keeps
	 * the position of the first. Every element must be an RC or the cast fails.
	 */
	public void putRCList(ArrayList RC_LIST_KEY)
	{	
		ArrayList frts=RC_LIST_KEY;
		LinkedHashMap map = new LinkedHashMap();
		for(int i=0;i<frts.size();i++)
		{
			map.put(((RC)frts.get(i)).albumId+"", frts.get(i));
		}
		cacheMap.put(KEY_RC, map);
	}
	
	public QidanInfor getFavorData(String albumid,String tvid)
	{
		if(cacheMap!=null)
		{
			LinkedHashMap map = (LinkedHashMap)cacheMap.get(KEY_FAVOR);
			if(map!=null)
			{
				// With a tvid the composite key is used, so albumid "12" and tvid "7" look up
				// "12,7"; otherwise the album-only key is used.
				if(!StringUtils.isEmpty(tvid))
				{
					return (QidanInfor)map.get(albumid+","+tvid);
				}
				else
				{
					return (QidanInfor)map.get(albumid);
				}
			}
		}
		return null;
	}
	
	/**
	 * A null list leaves the current favorites untouched, and null items are skipped.
	 */
	public void putFavorList(List LIST_KEY)
	{
		if(LIST_KEY==null)
			return;
		LinkedHashMap map = new LinkedHashMap();
		for (int i = 0; i < LIST_KEY.size(); i++) {
			QidanInfor frts = (QidanInfor)LIST_KEY.get(i);
			if (frts != null) {
				// Each item is stored twice; the album-only key ends up holding the last item of
				// that album in list order.
				map.put(frts.albumId+","+frts.tvId, frts);
				map.put(frts.albumId+"", frts);
			}
		}
		cacheMap.put(KEY_FAVOR, map);
	}
	
	public void removeFavorFromList(String albumId, String tvId)
	{
		if (null != cacheMap)
		{
			LinkedHashMap map = (LinkedHashMap) cacheMap.get(KEY_FAVOR);
			if (null != map) {
				if (!StringUtils.isEmpty(tvId))
				{
					// Removes only the composite entry, so the album-only key still makes
					// checkFavor without a tvid true.
					map.remove(albumId + ',' + tvId);
				}
				else
				{
					// Iterator removal lets entries go during the scan; for albumId "12" it drops
					// "12" and "12,7" but keeps "123,7".
					Iterator it = map.entrySet().iterator();
					if (it != null)
					{
						while (it.hasNext())
						{
							Map.Entry mapEntry = (Map.Entry) it.next();
							if (null != mapEntry) {
								String key = (String) mapEntry.getKey();
								// 键为 "albumId" 或 "albumId,tvId"
								if ((null != key)
										&& (key.equals(albumId) || key.startsWith(albumId + ",")))
									it.remove();
							}
						}
					}
				}
			}
			// Puts the same map back; if no favorites table existed, this stores null under
			// KEY_FAVOR.
			cacheMap.put(KEY_FAVOR, map);
		}
	}

	
	public boolean checkFavor(String albumid,String tvid)
	{
		if(cacheMap!=null)
		{
			LinkedHashMap map = (LinkedHashMap)cacheMap.get(KEY_FAVOR);
			if(map!=null)
			{
				if(!StringUtils.isEmpty(tvid))
				{
					return map.containsKey(albumid+","+tvid);
				}
				else
				{
					return map.containsKey(albumid+"");
				}
			}
		}
		return false;
	}
	
	public void putDownloadList(LinkedHashMap LIST_KEY)
	{
		// Clears the previous table in place, so anyone holding it sees it emptied; passing the
		// map already stored empties it too.
		if(cacheMap.get(KEY_DOWN)!=null)
		{
			((LinkedHashMap)cacheMap.get(KEY_DOWN)).clear();
		}
		cacheMap.put(KEY_DOWN, LIST_KEY);
	}
	/**
	 * 更新缓存池的值
	 * */
	public void update(String key, String key1, Object o)
	{
		// Creates the table on first use, so update also works for keys never set through the put
		// methods.
		if (cacheMap.containsKey(key))
		{
			((LinkedHashMap) cacheMap.get(key)).put(key1, o);
		}
		else
		{
			cacheMap.put(key, new LinkedHashMap());
			((LinkedHashMap) cacheMap.get(key)).put(key1, o);
		}
	}
	/**
	 * 从缓存池中移除
	 * */
	
	public void remove(String key,String key1)
	{
		if (cacheMap.containsKey(key))
		{
			((LinkedHashMap) cacheMap.get(key)).remove(key1);
		}
	}
	/**
	 * 从缓存中获取
	 * */
	public Object getObject(String key,String key1)
	{
		
		// Returns null for an unknown table or a missing entry.
		if(cacheMap.containsKey(key))
		{
			return  ((LinkedHashMap) cacheMap.get(key)).get(key1);
		}
		return null;
	}
	
	public DownloadObject getFinishDownloadByAlbumid(String albumId)
	{
		if(!cacheMap.containsKey(KEY_DOWN))
		{
			return null;
		}
		LinkedHashMap map= (LinkedHashMap) cacheMap.get(KEY_DOWN);
		if(map.size()==0)
		{
			return null;
		}
		// Scans in insertion order and returns the first FINISHED download of the album; the "~"
		// after albumId keeps "12" from matching "123~5".
		Iterator<String> it = map.keySet().iterator();
		
		while (it.hasNext())
		{
			String cacheStr = it.next();
			if(cacheStr.startsWith(albumId+"~"))
			{
				  if(((DownloadObject)map.get(cacheStr)).status==DownloadObject$DownloadStatus.FINISHED)
				  {
					  return (DownloadObject)map.get(cacheStr);
				  }
				  
			}
		}
		return null;
	}
	
	/**
	 * 根据专辑ID和视频ID获取已完成下载的视频
	 */
	public DownloadObject getFinishDownload(String albumId, String tvid)
	{
		if (!cacheMap.containsKey(KEY_DOWN)) {
			return null;
		}
		LinkedHashMap map = (LinkedHashMap) cacheMap.get(KEY_DOWN);
		if (map.size() == 0) {
			return null;
		}
		DownloadObject downloadObject = (DownloadObject) map
				.get(albumId + "~" + tvid);
		if ((null != downloadObject)
				&& (downloadObject.status == DownloadObject$DownloadStatus.FINISHED)) {
			return downloadObject;
		}

		return null;
	}
	
	
	
	public boolean checkHasDownloadByAlbumidAndTvId(String albumId,String tvid)
	{
		
		if(!cacheMap.containsKey(KEY_DOWN))
		{
			return false;
		}
		LinkedHashMap map= (LinkedHashMap) cacheMap.get(KEY_DOWN);
		if(map.size()==0)
		{
			return false;
		}
		// True for an entry in any status, finished or not.
		return map.containsKey(albumId+"~"+tvid);
	}
	
	/**
	 * 检查是否有专辑下载
	 * */
	public boolean checkHasDownloadByAlbumid(String albumId)
	{
		if(!cacheMap.containsKey(KEY_DOWN))
		{
			return false;
		}
			LinkedHashMap map= (LinkedHashMap) cacheMap.get(KEY_DOWN);
			Iterator<String> it = map.keySet().iterator();
			
			while (it.hasNext())
			{
				String cacheStr = it.next();
				// Any status counts, and the first matching key ends the scan.
				if(cacheStr.startsWith(albumId+"~"))
				{
					return true;
				}
			}
		return false;
	}
                                                        
	/**
	 * 检查专辑下的某个视频是否完成了下载
	 * */
	public boolean checkTVHasDownloadFinish(String albumid, String tvid)
	{
		if (!cacheMap.containsKey(KEY_DOWN))
		{
				return false;
		}
		LinkedHashMap map = (LinkedHashMap) cacheMap.get(KEY_DOWN);
		if (map.containsKey(albumid + "~" + tvid))
		{
			DownloadObject$DownloadStatus downLoadStatus = ((DownloadObject) ((LinkedHashMap) cacheMap
					.get(KEY_DOWN)).get(albumid + "~" + tvid)).status;
			if (downLoadStatus == DownloadObject$DownloadStatus.FINISHED)
				return true;
			else
				return false;
		}
		return false;
	}

	public boolean checkAlbumHasDownloadByClm(String clmId)
	{
		if (!cacheMap.containsKey(KEY_DOWN))
		{
			return false;
		}
		LinkedHashMap<String, DownloadObject> map = (LinkedHashMap<String, DownloadObject>) cacheMap
				.get(KEY_DOWN);
		// An empty table or an empty clmId gives false; entries with no clm are skipped.
		if (map.size() != 0)
			if (!StringUtils.isEmpty(clmId)) {
				Iterator it = map.keySet().iterator();
				while (it.hasNext()) {
					String cacheStr = (String) it.next();
					if ((map.get(cacheStr) != null)
							&& (!StringUtils.isEmpty(((DownloadObject) map
									.get(cacheStr)).clm)))
						if (clmId.equals(((DownloadObject) map.get(cacheStr)).clm)) {
							return true;
						}

				}

			}

		return false;
	}
	public void clearCache()
	{
		cacheMap.clear();
		// Dropping the instance makes the next getInstants build a fresh cache; references kept to
		// this one point at the now empty object.
		instance = null;
	}
	@SuppressWarnings("rawtypes")
	public List getDownloadListByAlbumid(String albumid)
	{
		List list=null;
		list=new ArrayList();
		// Returns null rather than an empty list when there is no download table or it is empty;
		// when nothing matches as finished, the result is an empty list.
		if(!cacheMap.containsKey(KEY_DOWN))
		{
			return null;
		}
		LinkedHashMap map= (LinkedHashMap) cacheMap.get(KEY_DOWN);
		if(map.size()==0)
		{
			return null;
		}
		Set set=	map.keySet();
		Iterator<String> it = set.iterator();
		
		_T albumItem=null;
		while (it.hasNext())
		{
			String cacheStr = it.next();
			// For each finished download of the album, copies its ids, episode, text and cid into
			// a new _T and wraps it in an _A.
			if(cacheStr.startsWith(albumid+"~")&&((DownloadObject)map.get(cacheStr)).status==DownloadObject$DownloadStatus.FINISHED)
			{
				
					DownloadObject down = (DownloadObject)map.get(cacheStr);
					if(down!=null)
					{
						albumItem = new _T();
					}
					_A item = new _A();
					albumItem._id = down.getTVId();
					albumItem.albumid = down.getAlbumId();
					albumItem._od  = down.episode;
					albumItem._n = down.text;
					albumItem._cid = down.cid;
					item._id = down.getAlbumId();
					item.tv_id = down.getTVId();
					item._cid = down.cid;
					item.mT=albumItem;
					list.add(item);
			}
		}
		Collections.sort(list, sortComparator);
		return list;
	}
	
	/**
	 * 统计未完成下载的数量
	 */
	public void getDownLoadCount()
	{
		// Reset first, so a missing or empty table leaves the count at 0; each entry whose status
		// isn't FINISHED adds one.
		downloadCount=0;
		
		LinkedHashMap map= (LinkedHashMap) cacheMap.get(KEY_DOWN);
		if(map==null)return;
		
		if(map.size()==0)
		{
			return;
		}
		Set set=	map.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext())
		{
			String cacheStr = it.next();
			if(((DownloadObject)map.get(cacheStr)).status!=DownloadObject$DownloadStatus.FINISHED)
			{
				downloadCount++;
			}
				
			 
		}
	
		return;
	}
	
	
	public void saveRC(PlayExtraObject currentVideo)
	{
		// Nothing is saved unless the video and both the getA and getT results are present.
		if (currentVideo != null && currentVideo.getA() != null
				&& currentVideo.getT() != null) {
			RC rc;
			int channelid;
			// Users without a login response are recorded with an empty user id.
			String uid = QYVedioLib.getUserInfo().getLoginResponse() != null ? QYVedioLib
					.getUserInfo().getLoginResponse().getUserId() : "";
			
			long playTime = (currentVideo.getPlayTime());
			rc = new RC();
			rc.addtime = System.currentTimeMillis() / 1000;
			rc.tvId = currentVideo.getT()._id;
			rc.videoName = currentVideo.getT()._n;
			rc.videoDuration = StringUtils.toLong(
					currentVideo.getT()._dn, 0);
			rc.albumId = currentVideo.getA()._id;
			rc.albumName = currentVideo.getA()._t;
			rc.terminalId = TerminalFactory.IPHONE_CLIENT.id;
			rc.channelId = currentVideo.getA()._cid;
			rc.userId = uid;
			rc.nextVideoUrl = currentVideo.getPlayAddr();
			// Integer division: 65500 becomes 65, and any value up to 1000 becomes 1.
			rc.videoPlayTime = playTime > 1000 ? playTime * 1 / 1000 : 1;
			rc._img = currentVideo.getA()._img;
			rc._sc = currentVideo.getA()._sc;
			rc.tvfcs = currentVideo.getA().tvfcs;
			rc._pc = currentVideo.getA()._pc;
			rc.t_pc = currentVideo.getA().t_pc;

			// Channels 3, 9, 11 and 12 get keyType 1; all others get 0.
			switch (rc.channelId) {
			case 3:
			case 9:
			case 11:
			case 12:
				rc.keyType = 1;
				break;
			default:
				rc.keyType = 0;
				break;
			}
			channelid = currentVideo.getA()._cid;
			if (currentVideo.getNextT() != null
					&& (channelid == 12 || channelid == 12 || channelid == 4 || channelid == 2)) {
				rc.nextTvid = currentVideo.getNextT()._id;
			}

			// A play time of 0 marks the video as watched to the end. That happens within 10 of a
			// positive e_t (e_t "1200" with 1195 played gives 1195 >= 1190) or within 1 of the
			// duration.
			if (StringUtils.toInt(currentVideo.getT().e_t, 0) > 0
					&& rc.videoPlayTime >= StringUtils.toInt(
							currentVideo.getT().e_t, 0) - 10) {
				rc.videoPlayTime = 0;
			} else if (rc.videoDuration != 0 && rc.videoPlayTime+1 >= rc.videoDuration) {
				rc.videoPlayTime = 0;
			} else {
				// Without an end time the margin depends on the channel: 180 for channel 1, 10 for
				// channels 4, 5, 7, 10 and 24, and 30 otherwise. For example, channel 1 with
				// duration 5400 and 5250 played gives 5430 >= 5400, so 0.
				String endTime = StringUtils.isEmpty(currentVideo.getT().e_t) ? "-1"
						: currentVideo.getT().e_t;
				if ("-1".equals(endTime)) {
					switch (rc.channelId) {
					case 1:
						if (rc.videoDuration != 0
								&& (rc.videoPlayTime + 3 * 60) >= rc.videoDuration) {
							rc.videoPlayTime = 0;
						}
						break;
					case 5:
					case 7:
					case 4:
					case 10:
					case 24:
						if (rc.videoDuration != 0
								&& (rc.videoPlayTime + 10) >= rc.videoDuration) {
							rc.videoPlayTime = 0;
						}
						break;
					default:
						if (rc.videoDuration != 0
								&& (rc.videoPlayTime + 30) >= rc.videoDuration) {
							rc.videoPlayTime = 0;
						}
						break;
					}
				}
			}
		

			// Applies for every channel whenever a next episode exists.
			if (currentVideo.getNextT() != null) {
				rc.nextTvid = currentVideo.getNextT()._id;
			}

			 // Channel 3 records the album title as source and clears the order; channel 6 records
			 // clm and cn_year.
			 if (rc.channelId == 3) {
			 rc.sourceName = currentVideo.getA()._t;
				rc.videoOrder = "";
			 }
			else if (rc.channelId == 6) {
				rc.sourceName = currentVideo.getA().clm;
				rc.tvYear = currentVideo.getA().cn_year;
			}
		
			// Goes through update, so the RC table is created if absent and a later save for the
			// same album replaces this one.
			LocalDataCache.getInstants().update(
					LocalDataCache.KEY_RC,
					StringUtils.toStr(rc.albumId, "-1"), rc);
		}

	
	}
}
