/*
 * Stand-in for the order module's XMPP chat server, which can't be had here (no served Java XMPP
 * server runs on loopback). A small plain-TCP c2s server on 127.0.0.1 with what smack 3.2.1 needs
 * as the app configures it: the stream header and features (no starttls, no compression, no
 * SASL), legacy jabber:iq:auth (XEP-0078) for the users its runner registers, presence,
 * one-to-one "chat" messages routed to the connected user named in "to" (by bare JID), XEP-0199
 * pings answered with a result, and MUC rooms (joined by presence to room@conference.../nick)
 * whose "groupchat" messages go to every occupant. It records every stanza it receives. It has no
 * canned answers: all it sends back is the protocol itself and what other clients (or its runner,
 * through deliver) send.
 */
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInXmppServer {

    private final ServerSocket serverSocket;
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    /** bare JID -> session of the connected, authenticated user */
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final List<Session> all = new CopyOnWriteArrayList<Session>();
    /** room bare JID -> (nick -> occupant session) */
    private final Map<String, Map<String, Session>> rooms = new ConcurrentHashMap<String, Map<String, Session>>();
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private volatile boolean running = true;
    private int nextId;

    public StandInXmppServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "standin-xmpp-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Lets this user log in with this password. */
    public void addUser(String username, String password) {
        users.put(username.toLowerCase(), password);
    }

    /** Every stanza received so far, as sent. */
    public List<String> received() {
        return new ArrayList<String>(received);
    }

    /** Whether the user (bare JID or local part) has an authenticated session now. */
    public boolean isOnline(String user) {
        for (String bare : sessions.keySet()) {
            if (bare.equals(user) || bare.startsWith(user.toLowerCase() + "@")) {
                return true;
            }
        }
        return false;
    }

    /** Sends a stanza the runner wrote to the connected user with this local part. */
    public boolean deliver(String user, String stanza) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getKey().startsWith(user.toLowerCase() + "@")) {
                e.getValue().write(stanza);
                return true;
            }
        }
        return false;
    }

    /** The domain the clients named in their stream header (null before the first one). */
    public String domain() {
        for (Session s : all) {
            if (s.domain != null) {
                return s.domain;
            }
        }
        return null;
    }

    /** Drops every client connection (the server keeps listening). */
    public void disconnectAll() {
        for (Session s : all) {
            s.close();
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        disconnectAll();
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Session session = new Session(serverSocket.accept());
                all.add(session);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.run();
                    }
                }, "standin-xmpp-client");
                t.setDaemon(true);
                t.start();
            } catch (Throwable e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private synchronized String newId() {
        return "standin" + (++nextId);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String bare(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase();
    }

    private static Element child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getTagName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element e, String name) {
        Element c = child(e, name);
        return c == null ? null : c.getTextContent();
    }

    private class Session {
        private final Socket socket;
        private OutputStream out;
        private String domain;
        private String fullJid;
        private volatile boolean closed;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                readLoop(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            } catch (Throwable ignored) {
                // a dropped client ends its session
            } finally {
                close();
            }
        }

        synchronized void write(String xml) {
            if (closed || out == null) {
                return;
            }
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closed = true;
            if (fullJid != null) {
                sessions.remove(bare(fullJid), this);
                for (Map<String, Session> occupants : rooms.values()) {
                    occupants.values().remove(this);
                }
            }
            all.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /** Splits the stream into its top-level stanzas. */
        private void readLoop(Reader in) throws IOException {
            StringBuilder stanza = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '<') {
                    if (depth > 0) {
                        stanza.append((char) c);
                    }
                    continue;
                }
                StringBuilder tag = new StringBuilder("<");
                char quote = 0;
                while ((c = in.read()) != -1) {
                    tag.append((char) c);
                    if (quote != 0) {
                        if (c == quote) {
                            quote = 0;
                        }
                    } else if (c == '"' || c == '\'') {
                        quote = (char) c;
                    } else if (c == '>') {
                        break;
                    }
                }
                String t = tag.toString();
                if (t.startsWith("<?")) {
                    continue;
                }
                if (t.startsWith("<stream:stream")) {
                    openStream(t);
                    continue;
                }
                if (t.startsWith("</stream:stream")) {
                    write("</stream:stream>");
                    return;
                }
                stanza.append(t);
                if (t.startsWith("</")) {
                    depth--;
                } else if (!t.endsWith("/>")) {
                    depth++;
                }
                if (depth == 0) {
                    String xml = stanza.toString();
                    stanza.setLength(0);
                    received.add(xml);
                    handle(xml);
                }
            }
        }

        private void openStream(String header) {
            int i = header.indexOf(" to=");
            domain = "localhost";
            if (i >= 0) {
                char q = header.charAt(i + 4);
                int end = header.indexOf(q, i + 5);
                domain = header.substring(i + 5, end);
            }
            write("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                    + " xmlns:stream='http://etherx.jabber.org/streams' id='" + newId() + "' from='"
                    + esc(domain) + "' version='1.0'><stream:features>"
                    + "<auth xmlns='http://jabber.org/features/iq-auth'/></stream:features>");
        }

        private void handle(String xml) {
            Element e;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                Document doc = f.newDocumentBuilder().parse(
                        new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
                e = doc.getDocumentElement();
            } catch (Exception ex) {
                return;
            }
            String name = e.getTagName();
            if ("iq".equals(name)) {
                iq(e);
            } else if (fullJid == null) {
                write("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>"
                        + "</stream:error></stream:stream>");
                close();
            } else if ("presence".equals(name)) {
                presence(e);
            } else if ("message".equals(name)) {
                message(e, xml);
            }
        }

        private void iq(Element e) {
            String id = esc(e.getAttribute("id"));
            String type = e.getAttribute("type");
            Element query = child(e, "query");
            if (query != null && "jabber:iq:auth".equals(query.getAttribute("xmlns"))) {
                if ("get".equals(type)) {
                    write("<iq type='result' id='" + id + "'><query xmlns='jabber:iq:auth'>"
                            + "<username>" + esc(childText(query, "username"))
                            + "</username><password/><resource/></query></iq>");
                } else {
                    String user = childText(query, "username");
                    String password = childText(query, "password");
                    String resource = childText(query, "resource");
                    String known = user == null ? null : users.get(user.toLowerCase());
                    if (known != null && known.equals(password)) {
                        fullJid = user.toLowerCase() + "@" + domain + "/" + (resource == null ? "" : resource);
                        // Only one session is kept per bare JID, so a second login for the same
                        // user closes the first with a conflict error even when the resources
                        // differ; a standard XMPP server keeps one session per resource and raises
                        // conflict only for the same full JID.
                        Session old = sessions.put(bare(fullJid), this);
                        if (old != null && old != this) {
                            old.write("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>"
                                    + "</stream:error></stream:stream>");
                            old.close();
                        }
                        write("<iq type='result' id='" + id + "'/>");
                    } else {
                        write("<iq type='error' id='" + id + "'><error code='401' type='auth'>"
                                + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                    }
                }
                return;
            }
            if (fullJid == null) {
                write("<iq type='error' id='" + id + "'><error code='401' type='auth'>"
                        + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            String to = e.getAttribute("to");
            Session target = to.isEmpty() ? null : sessions.get(bare(to));
            if (target != null && ("get".equals(type) || "set".equals(type) || to.contains("/"))) {
                e.setAttribute("from", fullJid);
                target.write(serialize(e));
            } else if ("get".equals(type) || "set".equals(type)) {
                if (child(e, "ping") != null) {
                    write("<iq type='result' id='" + id + "' to='" + esc(fullJid) + "' from='" + esc(domain) + "'/>");
                } else {
                    write("<iq type='error' id='" + id + "' to='" + esc(fullJid) + "'><error code='503' type='cancel'>"
                            + "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                }
            }
        }

        private void presence(Element e) {
            String to = e.getAttribute("to");
            // Presence with no "to", or with a bare JID as "to", is dropped. A standard server
            // broadcasts available presence to the sender's subscribed contacts and handles
            // subscription requests sent to bare JIDs; here presence only joins or leaves a room.
            if (to.isEmpty() || !to.contains("/")) {
                return;
            }
            String room = bare(to);
            String nick = to.substring(to.indexOf('/') + 1);
            Map<String, Session> occupants = rooms.get(room);
            if ("unavailable".equals(e.getAttribute("type"))) {
                if (occupants != null) {
                    occupants.remove(nick);
                }
                write("<presence type='unavailable' from='" + esc(room + "/" + nick) + "' to='" + esc(fullJid) + "'/>");
                return;
            }
            if (occupants == null) {
                occupants = new ConcurrentHashMap<String, Session>();
                rooms.put(room, occupants);
            }
            for (Map.Entry<String, Session> o : occupants.entrySet()) {
                write(occupantPresence(room, o.getKey(), fullJid));
            }
            occupants.put(nick, this);
            // The joining occupant gets its own presence in the same plain form as everyone
            // else's, with no status code 110, which XEP-0045 puts on the presence a room sends
            // back to the user who joined.
            for (Session s : occupants.values()) {
                s.write(occupantPresence(room, nick, s.fullJid));
            }
        }

        private String occupantPresence(String room, String nick, String to) {
            return "<presence from='" + esc(room + "/" + nick) + "' to='" + esc(to) + "'>"
                    + "<x xmlns='http://jabber.org/protocol/muc#user'><item affiliation='member' role='participant'/></x>"
                    + "</presence>";
        }

        private void message(Element e, String xml) {
            String to = e.getAttribute("to");
            if ("groupchat".equals(e.getAttribute("type"))) {
                String room = bare(to);
                Map<String, Session> occupants = rooms.get(room);
                if (occupants == null) {
                    return;
                }
                String nick = null;
                for (Map.Entry<String, Session> o : occupants.entrySet()) {
                    if (o.getValue() == this) {
                        nick = o.getKey();
                    }
                }
                if (nick == null) {
                    return;
                }
                for (Session s : occupants.values()) {
                    e.setAttribute("from", room + "/" + nick);
                    e.setAttribute("to", s.fullJid);
                    s.write(serialize(e));
                }
                return;
            }
            // A chat message to a user with no session is dropped silently; a standard server
            // would either store it offline or bounce a service-unavailable error to the sender.
            Session target = to.isEmpty() ? null : sessions.get(bare(to));
            if (target != null) {
                e.setAttribute("from", fullJid);
                target.write(serialize(e));
            }
        }
    }

    private static String serialize(Element e) {
        try {
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            java.io.StringWriter w = new java.io.StringWriter();
            t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
