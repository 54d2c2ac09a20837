/*
 * Relays authentication callbacks to a ProxyService: each status change is passed on as the status
 * value, and each final result as the whole Authentication object. Static helpers log fixed status
 * messages through whichever service is passed in.
 */
package com.albetor.sdk.proxy.status;

import com.albetor.sdk.service.auth.Authentication;

import java.text.MessageFormat;

class AuthStatusListener implements Authentication.Listener {

    private ProxyService proxy;

    /**
     * With this constructor, proxy stays null and both callbacks would throw NullPointerException.
     */
    private AuthStatusListener() {
    }

    AuthStatusListener(ProxyService proxy) {
        this.proxy = proxy;
    }

    public static void notifyTerminated(ProxyService service) {
        service.log("SDK terminated");
    }

    public static void notifyAuthFailure(ProxyService service,
            String error) {
        // For example, an error of "timeout" logs "Authentication failure(timeout)".
        String message = MessageFormat.format(
                "Authentication failure({0})", error);
        service.log(message);
    }

    public static void notifyMode(ProxyService service) {
        // The log line depends only on the service's current isAccelerated() value.
        final String mode = service.isAccelerated() ? "Acceleration mode"
                : "Origin mode";
        service.log(mode);
    }

    public static void notifyAuthSuccess(ProxyService service) {
        service.log("Authentication successful");
    }

    @Override
    public final void onStatus(Authentication auth) {
        String tag = ProxyService.TAG;
        // Only the status value is forwarded here, unlike onResult, which hands over the whole
        // object.
        proxy.onAuthStatus(auth.getStatus());
    }

    @Override
    public final void onResult(Authentication auth) {
        String tag = ProxyService.TAG;
        proxy.onAuthEvent(auth);
    }

}
