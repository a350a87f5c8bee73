// Stand-in for the CIM push SDK's listener (com.farsunset.cim.sdk.android.CIMEventListener).
package com.farsunset.cim.sdk.android;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

public interface CIMEventListener {

    void onMessageReceived(Message message);

    void onReplyReceived(ReplyBody body);

    void onSentSuccessed(SentBody body);

    void onNetworkChanged(NetworkInfo info);

    void onConnectionSuccessed(boolean hasAutoBind);

    void onConnectionClosed();

    void onConnectionFailed();

    /** Listeners are called in ascending order of this value. */
    int getEventDispatchOrder();
}
