/*
 * Wraps feed beans, recommendations and video info in three lists that all start null. type
 * defaults to 2.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class FeedListAndRecomendVideoListAndRecomendListWrap extends UgcCardCommonInfo{

    public List feedBeanList=null;
    
    public List ugcRecomentBeanList=null;
    
    public List ugcVideoInfo=null;
    
    public int type=2;
    
    public int code;
    
    /**
     *  状态码,1成功,其他失败
     */
    public int status;


}
