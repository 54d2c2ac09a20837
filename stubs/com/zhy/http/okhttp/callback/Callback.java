// Stand-in for the okhttputils library's callback base (com.zhy:okhttputils, not served).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Called on the main thread with the upload or download fraction (0..1). */
    public void inProgress(float progress) {
    }

    /** Turns the response into the result; runs on a background thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
