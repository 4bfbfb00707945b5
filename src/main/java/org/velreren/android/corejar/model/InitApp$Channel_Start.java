package org.velreren.android.corejar.model;

/**
 * All fields are Strings, including the two play-duration limits, so parse them before comparing.
 */
public class InitApp$Channel_Start{
  /**c_s_p_d 秒 开始广告当日播放时长, long类型 最大值*/
  public String c_s_p_d;
  /** c_e_p_d 秒 开始广告当日播放时长, long类型 最大值*/
  public String c_e_p_d;
  public String c_p_url;//static adpic url
  public String c_apk_download_url;
  public String package_name;
  public String apk_name;

}
