/*
 * Turns the outcome of an alarm request into state on the owning AlarmRemindModel and keeps its
 * reminderStore in step. The key given at construction is inserted only when a parsed response
 * carries result code 0; any other code, a failed parse or a failed request deletes it. Each path
 * ends with setChanged then notifyObservers, so observers read the final state.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvinia.news.mobile.dao.AlarmResult;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class AlarmCallback extends com.d.a.c.a.d_2<String> {
    final AlarmRemindModel owner;
    private final String cacheKey;
    private final Context context;

    AlarmCallback(AlarmRemindModel owner, String cacheKey, Context context) {
        super();
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.context = context;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        // Failing while connected gives -1 and failing offline gives -2, so observers can tell a
        // server error from no network.
        if (NetworkUtil.isConnected(context)) {
            owner.setState(-1);
        } else {
            owner.setState(-2);
        }
        owner.reminderStore.deleteAlarm(cacheKey);
        owner.setChanged();
        owner.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> entity) {
        String result = entity.a;
        try {
            owner.result = JSON.parseObject(result, AlarmResult.class);
            if (owner.result != null) {
                owner.setState(1);
                // If res or its result is missing this line throws, and the catch replaces the
                // state 1 just set with -1 and deletes the key.
                int res = owner.result.getRes().getResult().intValue();
                if (res == 0) {
                    /*添加缓存*/
                    owner.reminderStore.insertAlarm(cacheKey);
                } else {
                    owner.reminderStore.deleteAlarm(cacheKey);
                }
            } else {
                owner.reminderStore.deleteAlarm(cacheKey);
                owner.setState(-1);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            owner.reminderStore.deleteAlarm(cacheKey);
            owner.setState(-1);
        }
        owner.setChanged();
        owner.notifyObservers();
    }
}
