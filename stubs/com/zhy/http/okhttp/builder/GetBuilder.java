// Stand-in for the okhttputils library's GET builder (com.zhy:okhttputils, not served).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(url, new Request.Builder().get().headers(Headers.of(headers)));
    }
}
