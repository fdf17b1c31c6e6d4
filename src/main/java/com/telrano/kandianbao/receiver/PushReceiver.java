package com.telrano.kandianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrano.kandianbao.activity.PushActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送接收: a custom message of the push service (name,times,host;user;pass;file,time) opens the
 * recognition notice.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent notice = new Intent(context, PushActivity.class);
            notice.putExtra("push", true);
            notice.putExtra("payload", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notice);
        }
    }
}
