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
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        List<String> bypushTags = new ArrayList<>();
        bypushTags.add("cancelPush");
        List<String> bypushTags2 = new ArrayList<>();
        bypushTags2.add("receivePush");

        if(b){
            activity.cacheCleaner.onEvent("On");

            com.baidu.a.a.c_2.b(activity.getApplicationContext(), bypushTags);
            com.baidu.a.a.c_2.a(activity.getApplicationContext(), bypushTags2);
            com.baidu.a.a.c_2.a(activity.getApplicationContext());
            activity.pushText.setText("关闭推送");
        }else {
            activity.cacheCleaner.onEvent("Off");

            if(AppPrefs.getAppNum(activity.getApplicationContext())==1)
                StringUtils.showLongToast(activity.getApplicationContext(), "关闭推送后，您设置的“上映提醒”也不再会推送");

            com.baidu.a.a.c_2.b(activity.getApplicationContext(), bypushTags2);
            com.baidu.a.a.c_2.a(activity.getApplicationContext(), bypushTags);
            com.baidu.a.a.c_2.b(activity.getApplicationContext());
            AppPrefs.setAppNum(activity.getApplicationContext(), 2);
            activity.pushText.setText("开启推送");
        }
        AppPrefs.setPushEnabled(activity, b);
    }
}
