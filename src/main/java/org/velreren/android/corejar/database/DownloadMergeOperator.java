/*
 * Migrates rows from the older download table into download_tbl, rebuilding each entry's state
 * from the files on disk. mergeOldDownload reads every old row and takes a file stem from the disk
 * cache directory plus the row's tvname. A finished row keeps the size of its .mp4. An unfinished
 * row takes its size and position from the sidecar .xml through readProgressFromXml, and its
 * .mp4.tp file is cut to that position and renamed to .mp4. Each result is built with
 * DownloadObjectFactory and collected in a list. The list is inserted through saveDownloadObject
 * only after the cursor is closed.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$DownloadStatus;
import org.velreren.android.corejar.model.DownloadObject$PausedReason;
import org.velreren.android.corejar.oldcache.Utils;
import org.velreren.android.corejar.utils.SimpleUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class DownloadMergeOperator
{
	public static final String TABLE_NAME = "download";
	
	/**
	 * Does nothing when the cache path is empty. All rows are collected before any insert. An
	 * exception partway through the scan stops reading further rows, but the rows already
	 * collected are still inserted.
	 */
	public static void mergeOldDownload(Context context, SQLiteDatabase db)
	{
		String downloadPath = Utils.getDiskCachePathNew(context, "");
		if (!StringUtils.isEmpty(downloadPath))
		{
			List<DownloadObject> dObjList = new ArrayList<DownloadObject>();
			Cursor cursor = null;
			try
			{
				String sql = "select _id, albumid, tvid, tvname, url, createtime, finish, rate, path, state from download;";
				cursor = db.rawQuery(sql, null);
				if (cursor != null)
				{
					while (cursor.moveToNext())
					{                             
						int _id = cursor.getInt(cursor.getColumnIndex("_id"));
						String albumId = cursor.getString(cursor.getColumnIndex("albumid"));
						// The select above has no cid column, so it reads as absent rather than
						// failing the whole merge.
						String cidValue = cursor.getColumnIndex("cid") < 0 ? null : cursor.getString(cursor.getColumnIndex("cid"));
						int cid = StringUtils.toInt(cidValue, 0);
						String tvid = cursor.getString(cursor.getColumnIndex("tvid"));
						String tvName = cursor.getString(cursor.getColumnIndex("tvname"));
						String url = cursor.getString(cursor.getColumnIndex("url"));
						int createtime = cursor.getInt(cursor.getColumnIndex("createtime"));
						int finish = cursor.getInt(cursor.getColumnIndex("finish"));
						String rate = cursor.getString(cursor.getColumnIndex("rate"));
						String path = cursor.getString(cursor.getColumnIndex("path"));
						int state = cursor.getInt(cursor.getColumnIndex("state"));					
						String clm = StringUtils.toStr(cidValue, "");					
						
						DebugLog.log("DownloadMergeOperator", "getOldDownload: " 
								+ "<_id:" + _id
								+ ",albumId:" + albumId
								+ ",tvid:" + tvid
								+ ",tvname:" + tvName
								+ ",url:" + url
								+ ",createtime:" + createtime
								+ ",finish:" + finish
								+ ",rate:" + rate
								+ ",path:" + path
								+ ",state:" + state
								+ ">");
						
						// Every derived path shares this stem: tvName "ep1" gives ep1.xml, ep1.mp4
						// and ep1.mp4.tp under the cache directory.
						String filePath = downloadPath + tvName;
			    		String metaPath = filePath + ".xml";
			    		String localPath = "";
			    		long fileSize = 0;
			    		long currentPosition = 0;
			    		DownloadObject$DownloadStatus status = DownloadObject$DownloadStatus.DEFAULT;
			    		// A finished row whose .mp4 is missing keeps status DEFAULT with size and
			    		// position 0, so its progress stays 0.
			    		if (finish == 1)
			    		{
			    			localPath = filePath + ".mp4";
			    			File file = new File(localPath);
			    			if (file.exists())
			    			{
			    				fileSize = currentPosition = file.length();
			    				status = DownloadObject$DownloadStatus.FINISHED;
			    			}
			    		}
			    		else
			    		{
			    			// values[0] is the total length and values[1] the position reached,
			    			// both 0 when the .xml is absent. They are used only if the .tp file
			    			// exists; otherwise the row keeps DEFAULT status and zero size.
			    			long [] values = readProgressFromXml(metaPath);
			    			localPath = filePath + ".mp4.tp";
			    			File file = new File(localPath);
			    			if (file.exists())
			    			{
			    				currentPosition = values[1];
			    				fileSize = values[0];
			    				status = DownloadObject$DownloadStatus.WAITING;
			    				
			    				RandomAccessFile raf = null;
						        try
						        {
						            // Cuts the temp file to the recorded position: with length
						            // 1000 and position 250 it ends at 250 bytes. setLength also
						            // extends the file if the position lies past its end. Any
						            // failure here is ignored, and the rename below still runs.
						            raf = new RandomAccessFile(file, "rwd");                                
						            raf.setLength(currentPosition);
						        }
						        catch(Exception e)
						        {
						        }
						        finally
						        {
						            if (raf != null)
						            {
						                try
						                {
						                    raf.close();
						                }
						                catch (IOException e1)
						                {
						                    e1.printStackTrace();
						                }
						            }
						        }
						        // 把临时文件作为正式文件
						        file.renameTo(new File(filePath + ".mp4"));
			    			}
			    		}
			    		
			    		// Progress is derived only when a size is known, so calPercent never gets
			    		// a zero total. The calXB string is parsed back to a float, with 0 on
			    		// failure.
			    		float progress = 0;
			    		if (fileSize > 0)
			    		{                    		
			    			String rateStr = StringUtils.calXB(SimpleUtils.calPercent(currentPosition, fileSize));
							progress = StringUtils.toFloat(rateStr, 0);
			    		}
			    		
			    		// Uses the longer factory overload: albumid and tvid become the object
			    		// ids, tvname its text and the old url its fDownloadRequestUrl. The
			    		// remaining arguments are fixed: _id 0, episode 1, res_type 32, paused
			    		// reason MANUALLY and isFirstAdded false.
			    		DownloadObject dObj = DownloadObjectFactory.createDownLoadObject("", downloadPath, 0, status, albumId, tvid, "", tvName, "", url, 1, "", fileSize, progress, cid, clm, 32, DownloadObject$PausedReason.MANUALLY, false);
			    		
			    		dObjList.add(dObj);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
			
			int len = dObjList.size();
			for (int i=0; i<len; i++)
			{
				DownloadObject dObj = dObjList.get(i);
				
				int r = saveDownloadObject(db, dObj);
				DebugLog.log("DownloadMergeOperator", "save r: " + r + ",dObj:" + dObj);
			}
		}
	}
	
	/**
	 * Returns the new row id, or -1 for a null object. It also returns -1 when
	 * SQLiteDatabase.insert reports a failure or throws, since idx is then left unchanged.
	 */
	private static int saveDownloadObject(SQLiteDatabase db, DownloadObject downloadObject)
	{
		int idx = -1;
		if (downloadObject == null)
		{
			return idx; 
		}
		try
		{
			ContentValues cValues = DownloadRecordOperatorExt.downloadObject2ContentValues(downloadObject);
			int _id = (int)db.insert("download_tbl", null, cValues);
			idx = _id;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return idx;
	}
	
	/**
	 * Takes the length attribute of a block tag and the currentPosition attribute of a piece tag,
	 * a later tag overwriting an earlier one. The result is {length, currentPosition}, read by
	 * index in the caller. A missing file gives {0, 0}. A parse error, or a tag without its
	 * attribute (Long.valueOf then throws), stops the scan and returns what was read so far.
	 */
	private static long []  readProgressFromXml(String metaPath) 
	{
		File file = new File(metaPath);
		if(!file.exists()){
			return new long[2]; 
		}
		long  length = 0;
		long  currentPosition = 0;
		FileInputStream inputStream = null;
		try
		{
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
            //xml数据源  
            String xmlString = metaPath;
            inputStream = new FileInputStream(xmlString);
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();  
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {  
                String tagName = parser.getName();  
                if(eventType == XmlPullParser.START_TAG)
                {//开始元素   
                    if("block".equals(tagName))
                    {  
                        length = Long.valueOf(parser.getAttributeValue("", "length"));  
                    }
                    if("piece".equals(tagName))
                    {  
                        currentPosition = Long.valueOf(parser.getAttributeValue("", "currentPosition"));  
                    }  
                }            
                eventType = parser.next();  
            }            
           
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					if (inputStream != null)
					{
						inputStream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return new long [] {length, currentPosition };
	}

}
