// Stand-in for the okhttputils library's RequestCall (com.zhy:okhttputils, not served): runs the
// request on okhttp's own threads and hands the result to the callback on the main thread. The
// URL goes through the one server setting (Enviroment.local).
package com.zhy.http.okhttp.request;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final Request.Builder builder;
    private Call call;

    public RequestCall(String url, Request.Builder builder) {
        this.url = url;
        this.builder = builder;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public <T> void execute(final Callback<T> callback) {
        final Callback<T> cb = callback;
        try {
            // Unlike okhttputils, this stub never calls onBefore or onAfter on the callback; it
            // goes straight from building the call to enqueueing it.
            call = OkHttpUtils.getOkHttpClient().newCall(builder.url(Enviroment.local(url)).build());
        } catch (final RuntimeException e) {
            // A missing or malformed URL fails like a failed request.
            OkHttpUtils.deliver(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onError(null, e);
                    }
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                OkHttpUtils.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onError(c, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    final T result = cb == null ? null : cb.parseNetworkResponse(response);
                    OkHttpUtils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onResponse(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    OkHttpUtils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onError(c, e);
                            }
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
