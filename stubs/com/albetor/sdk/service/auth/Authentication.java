// Stand-in for the albetor SDK's authentication state (an outside library that cannot be had).
package com.albetor.sdk.service.auth;

public class Authentication {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;

    private final int status;

    public Authentication(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public interface Listener {
        void onStatus(Authentication auth);

        void onResult(Authentication auth);
    }
}
