/*
 * Implements com.qihoo.gamead.adinsert.a_2 for a SettingsAct and declares no methods of its own.
 */
package com.velvinia.news.mobile.act;

/**
 * 广告接口实现
 */
class SettingsAdCallback implements com.qihoo.gamead.adinsert.a_2 {

    final SettingsAct activity;

    SettingsAdCallback(SettingsAct activity) {
        this.activity = activity;
    }
}
