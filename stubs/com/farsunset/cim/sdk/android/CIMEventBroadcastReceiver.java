// Stand-in for the CIM push SDK's receiver base (com.farsunset.cim.sdk.android.
// CIMEventBroadcastReceiver): turns the broadcasts of CIMPushManager into calls of its methods.
package com.farsunset.cim.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;

public abstract class CIMEventBroadcastReceiver extends BroadcastReceiver {

    /** The context of the broadcast being handled. */
    protected Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        switch (String.valueOf(intent.getAction())) {
            case CIMPushManager.ACTION_MESSAGE_RECEIVED:
                onMessageReceived((Message) intent.getSerializableExtra("message"), intent);
                break;
            case CIMPushManager.ACTION_REPLY_RECEIVED:
                onReplyReceived((ReplyBody) intent.getSerializableExtra("replyBody"));
                break;
            case CIMPushManager.ACTION_CONNECTION_SUCCESSED:
                onConnectionSuccessed(intent.getBooleanExtra("hasAutoBind", false));
                break;
            case CIMPushManager.ACTION_CONNECTION_CLOSED:
                onConnectionClosed();
                break;
            case CIMPushManager.ACTION_CONNECTION_FAILED:
                onConnectionFailed();
                break;
        }
    }

    public abstract void onMessageReceived(Message message, Intent intent);

    public abstract void onReplyReceived(ReplyBody body);

    /** hasAutoBind: an account bound earlier was bound again on this connection. */
    public abstract void onConnectionSuccessed(boolean hasAutoBind);

    public abstract void onConnectionClosed();

    public abstract void onConnectionFailed();
}
