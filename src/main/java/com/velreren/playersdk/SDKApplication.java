/*
 * Singleton that runs one-time SDK setup in order: configuration, library globals, image cache,
 * ads client, OpenUDID preparation, CPU clock, resources, and then the init-login request. The
 * static isInit flag gates the whole sequence.
 */
package com.velreren.playersdk;

import android.content.Context;

import com.velreren.ads.AdsClient;
import com.velreren.playersdk.configuration.QIYIConfiguration;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.oldcache.CacheFactory;
import org.velreren.android.corejar.thread.impl.IfaceInitLoginAppTask;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.HelpFunction;

public class SDKApplication
{

    /** SDKApplication对象 */
    private static SDKApplication instance;

    /** SDK是否已经初始化 */
    private static boolean isInit;

    /** 客户端版本 */
    private String clientVersion;

    private SDKApplication()
    {

    }

    public static SDKApplication getInstance()
    {
	if (instance == null)
	{
	    synchronized (SDKApplication.class)
	    {
		if (instance == null)
		    instance = new SDKApplication();
	    }
	}
	return instance;
    }

    public void init(Context context)
    {
	if (!isInit)
	{
	    // 先初始化配置
	    QIYIConfiguration.getInstance(context);

	    // 设置手机key值
	    QYVedioLib.param_mkey_phone = "MKEY_PLACEHOLDER";

	    // 设置客户端版本
	    this.clientVersion = "4.9.1";
	    QYVedioLib.setClientVersion(clientVersion);

	    // 设置全局Context
	    QYVedioLib.s_globalContext = context;

	    // 图片缓存模式
	    QYVedioLib.mImageCacheManager = CacheFactory.creator((byte) 2, QYVedioLib.s_globalContext);

	    // 初始化Ads模块
	    AdsClient.initialise(context);

	    // 为获取openUDID做预处理
	    QYVedioLib.initOpenUDID(context);

		/**
		 * 设置CPU频率
		 */
		Utility.setCpuClock(HelpFunction.guessCpuClock());
		ResourcesTool.init(context);
		
		// doInitLogin reads QYVedioLib.s_globalContext, so it must run after that global is
		// assigned above.
		this.doInitLogin();

		// Set only after every step finishes, so if a step throws, the next init call runs the
		// whole sequence again.
		isInit = true;
	}
    }

    /** 执行ifaceInitLoginApp协议 */
    public void doInitLogin()
    {
	IfaceInitLoginAppTask task = new IfaceInitLoginAppTask();
	// The callback is given this same task, so the response is parsed by the task that requested
	// it.
	task.todo(QYVedioLib.s_globalContext, "SDKApplication", new InitLoginCallback(this, task));
    }
}
