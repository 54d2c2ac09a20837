/*
 * On each broadcast it receives, this looks up the XMPP service through the factory and acts on
 * the current network state. When the network is available, it re-allows reconnection on any
 * existing connection and, if the service has reconnecting enabled, runs the reconnect check on a
 * background thread. When the network is unavailable, it stops the heartbeat and forbids
 * reconnection on the existing connection. No work is done if the context, factory or service is
 * null, or if the service is not an XmppConnectionServiceImpl.
 */
package org.jivesoftware.smack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.mchat.android.utils.NetworkUtils;
import com.huawei.it.mchat.smack.XmppConnectionFactory;
import com.huawei.it.mchat.smack.XmppConnectionService;
import com.huawei.it.mchat.smack.XmppConnectionServiceImpl;

import org.jivesoftware.smackx.ping.PingManager;

public class ConnectivtyChangedReceiver extends BroadcastReceiver{
	private static final String TAG = ConnectivtyChangedReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent){
    	LogUtils.e(TAG,"Reconnecting XMPP network is available=="+NetworkUtils.isNetworkAvailable(context));
        if(context != null){
        	XmppConnectionFactory factory = XmppConnectionFactory.getInstance(context,true); 
        	if(factory != null){
        		XmppConnectionService service = factory.getService();
        		LogUtils.i(TAG, "Reconnecting XMPP service is null=="+(service == null));
        		// Only the XmppConnectionServiceImpl type exposes the existing connection and the
        		// reconnect methods used below, so other service types are ignored.
        		if(service != null &&  service instanceof XmppConnectionServiceImpl){
        			final XmppConnectionServiceImpl xmppConnectionServiceImpl = (XmppConnectionServiceImpl)service;
        			final XMPPConnection con = xmppConnectionServiceImpl.getExsitXmppConnection();
        			LogUtils.i(TAG, "Reconnecting XMPP con is null=="+(con == null));
        			// Reconnection is re-allowed on the configuration even when the service has
        			// reconnecting disabled; that flag only decides whether processReconnect runs.
        			if(NetworkUtils.isNetworkAvailable(context)){
        				if(con != null){
              				con.getConfiguration().setReconnectionAllowed(true);
        				}
        				if(xmppConnectionServiceImpl.isEnableReconnect()){
        					processReconnect(xmppConnectionServiceImpl);
        				}
            		}else{
                		LogUtils.i("HeartLog", "network is inavailable");
            			// Offline: the heartbeat is switched off and reconnection forbidden, so
            			// nothing keeps trying while there is no network; this is reversed when a
            			// later broadcast sees the network again.
            			if(con != null){
            				PingManager.getInstanceFor(con).setNeedKeepHeart(false);
            				con.getConfiguration().setReconnectionAllowed(false);
            			}
            		}
        		}
        	}
        }
    }
    /**
     * Recover the Push connection
     * @param xmppConnectionServiceImpl
     */
    private void processReconnect(final XmppConnectionServiceImpl xmppConnectionServiceImpl){
    	// The work runs on a new thread so onReceive returns at once, and the connection is read
    	// again inside run because it may have changed since onReceive read it.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				final XMPPConnection xmppConnection = xmppConnectionServiceImpl.getExsitXmppConnection();
				LogUtils.i("HeartLog", "network is available");
				// Three cases: no connection starts a connection task with 1000L, a working
				// connection only restarts its heartbeat, and any other connection starts a task
				// with 100L.
				if(xmppConnection == null){
				    LogUtils.e("xmpp", "The XMPP connection is empty when reconnecting.");
				    xmppConnectionServiceImpl.startXmppConnectionTask(1000L, false);
				}else if(xmppConnection.isConnected() && xmppConnection.isAuthenticated()){
				    LogUtils.e("xmpp", "Reconnecting XMPP server but the connection is OK.");
                    LogUtils.i("PingManager", "Reconnecting XMPP server but the connection is OK.");
                    PingManager.getInstanceFor(xmppConnection).startHeartimmediately(true);    //start heart right now
				}else{
				    LogUtils.e("xmpp", "Ready to reconnect XMPP server when the network is available. "+xmppConnectionServiceImpl.getUserXmppInfo());
				    xmppConnectionServiceImpl.startXmppConnectionTask(100L, false);
				}
			}
		}).start();
    	
    }
}
