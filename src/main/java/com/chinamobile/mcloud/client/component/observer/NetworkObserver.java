/*
 * Keeps one process-wide watcher of network connectivity and tells registered listeners about
 * connects and disconnects. On API 21 and above, register installs a
 * ConnectivityManager.NetworkCallback. There, onAvailable and onLost first call
 * NetworkUtil.handleNetworkChange and then notify every listener. Below API 21, NetworkUtil is
 * registered as the CONNECTIVITY_ACTION receiver, and no code here notifies listeners on that
 * path. register must run before unregister because it stores the context that unregister uses.
 * unregister also clears all listeners.
 */
package com.chinamobile.mcloud.client.component.observer;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkObserver {
	public static final String TAG = "NetworkObserver";

	private Context context = null;
	private NetworkCallbackImpl networkCallback;
	private NetworkUtil networkUtil = new NetworkUtil();
	
	/**
	 * The holder class is loaded on the first call, so the instance is created lazily, and class
	 * initialisation makes that thread-safe.
	 */
	public static NetworkObserver getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static NetworkObserver instance = new NetworkObserver();
	}

	private NetworkObserver() {

	}

	/**
	 * Created lazily on the first add; a copy-on-write list so callbacks may iterate while the UI thread changes it.
	 */
	private volatile List<NetworkChangeListener> networkChangeListeners;

	public interface NetworkChangeListener {
		void onNetworkConnect();
		
		void onNetworkDisconnect();
	}

    private void notifyAllNetworkConnect() {
        if(networkChangeListeners == null)
            return;
        
        for(NetworkChangeListener listener : networkChangeListeners) {
            listener.onNetworkConnect();
        }
    }
    
    private void notifyAllNetworkDisconnect() {
        if(networkChangeListeners == null)
            return;
        
        for(NetworkChangeListener listener : networkChangeListeners) {
            listener.onNetworkDisconnect();
        }
    }

	/**
	 * Synchronized so that two concurrent first adds cannot each create a separate list and lose
	 * one listener.
	 */
	public synchronized void addNetworkChangeListener(NetworkChangeListener listener) {

		if (networkChangeListeners == null) {
			networkChangeListeners = new CopyOnWriteArrayList<>();
		}

		networkChangeListeners.add(listener);
	}

	/**
	 * Not synchronized; a listener removed before the list exists is simply ignored.
	 */
	public void removeNetworkChangeListener(NetworkChangeListener listener) {
		if (networkChangeListeners == null)
			return;
        if(networkChangeListeners.contains(listener)) {
            networkChangeListeners.remove(listener);
        }
	}
	
	@RequiresApi(api = 21)
    class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

        private Context context;
        
	    public NetworkCallbackImpl(Context ctx) {
            super();
            context = ctx;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            LogUtil.i(TAG, "network onAvailable");
            
            if(context != null) {
                if(networkUtil == null) {
                    return;
                }
                networkUtil.handleNetworkChange(context);
            }
            
            notifyAllNetworkConnect();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            LogUtil.i(TAG, "network onCapabilitiesChanged:"
                            + (networkCapabilities == null ? "" : networkCapabilities.toString()));

        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            LogUtil.i(TAG, "network onLinkPropertiesChanged");
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            LogUtil.i(TAG, "network onLosing");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            LogUtil.i(TAG, "network onLost");
            
            if(context != null) {
                if(networkUtil == null) {
                    return;
                }
                networkUtil.handleNetworkChange(context);
            }
            
            notifyAllNetworkDisconnect();
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            LogUtil.i(TAG, "network onUnavailable");
            
            if(context != null) {
                if(networkUtil == null) {
                    networkUtil = new NetworkUtil();
                }
                networkUtil.handleNetworkChange(context);
            }
        }
    }


    public void register(Context ctx) {

        // Storing the application context means the singleton does not keep the caller's own
        // context alive.
        this.context = ctx.getApplicationContext();
        
		try {
		    if(Build.VERSION.SDK_INT >= 21) {
		        // A request built with no added criteria, passed with the same callback object
		        // that later register calls reuse.
		        NetworkRequest request = new NetworkRequest.Builder().build();
		        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        if(networkCallback == null) {
		            networkCallback = new NetworkCallbackImpl(context);
		        }
		        cm.registerNetworkCallback(request, networkCallback);
		    } else {
		        // registerReceiver takes networkUtil here, so it acts as the broadcast receiver
		        // for CONNECTIVITY_ACTION on older API levels.
		        if(networkUtil != null) {
	                IntentFilter filter = new IntentFilter();
	                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	                context.registerReceiver(networkUtil, filter);
	            }
		    }
        } catch (Exception e) {
            LogUtil.e(TAG, "register network state fail:", e);
        }
    }
    
    public void unregister() {
        try {
            if(Build.VERSION.SDK_INT >= 21) {
                if(networkCallback != null) {
                    // context comes from register; calling this first fails with an exception that
                    // the catch below logs.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    cm.unregisterNetworkCallback(networkCallback);
                }
            } else {
                if(networkUtil != null ) {
                    context.unregisterReceiver(networkUtil);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "unregister network state fail:", e);
        }
        // Listeners are cleared even if unregistering failed, so a later register starts with no
        // listeners.
        if (networkChangeListeners != null) {
			networkChangeListeners.clear();
		}
    }
}
