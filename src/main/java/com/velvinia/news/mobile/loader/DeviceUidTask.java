package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.DeviceUid;
import com.velvinia.news.mobile.dao.EDeviceUid;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;

public class DeviceUidTask extends ObserveData {

    private com.d.a.c.c_2<String> handle;
    private EDeviceUid deviceUid;

    EDeviceUid parseDeviceUid(String json) {
        if (!c.a.a.a.a_2.a(json)) {
            try {
                EDeviceUid uid = new EDeviceUid();
                com.a.a.e root = com.a.a.a_2.b(json);
                uid.setRes(com.a.a.a_2.a(root.g("res"), Res.class));
                uid.setMessage(root.g("message"));
                uid.setMsgcode(root.g("msgcode"));

                String data = root.g("data");
                if (!TextUtils.isEmpty(data)) {
                    uid.setDeviceUid(com.a.a.a_2.a(root.g("data"), DeviceUid.class));
                    return uid;
                }
            } catch (Exception e) {
                // a malformed response yields null
            }
        }

        return null;
    }

    public EDeviceUid getResult() {
        return deviceUid;
    }

    public void request(Context context) {
        com.d.a.a_2 client = new com.d.a.a_2();

        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));

        DeviceUidCallback callback = new DeviceUidCallback(this, context);

        handle = client.a(com.d.a.c.b.c_2.a_2.POST, "http://api.example/Func/getUuid", params, callback);
    }

    public void setDeviceUid(EDeviceUid deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void cancel() {
        if (handle != null) {
            handle.a(true);
        }
    }

}
