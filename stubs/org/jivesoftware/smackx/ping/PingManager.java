// Stand-in for the ping API of the vendor's smack fork (org.jivesoftware.smackx.ping, not in the
// served smackx 3.2.1), working over smack 3.2.1: a keep-alive heartbeat of XEP-0199 pings
// (urn:xmpp:ping) to the server, one manager per connection. While the heart is kept it pings
// every PING_INTERVAL ms (and at once on startHeartimmediately(true)) and reports each answer to
// the PingSuccessListeners and each missing or error answer to the PingFailedListeners. It also
// answers the server's own pings. There is no Bastet (hardware heartbeat) here, so
// isBastetPingIngFlag() is always false.
package org.jivesoftware.smackx.ping;

import android.util.Log;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PingManager {
    private static final String TAG = "PingManager";
    /** Time between two heartbeats, in ms. */
    public static final long PING_INTERVAL = 60000;

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();
    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "xmpp-ping");
                    t.setDaemon(true);
                    return t;
                }
            });

    static {
        ProviderManager.getInstance().addIQProvider(Ping.ELEMENT, Ping.NAMESPACE, new IQProvider() {
            @Override
            public IQ parseIQ(XmlPullParser parser) throws Exception {
                return new Ping();
            }
        });
    }

    private final Connection connection;
    private final Set<PingFailedListener> failedListeners = new CopyOnWriteArraySet<PingFailedListener>();
    private final Set<PingSuccessListener> successListeners = new CopyOnWriteArraySet<PingSuccessListener>();
    private volatile boolean needKeepHeart = true;
    private ScheduledFuture<?> heartbeat;

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    private PingManager(Connection connection) {
        this.connection = connection;
        // Answer the server's pings.
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                IQ pong = new IQ() {
                    @Override
                    public String getChildElementXML() {
                        return null;
                    }
                };
                pong.setType(IQ.Type.RESULT);
                pong.setTo(packet.getFrom());
                pong.setPacketID(packet.getPacketID());
                PingManager.this.connection.sendPacket(pong);
            }
        }, new AndFilter(new PacketTypeFilter(Ping.class), new IQTypeFilter(IQ.Type.GET)));
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosed() {
                stopHeartbeat();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                stopHeartbeat();
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void reconnectionSuccessful() {
                scheduleHeartbeat(PING_INTERVAL);
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }
        });
        scheduleHeartbeat(PING_INTERVAL);
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        failedListeners.add(listener);
    }

    public void registerPingSucListener(PingSuccessListener listener) {
        successListeners.add(listener);
    }

    /** Turns the periodic heartbeat on or off. */
    public void setNeedKeepHeart(boolean keep) {
        needKeepHeart = keep;
        if (keep) {
            scheduleHeartbeat(PING_INTERVAL);
        } else {
            stopHeartbeat();
        }
    }

    /** With true, pings at once and restarts the heartbeat from now. */
    public void startHeartimmediately(boolean immediately) {
        needKeepHeart = true;
        scheduleHeartbeat(immediately ? 0 : PING_INTERVAL);
    }

    /** Whether a Bastet hardware heartbeat is under way; there is none here. */
    public boolean isBastetPingIngFlag() {
        return false;
    }

    /** Sends one ping and waits for its answer; true when the server answered. */
    public boolean pingMyServer() {
        if (!connection.isConnected()) {
            return false;
        }
        Ping ping = new Ping(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        try {
            connection.sendPacket(ping);
            Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            return reply instanceof IQ && ((IQ) reply).getType() == IQ.Type.RESULT;
        } finally {
            collector.cancel();
        }
    }

    private synchronized void scheduleHeartbeat(long delay) {
        stopHeartbeat();
        if (!needKeepHeart) {
            return;
        }
        heartbeat = SCHEDULER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                beat();
            }
        }, delay, PING_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    private void beat() {
        if (!needKeepHeart || !connection.isConnected() || !connection.isAuthenticated()) {
            return;
        }
        boolean answered;
        try {
            answered = pingMyServer();
        } catch (RuntimeException e) {
            Log.w(TAG, "ping failed: " + e);
            answered = false;
        }
        if (answered) {
            for (PingSuccessListener listener : successListeners) {
                listener.pingSuccess();
            }
        } else {
            for (PingFailedListener listener : failedListeners) {
                listener.pingFailed();
            }
        }
    }
}
