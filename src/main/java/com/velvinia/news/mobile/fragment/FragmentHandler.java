package com.velvinia.news.mobile.fragment;

import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.act.App;

/** 
 * The class Fragment handler.
 */
class FragmentHandler extends Handler {

    /** The Owner. */
    final HomeFragment owner;

    /**
     * Instantiates a new Fragment handler.
     *
     * @param owner the owner
     */
    FragmentHandler(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Handle message: 2 reloads when the selected city changed.
     *
     * @param msg the msg
     */
    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 2) {
            // owner.city must be non-null here; onCityChanged runs only when the stored and
            // selected city ids differ.
            if (!owner.city.getCityid().equals(App.getInstance()
                    .getSelectedCity(owner.getActivity())
                    .getCityid())) {
                owner.city = App.getInstance().getSelectedCity(owner.getActivity());
                owner.onCityChanged(owner.city);
            }
        }
    }
}
