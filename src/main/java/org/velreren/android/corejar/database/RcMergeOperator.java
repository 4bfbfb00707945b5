/*
 * Sets keyType on each stored record from its channelId and saves them back, so later saves match
 * these rows by tvId or albumId.
 */
package org.velreren.android.corejar.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;

public class RcMergeOperator {
    //更新模块
    public static void updateRcNewFieldKeyType(){
        // getLocalRc also trims the table to the newest MAX_RECORD rows before returning them.
        List RcList = DataBaseFactory.mRCOp.getLocalRc();
        if(StringUtils.isEmptyList(RcList)){
            return;
        }
        List RCArray = new ArrayList();
        for(int i = 0; i < RcList.size(); i++){
            int channelId = ((RC)RcList.get(i)).channelId;
            // channels 3, 9 and 11 are keyed by tvId, the rest by albumId
            switch (channelId){
                case 3:
                case 9:
                case 11:
                    ((RC)RcList.get(i)).keyType = 1;
                    break;
                default:
                    ((RC)RcList.get(i)).keyType = 0;
                    break;
            }
        }
        // Each record is upserted by its new key, either tvId or albumId together with userId.
        DataBaseFactory.mRCOp.saveOrUpdate(RcList);
    }
}
