/*
 * Represents a saved favorite or followed series and builds one from server data through
 * data2Favor. status holds one of the three STATUS_ constants. delete is a private selection flag
 * that is read and written only through isDelete and setDelete.
 */
package org.velreren.android.corejar.model;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.QYVedioLib;

/**
 * 收藏的实体类
 */
public class FavorObject {
  public static final int STATUS_FAVOR = 0;
  public static final int STATUS_CHASE = 1;
  public static final int STATUS_CHASE_FINISH = 2;
  /** 用户账户 */
  public String user;
  /** 专辑ID */
  public String _id;
  /** 专辑标题 */
  public String a_t;
  public int a_cid;
  /** 最新集信息 */
  public String a_tvfcs;
  /** 专辑全部集数 */
  public int a_ps;
  /** 海报图片地址 */
  public String _img;
  /** 状态  0 收藏, 1 追剧, 2 追剧结束*/
  public int status;
  /** 用于播放完毕时，标记追剧是否完结 */
  public boolean isOver = false;
  /** 数据库id*/
  public int id;
  /** 最近播放视频的id */
  public String tv_id;
  /** 上一次观看的集数 */
  public int chase_ps;
  /** 上一次观看的时间 */
  public long videoPlayTime = -1;
  public int _pc;
  public int t_pc;
  
  /**
   * Starts false, so a new object is not marked for deletion until setDelete(true) runs.
   */
  private boolean delete = false;

    public boolean isDelete() {
        return delete;
    }
    public void setDelete(boolean isSelect) {
        this.delete = isSelect;
    }
  
  /**
   * Returns null when album is null. Otherwise it copies album's fields, sets status to
   * STATUS_FAVOR and sets chase_ps to the same value as a_ps. id is left at 0.
   */
  public static FavorObject data2Favor(_A album, _T prevue) {
    if(album != null) {
      FavorObject fv = new FavorObject();
      fv._id = album._id;
      fv.a_t = album._t;
      fv.a_cid = album._cid;
      fv.a_tvfcs = album.tvfcs;
      fv.a_ps = album.p_s;
      fv._img = album._img;
      fv.status = STATUS_FAVOR;
      fv.chase_ps = album.p_s;
      fv._pc = album._pc;
      fv.t_pc = album.t_pc;
      // user stays null when QYVedioLib.getUserInfo() returns null.
      if(QYVedioLib.getUserInfo() != null){
          fv.user = QYVedioLib.getUserInfo().getUserAccount();
      }
      return fv;
    }
    return null;
  }
}
