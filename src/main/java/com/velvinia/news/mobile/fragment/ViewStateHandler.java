/*
 * Turns messages posted to it into updates of MineFragment's profile views, run on the thread
 * whose looper this handler was created on. Message 0 reloads the user, 1 shows a name taken from
 * msg.obj, and 2 resets the profile to an empty state; any other code is ignored.
 */
package com.velvinia.news.mobile.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinia.news.mobile.R;

class ViewStateHandler extends Handler {

    final MineFragment owner;

    ViewStateHandler(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Message 0 carries no payload; loading the user is left entirely to MineFragment.
                owner.loadUser();
                break;

            case 1:
                // msg.obj must be non-null, or toString throws.
                owner.showUsername(msg.obj.toString());
                break;
            // Message 2 clears the profile: placeholder name, hidden VIP, zeroed counts.
            // refreshCounts runs last, after the zeros are set.
            case 2:
                owner.nameView.setText(R.string.mine_none);
                ImageLoader.getInstance().displayImage("", owner.avatarView, owner.avatarOptions, owner.avatarListener);
                owner.vipView.setVisibility(View.GONE);
                owner.commentView.setText(String.valueOf(0));
                owner.newOrderView.setText(String.valueOf(0));
                owner.paidOrderView.setText(String.valueOf(0));
                owner.refreshCounts();
                break;
        }
    }
}
