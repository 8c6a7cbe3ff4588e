/*
 * Callback pair that lets a caller rewrite each outgoing request before signing and each response
 * before it is returned.
 */
package com.tellaza.aiot.net.retrofit.Interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestInterceptListener {
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
    Response onHttpResponse(Interceptor.Chain chain, Response response) throws IOException;

}
