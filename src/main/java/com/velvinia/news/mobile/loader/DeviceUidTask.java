/*
 * Requests a device uid from the server and parses it into an EDeviceUid. request posts with the
 * app headers only and passes the response to DeviceUidCallback; parseDeviceUid builds the result,
 * and setDeviceUid and getResult hold it.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.DeviceUid;
import com.velvinia.news.mobile.dao.EDeviceUid;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;

public class DeviceUidTask extends ObserveData {

    private com.d.a.c.c_2<String> handle;
    private EDeviceUid deviceUid;

    /**
     * A result is returned only when data is non-empty; a reply with res and message but no data
     * gives null, the same as malformed or empty input.
     */
    EDeviceUid parseDeviceUid(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                EDeviceUid uid = new EDeviceUid();
                JSONObject root = JSON.parseObject(json);
                uid.setRes(JSON.parseObject(root.getString("res"), Res.class));
                uid.setMessage(root.getString("message"));
                uid.setMsgcode(root.getString("msgcode"));

                String data = root.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // data is read from root again and parsed straight into DeviceUid.
                    uid.setDeviceUid(JSON.parseObject(root.getString("data"), DeviceUid.class));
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
