// Stand-in for the CIM push SDK's listener registry (com.farsunset.cim.sdk.android.
// CIMListenerManager).
package com.farsunset.cim.sdk.android;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CIMListenerManager {

    private static final List<CIMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerMessageListener(CIMEventListener listener) {
        if (LISTENERS.contains(listener)) return;
        LISTENERS.add(listener);
        LISTENERS.sort(Comparator.comparingInt(CIMEventListener::getEventDispatchOrder));
    }

    public static void removeMessageListener(CIMEventListener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyOnMessageReceived(Message message) {
        for (CIMEventListener l : LISTENERS) l.onMessageReceived(message);
    }

    public static void notifyOnReplyReceived(ReplyBody body) {
        for (CIMEventListener l : LISTENERS) l.onReplyReceived(body);
    }

    public static void notifyOnNetworkChanged(NetworkInfo info) {
        for (CIMEventListener l : LISTENERS) l.onNetworkChanged(info);
    }

    public static void notifyOnConnectionSuccessed(boolean hasAutoBind) {
        for (CIMEventListener l : LISTENERS) l.onConnectionSuccessed(hasAutoBind);
    }

    public static void notifyOnConnectionClosed() {
        for (CIMEventListener l : LISTENERS) l.onConnectionClosed();
    }

    public static void notifyOnConnectionFailed() {
        for (CIMEventListener l : LISTENERS) l.onConnectionFailed();
    }
}
