package com.velvinia.news.mobile.act;

import android.text.TextUtils;
import android.view.View;

import com.velvinia.news.mobile.R;

class FastLoginFocusListener implements View.OnFocusChangeListener{
    final FastLoginAct activity;

    FastLoginFocusListener(FastLoginAct act){
        this.activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear button shows only while its field has focus and holds text. Focus changes on
        // other views are ignored.
        switch (v.getId()) {
            case R.id.edtRegPhone:// 手机号
                if (!hasFocus || TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                    activity.phoneClear.setVisibility(View.INVISIBLE);
                } else {
                    activity.phoneClear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edtRegCode:// 验证码
                if (!hasFocus || TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
                    activity.codeClear.setVisibility(View.INVISIBLE);
                } else {
                    activity.codeClear.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
