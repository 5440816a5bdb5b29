/*
 * Handles the device-id response for DeviceUidTask: the body goes through Codec.decode before the
 * owner parses it into an EDeviceUid, and both handlers set a state, store the result (null on
 * error) and notify the owner's observers.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EDeviceUid;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class DeviceUidCallback extends com.d.a.c.a.d_2<String> {

    private final Context context;
    final DeviceUidTask owner;

    DeviceUidCallback(DeviceUidTask owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        // Tests the negated connection check, giving the same mapping as the other callbacks: -2
        // without a connection, -1 with one.
        if (!NetworkUtil.isConnected(context)) {
            owner.setState(-2);
        } else {
            owner.setState(-1);
        }

        owner.setDeviceUid((EDeviceUid) null);
        owner.setChanged();
        owner.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> response) {
        String result = Codec.decode(response.a);
        Logger.debug("获取到设备id"+result);
        EDeviceUid deviceUid = owner.parseDeviceUid(result);
        if (deviceUid != null) {
            owner.setState(1);
        } else {
            owner.setState(-1);
        }

        owner.setDeviceUid(deviceUid);
        owner.setChanged();
        owner.notifyObservers();
    }

}
