/*
 * Drives the get-code button for ThirdPhoneLoginAct. 0 disables it while fetching. 1 re-enables it
 * with retry text and the retry background. 2 keeps it disabled and formats regist_code_wait with
 * arg1 and arg2 as the sender passed them; other codes are ignored.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.R;

/**
 * 重新获取验证码
 */
class PhoneLoginHandler extends Handler {

    final ThirdPhoneLoginAct activity;

    PhoneLoginHandler(ThirdPhoneLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                activity.getCodeButton.setEnabled(false);
                activity.getCodeButton.setText("获取中");
                break;

            case 1:
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText("重新获取");
                activity.getCodeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
                break;

            case 2:
                activity.getCodeButton.setEnabled(false);
                activity.getCodeButton.setText(String.format(activity.getString(R.string.regist_code_wait), msg.arg1, msg.arg2));
                break;
        }
    }
}
