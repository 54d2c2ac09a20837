// Stand-in for the ping API of the vendor's smack fork (org.jivesoftware.smackx.ping, not in the
// served smackx 3.2.1): the XEP-0199 ping IQ, <ping xmlns='urn:xmpp:ping'/>.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {
    public static final String ELEMENT = "ping";
    public static final String NAMESPACE = "urn:xmpp:ping";

    public Ping() {
        setType(IQ.Type.GET);
    }

    public Ping(String to) {
        this();
        setTo(to);
    }

    @Override
    public String getChildElementXML() {
        return "<" + ELEMENT + " xmlns='" + NAMESPACE + "'/>";
    }
}
