/*
 * Switches push on or off for SettingsAct. Each change logs an On or Off event, makes three push
 * calls with the two tag lists and updates the label. It then saves the checked state in AppPrefs.
 */
package com.velvinia.news.mobile.act;

import android.widget.CompoundButton;

import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送状态监听
 */
class PushToggleListener implements CompoundButton.OnCheckedChangeListener{

    final SettingsAct activity;

    PushToggleListener(SettingsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Both single-tag lists are rebuilt on every change; the two branches pass them to the
        // same calls in swapped order.
        List<String> cancelPushTags = new ArrayList<>();
        cancelPushTags.add("cancelPush");
        List<String> receivePushTags = new ArrayList<>();
        receivePushTags.add("receivePush");

        if(isChecked){
            activity.eventLogger.onEvent("On");

            com.baidu.a.a.c_2.b(activity.getApplicationContext(), cancelPushTags);
            com.baidu.a.a.c_2.a(activity.getApplicationContext(), receivePushTags);
            com.baidu.a.a.c_2.a(activity.getApplicationContext());
            activity.pushText.setText("关闭推送");
        }else {
            activity.eventLogger.onEvent("Off");

            // The warning appears only while the stored app number is 1. Setting it to 2 below
            // stops it on later switch-offs.
            if(AppPrefs.getAppNum(activity.getApplicationContext())==1)
                StringUtils.showLongToast(activity.getApplicationContext(), "关闭推送后，您设置的“上映提醒”也不再会推送");

            com.baidu.a.a.c_2.b(activity.getApplicationContext(), receivePushTags);
            com.baidu.a.a.c_2.a(activity.getApplicationContext(), cancelPushTags);
            com.baidu.a.a.c_2.b(activity.getApplicationContext());
            AppPrefs.setAppNum(activity.getApplicationContext(), 2);
            activity.pushText.setText("开启推送");
        }
        // Stored for both branches, after the push calls, so the saved flag always matches the
        // last toggle.
        AppPrefs.setPushEnabled(activity, isChecked);
    }
}
