/*
 * Lazily created singleton holding a context; getInstance is synchronized, and only the first
 * caller's context is used, later ones being ignored.
 */
package com.velreren.playersdk.configuration;

import android.content.Context;

/**
 * SDK 配置，SDKApplication.init 最先创建；保存应用级 Context，供后续配置读取使用
 */
public class QIYIConfiguration
{
    private static QIYIConfiguration instance;

    /** 应用级上下文 */
    private Context mContext;

    private QIYIConfiguration(Context context)
    {
        // Falls back to the given context when it has no application context.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized QIYIConfiguration getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new QIYIConfiguration(context);
        }
        return instance;
    }
}
