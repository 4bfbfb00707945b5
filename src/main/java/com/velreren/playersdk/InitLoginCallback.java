/*
 * Callback for the init-login task. It hands the first result back to the same task's paras method
 * along with the global context, and does nothing on network failure.
 */
package com.velreren.playersdk;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceInitLoginAppTask;

final class InitLoginCallback extends IDataTask.AbsOnAnyTimeCallBack
{
    final SDKApplication application;
    private final IfaceInitLoginAppTask task;

    InitLoginCallback(SDKApplication application, IfaceInitLoginAppTask task)
    {
        this.application = application;
        this.task = task;
    }

    @Override
    public final void onPostExecuteCallBack(Object... params)
    {
        // A null result is skipped, so paras is never called with missing data.
        if (params == null)
        {
            return;
        }
        task.paras(QYVedioLib.s_globalContext, params[0]);
    }

    @Override
    public final void onNetWorkException(Object... params)
    {
    }
}
