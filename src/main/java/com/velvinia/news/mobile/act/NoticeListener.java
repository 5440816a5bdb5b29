/*
 * Dismisses the notice dialog of SelectPaymethodAct on click; the activity stays open and no
 * result is set.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 关闭弹窗
 */
class NoticeListener implements View.OnClickListener {

    final SelectPaymethodAct activity;

    NoticeListener(SelectPaymethodAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.noticeDialog.dismiss();
    }
}
