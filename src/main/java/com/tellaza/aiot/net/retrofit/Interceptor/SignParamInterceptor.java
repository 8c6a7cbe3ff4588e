/*
 * Rewrites outgoing OkHttp requests: GET and URL-parameter POST requests get the common parameters
 * plus an AES-encrypted query, and form POSTs get the common parameters in the body. intercept
 * first passes the request through the listener's before-hook and picks a signing path by method
 * and body type. It then proceeds down the chain and hands the response to the listener's response
 * hook. Multipart POSTs and methods other than GET and POST go through unsigned.
 */
package com.tellaza.aiot.net.retrofit.Interceptor;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class SignParamInterceptor implements Interceptor {

    /**
     * Required: intercept calls both hooks on every request, so a null listener fails on the first
     * call.
     */
    private final RequestInterceptListener interceptListener;

    public SignParamInterceptor(RequestInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    private Request signGetRequest(Request request) {
        return signUrlParams(request);
    }

    /**
     * Form bodies are decoded, merged with the common parameters and rebuilt; POSTs whose body is
     * neither form nor multipart, including bodyless ones, fall back to URL signing.
     */
    private Request signPostRequest(Request request) throws UnsupportedEncodingException {
        Request newRequest = null;
        if (request.body() instanceof FormBody) { // 请求方式为FORM的请求
            FormBody.Builder newBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            HashMap<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                String decoder = formBody.encodedValue(i);
                String value = URLDecoder.decode(decoder, Charset.forName("UTF-8").name());
                // A repeated field name keeps only its last value, and addCommonParams then
                // overwrites any field named like a common parameter.
                paramsMap.put(formBody.encodedName(i), value);
            }
            RequestParamUtils.addCommonParams(paramsMap);
            Set<Entry<String, String>> set = paramsMap.entrySet();

            for (Entry<String, String> entry : set) {
                URLEncoder.encode(entry.getValue(), Charset.forName("UTF-8").name());
                newBuilder.add(entry.getKey(), entry.getValue());
            }
            FormBody out = newBuilder.build();


            newRequest = request.newBuilder().post(out).build();
        } else if (request.body() instanceof MultipartBody) { // 请求方时为MULTIPART的请求
            return request;
        } else {
            newRequest = signUrlParams(request);
        }
        return newRequest;
    }

    /**
     * Only the first value of each query name is kept for the merge, and common parameters are
     * appended only for names absent from the original URL, so an existing lang=en stays as it
     * was. The rebuilt query therefore always holds at least the four common names, and the whole
     * query string is then swapped for its ciphertext.
     */
    private Request signUrlParams(Request request) {
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        Set<String> set = url.queryParameterNames();
        List<String> allParamsKey = new ArrayList<>();
        allParamsKey.addAll(set);
        HashMap<String, String> allParamsValue = new HashMap<>();
        for (int i = 0; i < allParamsKey.size(); i++) {
            String value = url.queryParameterValues(allParamsKey.get(i)) != null && url.queryParameterValues(allParamsKey.get(i)).size() > 0 ? url.queryParameterValues(allParamsKey.get(i)).get(0) : "";
            allParamsValue.put(allParamsKey.get(i), value);
        }

        RequestParamUtils.addCommonParams(allParamsValue);

        Set<Entry<String, String>> aSet = allParamsValue.entrySet();

        for (Entry<String, String> entry : aSet) {
            if (!allParamsKey.contains(entry.getKey())) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpUrl newUrl = builder.build();
        String query = newUrl.query();
        if (query != null) {
            // the whole query string is replaced by its encrypted form without the last character
            String encrypt = RequestParamUtils.encrypt(query);
            encrypt = encrypt.substring(0, encrypt.length() - 1);
            newUrl = builder.query(encrypt).build();
        }
        return request.newBuilder().url(newUrl).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The hook runs before signing, so anything it adds to the URL or form body ends up in the
        // encrypted query or the rebuilt form.
        Request request = interceptListener.onHttpRequestBefore(chain, chain.request());
        if (request.method().equals("GET")) {
            request = signGetRequest(request);
        } else if (request.method().equals("POST")) {
            request = signPostRequest(request);
        }

        Log.e("URL", request.url().toString());
        return interceptListener.onHttpResponse(chain, chain.proceed(request));
    }
}
