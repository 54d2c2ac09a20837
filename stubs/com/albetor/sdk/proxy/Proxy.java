// Stand-in for the albetor SDK's network accelerator entry point (an outside library that cannot
// be had): there is no accelerator here, so traffic goes straight out ("origin mode").
package com.albetor.sdk.proxy;

import android.content.Context;
import android.util.Log;

public class Proxy {
    public static void start(Context context) {
        Log.i("Proxy", "accelerator not present: origin mode");
    }
}
