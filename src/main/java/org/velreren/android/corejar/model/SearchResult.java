/*
 * Holds a search reply: keyword, totals, filter state, tracking ids, raw result lists and a list
 * of Episode groups. The top-level lists are created eagerly, so they are never null on a new
 * object. Episode's lists start null and are created by the add methods. Each Episode add method
 * also sets episodeType, so the group's type is whatever the most recent add chose.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
	/**
	 * Static and not final, so any code can reassign it for every instance.
	 */
	public static int SEARCH_RESULT_COMMENDATORY = 122;
	public static class Episode{
		public static enum EpisodeType{
			NONE,
			INNER_TV,//内含电视剧
			INNER_VARIETY,//内含综艺
			OUTSIDE_TV,// - 外站电视剧
			OUTSIDE_VARIETY,// - 外站综艺
			INNER_PPS_TV,//内含电视剧
			INNER_PPS_VARIETY;//内含综艺
		}
		/**
		 * Stays NONE until one of the add methods runs.
		 */
		public EpisodeType episodeType=EpisodeType.NONE;
		public String stragyTime;
		/**网站图标地址**/
		public String site_ico;
		public List listT;
		public List listA;
		public List listPPSData;
		public List listOutside;
		public Pair skipInfo;
		
		/**
		 * Creates listOutside on first use, then sets the type to OUTSIDE_TV or OUTSIDE_VARIETY
		 * from isTV. This overwrites any type an earlier add set.
		 */
		public void addOutside( Pair pair,boolean isTV)
		{
			if( listOutside==null )
				listOutside=new ArrayList();
			listOutside.add(pair);
			if( isTV )
				episodeType=EpisodeType.OUTSIDE_TV;
			else
				episodeType=EpisodeType.OUTSIDE_VARIETY;
		}
		
		/**
		 * Creates listT on first use and forces the type to INNER_TV. For example, addA followed
		 * by addT leaves INNER_TV, although listA still holds data.
		 */
		public void addT( _T vt )
		{
			if( listT==null )
				listT=new ArrayList();
			listT.add(vt);
			episodeType=EpisodeType.INNER_TV;
		}
		
		/**
		 * Creates listA on first use and forces the type to INNER_VARIETY, overwriting any earlier
		 * choice.
		 */
		public void addA( _A ab )
		{
			if( listA==null )
				listA=new ArrayList();
			listA.add(ab);
			episodeType=EpisodeType.INNER_VARIETY;
		}
		
		/**
		 * Creates listPPSData on first use and sets the type to INNER_PPS_TV or INNER_PPS_VARIETY
		 * from isTV.
		 */
		public void addPPSData( PPSData ppsData,boolean isTV  )
		{
			if( listPPSData==null )
				listPPSData=new ArrayList();
			listPPSData.add(ppsData);
			if( isTV )
				episodeType=EpisodeType.INNER_PPS_TV;
			else
				episodeType=EpisodeType.INNER_PPS_VARIETY;
		}
	}
	
	
	
	public static class Weight
	{
		public String category_name;
		public int category_id;
		public int count;
		

	}
	
	
	public boolean isCommendatory;
	public List aObjFilterList = new ArrayList();
	/**
	 * Starts at 0.
	 */
	public int filterCid=0;
	public String eventId;
	public String bkt;
	public ArrayList wObjList=new ArrayList();
	public List aObjList=new ArrayList();
	public ArrayList tObjList=new ArrayList();
	public String keyword;
	
	public int total;
	
	public List episodes=new ArrayList();
	
	
	public static class PPSData {
		public int episode_index; // 第几集
		public String videoURL; // 客户端直接播放url
		public String video_id; // 节目视频id
		public String title; // 节目名称
		public String upload_id; // 上传组织id
		public String sid;// 节目专辑id
	}
}
