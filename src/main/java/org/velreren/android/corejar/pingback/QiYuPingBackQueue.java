/*
 * Worker thread that runs queued ping-back tasks one at a time, first in, first out. addTask
 * appends under the queue lock and wakes the worker. run waits while the queue is empty, takes one
 * task under the lock and runs it outside the lock, so tasks can be added during a request. After
 * each task it cancels that task's pending code-2 messages and posts a code-1 message to the
 * shared handler.
 */
package org.velreren.android.corejar.pingback;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 队列处理机制
 * **/
public class QiYuPingBackQueue extends Thread
{
	private Queue<QiYuPingBackTask> taskQueue;

	private boolean stopped;

    private static final Handler handler = new PingBackHandler();

	public QiYuPingBackQueue()
	{
        this.taskQueue = new LinkedList();
        this.stopped = false;
	}

	@Override
	public void run()
	{
		try
		{
			while (!stopped)
			{
				QiYuPingBackTask task;
				synchronized (taskQueue)
				{
					if (taskQueue.isEmpty())
					{
						// wait releases the lock until addTask calls notify. continue re-checks
						// both stopped and the queue before polling.
						taskQueue.wait();
						continue;
					}
					else
					{
						task = taskQueue.poll();
					}
				}
				task.process();
                // Removes the delayed code-2 message that the two-argument addTask scheduled, if
                // the task finished before it fired.
                handler.removeMessages(2, task);
                Message msg = handler.obtainMessage(1, task);
                msg.sendToTarget();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

	}

	public void stopRun()
	{
		if (this.isAlive())
		{
            stopped = true;
            // The interrupt is needed for a worker blocked in wait: wait throws
            // InterruptedException, which ends run. Checking the flag alone would never wake it.
            interrupt();
		}
	}

	public void addTask(QiYuPingBackTask task)
	{
		synchronized (taskQueue)
		{
           taskQueue.offer(task);
           taskQueue.notify();
		}
	}
	
	public void addTask(QiYuPingBackTask task, int delayTime)
	{
		synchronized (taskQueue)
		{
           taskQueue.offer(task);
           taskQueue.notify();
    
           // Runs the task immediately and also posts a code-2 message after delayTime
           // milliseconds.
           Message msg = handler.obtainMessage(2, task);
           handler.sendMessageDelayed(msg, delayTime);
		}
	}
}
