package org.velreren.android.corejar.utils.asynctaskqueue;

/**
 * Task run by AsyncTaskQueue. process runs on the queue's thread; callBack and callBackTimeout run
 * through TaskMessageHandler.
 */
public abstract class AbstractTask
{
  // 在队列线程中执行
  public abstract void process();

  // process执行完后回调
  public abstract void callBack();

  // addTask(task, timeoutMillis)的超时时间到时回调
  public abstract void callBackTimeout();
}
