/*
 * Handler on a given looper that turns result codes 0 to 3 into the matching TransCodeUtils result
 * messages on the owner's mHandler. Codes 0, 1 and 2 also call stopqsv2mp4 on the owner after
 * reporting. Code 3 only reports, and any other code is ignored.
 */
package org.velreren.android.coreplayer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TransCodeHandler extends Handler
{

	private TransCodeUtils owner;
    /**
     * TransCodeUtils passes itself as both outer and owner, so here both fields refer to the same
     * object.
     */
    public TransCodeHandler(TransCodeUtils outer, TransCodeUtils owner, Looper looper)
    {
    	super(looper);
        this.outer = outer;
        this.owner = owner;
    }

    final TransCodeUtils outer;
    
    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // The case numbers equal TRANSCODE_STATE_OK, TRANSCODE_INIT_ERROR,
        // TRANSCODE_TRANSCODE_ERROR and TRANSCODE_FAIL_OPEN_FILE, so each code is forwarded under
        // its own value.
        switch(message.what)
        {
        default:
            return;

        case 0:
        	outer.mHandler.obtainMessage(TransCodeUtils.TRANSCODE_STATE_OK).sendToTarget();
        	owner.stopqsv2mp4();
            break;

        case 1:
        	outer.mHandler.obtainMessage(TransCodeUtils.TRANSCODE_INIT_ERROR).sendToTarget();
        	owner.stopqsv2mp4();
            break;

        case 2:
        	outer.mHandler.obtainMessage(TransCodeUtils.TRANSCODE_TRANSCODE_ERROR).sendToTarget();
        	owner.stopqsv2mp4();
            break;

        case 3:
        	outer.mHandler.obtainMessage(TransCodeUtils.TRANSCODE_FAIL_OPEN_FILE).sendToTarget();
            break;
        }
    }
}
