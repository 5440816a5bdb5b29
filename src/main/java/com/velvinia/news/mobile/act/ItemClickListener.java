/*
 * Handles taps in ChooseCouponAct's coupon list. An expired coupon (status 3) only raises a toast,
 * and a usable one (status 1) toggles as the single selection, mirrored in
 * activity.selectedCoupon.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.Coupon;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.StringUtils;

/**
 * 优惠券列表项点击监听
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseCouponAct activity;

    ItemClickListener(ChooseCouponAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("点击优惠券：" + id);
        // The row id is cast to int and used as the index into activity.coupons, so the list's
        // adapter must report positions as ids.
        Coupon coupon = activity.coupons.get((int) id);
        if (coupon.getStatus() == 3) {
            StringUtils.showShortToast(activity, "此优惠券已过期，不能再做操作了哦~");
        } else if (coupon.getStatus() == 1) {
            if (!coupon.isChecked()) {
                // Clearing every flag first keeps at most one coupon checked.
                for (Coupon coup : activity.coupons) {
                    coup.setChecked(false);
                }
                coupon.setChecked(true);
                activity.selectedCoupon = coupon;
            } else {
                coupon.setChecked(false);
                activity.selectedCoupon = null;
            }
            // Any other status leaves the list unchanged, because only status 1 reaches this
            // refresh.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
