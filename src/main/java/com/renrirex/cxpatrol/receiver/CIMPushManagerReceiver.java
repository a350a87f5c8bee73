/*
 * Handles push events from the CIM client by forwarding each one to CIMListenerManager, then
 * acting on received messages according to their action string. Every message id is first reported
 * to the server. Then "call" and "meeting" open PhoneActivity at once, while "notice", "sos" and
 * "task" build a tap target and post a notification. "888" (only when its extra matches this
 * device's id) and "999" clear the stored user behind a dialog that leads to LoginActivity, and
 * "phoneclose" is rebroadcast. The connection and reply callbacks do nothing but forward to
 * CIMListenerManager.
 */
package com.renrirex.cxpatrol.receiver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.farsunset.cim.sdk.android.CIMEventBroadcastReceiver;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.LoginActivity;
import com.renrirex.cxpatrol.activity.MessageActivity;
import com.renrirex.cxpatrol.activity.PhoneActivity;
import com.renrirex.cxpatrol.activity.QiujiuMapActivity;
import com.renrirex.cxpatrol.activity.RenwuDetailActvity;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.bean.SOSbean;
import com.renrirex.cxpatrol.bean.TongzhiBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;

import java.util.Random;

public final class CIMPushManagerReceiver extends CIMEventBroadcastReceiver {
    @Override
    public void onMessageReceived(Message message, Intent replyIntent) {

        // Listeners get the message before showNotify does its side effects. context is not a
        // parameter here; it comes from CIMEventBroadcastReceiver.
        CIMListenerManager.notifyOnMessageReceived(message);
        showNotify(context,message);

    }

    /**
     * Expects a non-null action, because every action check except "888" and "999" calls equals on
     * it.
     */
    private void showNotify(Context context, Message message) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stays null below API 26, where NotificationCompat ignores the channel id. On 26 and
        // above the "system" channel must exist before notify, and creating it again does not
        // duplicate it.
        String id = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = "system";
            NotificationChannel channel = new NotificationChannel(id,
                    "message", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            nm.createNotificationChannel(channel);
        }
        LogUtil.e("message_id="+ message.getId());
        // Sends the id to the server through HttpUtil.jieshou_xiaoxi for every message, whatever
        // its action, before any branch runs; the reply is only logged.
        HttpUtil.jieshou_xiaoxi(""+ message.getId(), new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                LogUtil.e(data);
            }
        });

        // One random value serves as both the notification id and the PendingIntent request code.
        // This gives each message its own PendingIntent, so FLAG_UPDATE_CURRENT does not rewrite
        // an earlier entry's extras. For example, notices drawn as 17 and 42 stay two separate
        // notifications.
        int notifyId = Math.abs(new Random().nextInt());
        LogUtil.e(""+notifyId);
        String title = message.getTitle();
        // Whichever branch matches fills in the text, but the builder is posted only if that
        // branch also set pt.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        // The action checks are separate ifs, but the literals all differ, so at most one branch
        // matches a given message.
        if (message.getAction().equals("call")) {
            LogUtil.e("接到视频消息");
            // No notification is posted for a call because pt stays null. The screen is launched
            // directly, and FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
            // non-activity context. The type is 0 here and 1 in the meeting branch.
            Intent intent=new Intent(context, PhoneActivity.class);
            intent.putExtra("pindao",message.getExtra());
            intent.putExtra("appid","YOUR_APP_ID");
            intent.putExtra("msgid",message.getId());
            intent.putExtra("sendPhone",message.getSender());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sender",message.getContent());
            intent.putExtra("type",0);
            context.startActivity(intent);
            builder.setContentText(message.getContent());
        }
        if (message.getAction().equals("meeting")) {
            LogUtil.e("接到视频会议");
            // A meeting passes its channel under "ecHANEL" with C_Role 1, instead of the call's
            // "pindao" and "appid". PhoneActivity therefore receives different keys depending on
            // type.
            Intent intent=new Intent(context, PhoneActivity.class);
            intent.putExtra("C_Role",1);
            intent.putExtra("ecHANEL",message.getExtra());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sender",message.getContent());
            intent.putExtra("sendPhone",message.getSender());
            intent.putExtra("type",1);
            intent.putExtra("msgid",message.getId());
            context.startActivity(intent);
            builder.setContentText(message.getContent());
        }
        // Only the notice, sos and task branches assign pt. Since pt gates posting, only those
        // three actions produce a notification.
        PendingIntent pt = null;
        if (message.getAction().equals("notice")) {
            Intent intent = new Intent(context, MessageActivity.class);
            intent.putExtra("msg_id",message.getId());
            pt = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // A notice's body text comes from the JSON in extra, read as TongzhiBean, while
            // tapping opens MessageActivity with the message id.
            TongzhiBean bean= JSON.parseObject(message.getExtra(),TongzhiBean.class);
            builder.setContentText(bean.getContent());
        }
        if (message.getAction().equals("sos")) {
            // For sos the JSON is read from content, not extra. Its coordinates go to
            // QiujiuMapActivity and the sender's realname starts the text.
            SOSbean bean= JSON.parseObject(message.getContent(),SOSbean.class);
            Intent intent=new Intent(context, QiujiuMapActivity.class);
            intent.putExtra("lat",bean.getLatitude());
            intent.putExtra("lon",bean.getLongitude());
            intent.putExtra("cate","sos");
            intent.putExtra("msg_id",message.getId());
            pt = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentText(bean.getRealname()+"发起一条求救信息");
        }
        if (message.getAction().equals("task")) {
            Intent intent = new Intent(context, RenwuDetailActvity.class);
            // The task bean is parsed and written back to JSON for the "bean" extra, and content
            // is parsed a second time to get the title.
            MissionBean bean = JSON.parseObject(message.getContent(), MissionBean.class);
            intent.putExtra("bean", JSON.toJSONString(bean));
            intent.putExtra("msg_id",message.getId());
            // The task's executors receive it, so the detail offers them the execution (type 1).
            intent.putExtra("type", 1);
            pt = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentText(JSON.parseObject(message.getContent(), MissionBean.class).getTitle());
        }
        // These two actions are compared with the literal on the left.
        if ("888".equals(message.getAction())) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);

            // Without READ_PHONE_STATE the method returns before reading the device id. Nothing
            // else is skipped, because no later branch matches "888" and pt is still null.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String device_id = tm.getDeviceId();
            // Only the device whose id equals the message extra is signed out; any other device
            // ignores the message.
            if (message.getExtra().equals(device_id)) {
                Intent intent = new Intent(context, LoginActivity.class);
                // The phone number is read before clearUser; the other order would read the user
                // after it was cleared.
                intent.putExtra("phone", MyApplication.getLoginUser().getUserinfo().getPhone());
                MyApplication.clearUser();
                intent.putExtra("index",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The dialog is shown on the last entry of the app's activity list, and
                // LoginActivity starts only from its confirm callback.
                DialogUitl.showSimpleDialog(MyApplication.sInstance.getActivityList().get(MyApplication.sInstance.getActivityList().size() - 1), "您的账号已被解绑，请重新登录", () -> {
                    context.startActivity(intent);
                });
            }

        }
        if ("999".equals(message.getAction())) {
            // Unlike 888, this applies to every receiving device and hands LoginActivity an empty
            // phone and an index2 of 0.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("phone", "");
            intent.putExtra("index",1);
            intent.putExtra("index2",0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.clearUser();
            DialogUitl.showSimpleDialog(MyApplication.sInstance.getActivityList().get(MyApplication.sInstance.getActivityList().size() - 1), "您的账号在其他地方登陆，请重新登录", () -> {
                context.startActivity(intent);
            });
        }
        if (message.getAction().equals("phoneclose")) {
            // Passes the event on as an app-wide broadcast whose action is "phoneclose".
            context.sendBroadcast(new Intent("phoneclose"));
        }
        if (pt != null) {
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            // The notification shows the message's own timestamp, not the time it arrived.
            builder.setWhen(message.getTimestamp());
            builder.setSmallIcon(R.mipmap.applogo);
            builder.setTicker(title);
            builder.setContentTitle(title);
            // setDefaults replaces instead of adding, so this call leaves lights as the only
            // default, overriding DEFAULT_ALL above.
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setContentIntent(pt);
            nm.notify(notifyId, builder.build());
        }
    }

    /**
     * Like the overrides below, this only hands the event to CIMListenerManager.
     */
    public void onNetworkChanged(NetworkInfo active) {
        CIMListenerManager.notifyOnNetworkChanged(active);
    }

    @Override
    public void onConnectionSuccessed(boolean active) {
        CIMListenerManager.notifyOnConnectionSuccessed(active);
    }

    @Override
    public void onConnectionClosed() {
        CIMListenerManager.notifyOnConnectionClosed();

    }

    @Override
    public void onReplyReceived(ReplyBody reply) {
        CIMListenerManager.notifyOnReplyReceived(reply);
    }

    @Override
    public void onConnectionFailed() {
        CIMListenerManager.notifyOnConnectionFailed();
    }

}
