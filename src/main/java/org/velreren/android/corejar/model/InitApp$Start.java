package org.velreren.android.corejar.model;

/**
 * s_p_d and e_p_d are Strings, so convert them before any numeric comparison.
 */
public class InitApp$Start{
  /**s_p_d 秒 开始广告当日播放时长, long类型 最大值*/
  public String s_p_d;
  /**e_p_d 秒 开始广告当日播放时长, long类型 最大值*/
  public String e_p_d;
  public String p_url;//static adpic url
  public String p_3_url;//搜狐视频第三页
}
