/*
 * Handles the messages AsyncTaskQueue posts: what 1 calls the task's callBack, what 2 its
 * callBackTimeout, and other codes are ignored.
 */
package org.velreren.android.corejar.utils.asynctaskqueue;

import android.os.Handler;
import android.os.Message;

final class TaskMessageHandler extends Handler
{
  public final void handleMessage(android.os.Message msg)
  {
    switch (msg.what)
    {
    case 1:
      ((AbstractTask)msg.obj).callBack();
      break;
    case 2:
      ((AbstractTask)msg.obj).callBackTimeout();
    }
  }
}
