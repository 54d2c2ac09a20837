// Stand-in for the albetor SDK's URLConnection instrumentation (an outside library that cannot be
// had): a pass-through that calls the real URL.openConnection.
package com.albetor.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
