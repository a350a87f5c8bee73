/*
 * Registers the activity as a CIM event listener in onCreate and again in onRestart, and removes
 * it in both finish and onDestroy. Every callback is left empty, so subclasses override only the
 * events they need.
 */
package com.renrirex.cxpatrol.activity;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.renrirex.cxpatrol.utils.LogUtil;

/**
 * 需监听CIM消息时继承
 **/
public abstract class CIMMonitorActivity extends Activity implements CIMEventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("註冊成功");
        // Registration comes after super.onCreate, so subclass views set up in onCreate exist
        // before any event arrives.
        CIMListenerManager.registerMessageListener(this);

    }

    @Override
    public void finish() {
        super.finish();
        // Removal happens here and again in onDestroy.
        CIMListenerManager.removeMessageListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CIMListenerManager.removeMessageListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtil.e("註冊成功");
        // Registers again when the activity comes back after being stopped.
        CIMListenerManager.registerMessageListener(this);
    }


    @Override
    public void onConnectionClosed() {
    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onConnectionSuccessed(boolean success) {

    }

    @Override
    public void onMessageReceived(Message message) {

    }

    @Override
    public void onSentSuccessed(SentBody body) {

    }

    @Override
    public void onReplyReceived(ReplyBody body) {

    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {

    }

    @Override
    public int getEventDispatchOrder() {
        // Dispatch order 0 is handed to the CIM listener manager for every subclass that does not
        // override it.
        return 0;
    }
}
