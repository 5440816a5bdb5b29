package com.velvinia.news.mobile.act;

import android.view.View;

/**
 * 关闭弹窗
 */
class SelectPaymethodDismissListener2 implements View.OnClickListener {

    final SelectPaymethodAct activity;

    SelectPaymethodDismissListener2(SelectPaymethodAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.payDialog.dismiss();
    }
}
