package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.R;

/**
 * 重新获取验证码
 */
class ThirdPhoneLoginCodeHandler extends Handler {

    final ThirdPhoneLoginAct activity;

    ThirdPhoneLoginCodeHandler(ThirdPhoneLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                activity.codeButton.setEnabled(false);
                activity.codeButton.setText("获取中");
                break;

            case 1:
                activity.codeButton.setEnabled(true);
                activity.codeButton.setText("重新获取");
                activity.codeButton.setBackgroundResource(R.drawable.selector_btn_regcode_retry);
                break;

            case 2:
                activity.codeButton.setEnabled(false);
                activity.codeButton.setText(String.format(activity.getString(R.string.regist_code_wait), msg.arg1, msg.arg2));
                break;
        }
    }
}
