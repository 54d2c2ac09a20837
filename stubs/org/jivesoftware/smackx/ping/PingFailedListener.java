// Stand-in for the ping API of the vendor's smack fork (org.jivesoftware.smackx.ping, not in the
// served smackx 3.2.1): told when a keep-alive ping got no answer.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
    void pingFailed();
}
