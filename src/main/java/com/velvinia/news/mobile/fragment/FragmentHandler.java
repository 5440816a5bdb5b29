package com.velvinia.news.mobile.listener;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.velvinia.news.mobile.act.App;

/** 
 * The class Fragment handler.
 */
class FragmentHandler extends Handler {

    /** The Owner. */
    final TabFragment owner;

    /**
     * Instantiates a new Fragment handler.
     *
     * @param owner the owner
     */
    FragmentHandler(TabFragment owner) {
        this.owner = owner;
    }

    /**
     * Handle message: 1 passes the filter to both pages, 2 reloads when the selected city changed.
     *
     * @param msg the msg
     */
    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            // The tag is "android:switcher:" + pager id + ":" + position; a pager id of 7 gives
            // "android:switcher:7:0".
            Fragment firstFragment = owner.getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + owner.viewPager.getId() + ':' + 0);
            if ((firstFragment instanceof CinemaListFragment)) {
                ((CinemaListFragment) firstFragment).applyFilter(owner.filter);
            }
            // Removing and then adding at the same index puts the fragment back at position 0;
            // index 1 gets the same treatment below.
            owner.getActivity().getSupportFragmentManager().getFragments().remove(0);
            owner.getActivity().getSupportFragmentManager().beginTransaction().commit();
            owner.getActivity().getSupportFragmentManager().getFragments().add(0, firstFragment);
            Fragment secondFragment = owner.getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + owner.viewPager.getId() + ':' + 1);
            if ((secondFragment instanceof FilmListFragment)) {
                ((FilmListFragment) secondFragment).applyFilter(owner.filter);
            }
            owner.getActivity().getSupportFragmentManager().getFragments().remove(1);
            owner.getActivity().getSupportFragmentManager().getFragments().add(1, secondFragment);
            owner.pagerAdapter.notifyDataSetChanged();
        } else if (msg.what == 2) {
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
