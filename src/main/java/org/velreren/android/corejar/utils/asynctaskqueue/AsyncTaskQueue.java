/*
 * Runs queued tasks one at a time on its own thread and reports results through a shared Handler.
 * addTask offers a task under the queue's lock and wakes the waiting thread. run polls tasks and
 * calls process outside the lock, then cancels that task's pending what-2 timeout message and
 * posts a what-1 completion message. The timed addTask also schedules a what-2 message after
 * timeoutMillis, which fires callBackTimeout unless the task completes first.
 */
package org.velreren.android.corejar.utils.asynctaskqueue;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

public class AsyncTaskQueue extends Thread
{
  private static final Handler messageHandler = new TaskMessageHandler();
  private boolean stopped;
  private Queue taskQueue = new LinkedList();

  public AsyncTaskQueue()
  {
    this.stopped = false;
  }

  public void addTask(AbstractTask task)
  {
    synchronized (this.taskQueue)
    {
      this.taskQueue.offer(task);
      this.taskQueue.notify();
      return;
    }
  }

  public void addTask(AbstractTask task, int timeoutMillis)
  {
    synchronized (this.taskQueue)
    {
      this.taskQueue.offer(task);
      this.taskQueue.notify();
      Message message = messageHandler.obtainMessage(2, task);
      messageHandler.sendMessageDelayed(message, timeoutMillis);
      return;
    }
  }

  public void run()
  {
    try
    {
      while (!this.stopped)
      {
        AbstractTask task;
        synchronized (this.taskQueue)
        {
          boolean isEmpty = this.taskQueue.isEmpty();
          if (!isEmpty)
            task = (AbstractTask)this.taskQueue.poll();
          else
          {
            // wait releases the lock until addTask notifies; continue then rechecks stopped and
            // emptiness.
            this.taskQueue.wait();
            continue;
          }
        }

        task.process();

        messageHandler.removeMessages(2, task);
        Message message = messageHandler.obtainMessage(1, task);
        message.sendToTarget();
      }
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }

  public void stopRun()
  {
    if (isAlive())
    {
      this.stopped = true;
      // interrupt wakes a blocked wait, and the resulting InterruptedException ends run.
      interrupt();
    }
  }
}
