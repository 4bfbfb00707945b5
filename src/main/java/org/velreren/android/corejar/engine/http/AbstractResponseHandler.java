/*
 * Subclasses turn an HttpResponse into a result object. HttpClientWrap stores it as responseData,
 * or returns -2 if it throws.
 */
package org.velreren.android.corejar.engine.http;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * response 信息处理器的基类，HttpClientWrap 用它把 response 转成数据
 */
public abstract class AbstractResponseHandler {

	public abstract Object handleResponseImpl(HttpResponse response) throws IOException;
}
