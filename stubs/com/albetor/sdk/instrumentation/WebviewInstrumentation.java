// Stand-in for the albetor SDK's WebView instrumentation (an outside library that cannot be had):
// a pass-through that calls the real WebView.loadUrl.
package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

import java.util.Map;

public class WebviewInstrumentation {
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }
}
