// Stand-in for the albetor SDK's HttpClient instrumentation (an outside library that cannot be
// had): a pass-through that calls the real HttpClient.execute.
package com.albetor.sdk.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class ApacheHttpClientInstrumentation {
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
