/*
 * Backs a list with one row per order. Each new row inflates the paid-coupon item layout and
 * caches its coupon fields, order fields and pass-code list in a holder stored as the row's tag. A
 * recycled row gets its holder back from that tag. getView returns the row without writing any
 * Order values into the cached views.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.view.XListView;

import java.util.List;

public class CouponOrderAdapter extends BaseAdapter {

    /**
     * Held by reference; the row count follows the list's current size.
     */
    private List<Order> orders;
    private Context context;

    public CouponOrderAdapter(Context context,
                              List<Order> orders) {

        this.context=context;
        this.orders = orders;
    }
    @Override
    public int getCount() {
        // Unlike the comment adapter, there is no placeholder row here: an empty list yields zero
        // rows.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are the Order objects themselves, indexed by list position.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with a null parent, so the item's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons_paid, null);
            CouponViewHolder holder = new CouponViewHolder();
            holder.couponName = (TextView) convertView.findViewById(R.id.tvCouponName);
            holder. cinemaName = (TextView) convertView.findViewById(R.id.tvCouponsCinema);
            holder.serviceName = (TextView) convertView.findViewById(R.id.tvCouponsServ);
            holder.couponTime = (TextView) convertView.findViewById(R.id.tvCouponsTime);
            holder. couponNumber = (TextView) convertView.findViewById(R.id.tvCouponsNum);
            holder. couponPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.servicePrice = (TextView) convertView.findViewById(R.id.tvServPrice);
            holder.couponRemark = (TextView) convertView.findViewById(R.id.tvCouponPs);
            holder.orderNo = (TextView) convertView.findViewById(R.id.tvwOrderNo);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tvwOrderTime);
            holder. orderDescription = (TextView) convertView.findViewById(R.id.tvwOrderDescription);
            holder.orderServicePhone = (TextView) convertView.findViewById(R.id.tvwOrderServicePhone);
            // The pass-code list is a nested XListView inside each row, cached with the text
            // fields.
            holder.passList=(XListView)convertView.findViewById(R.id.lltCouOrderPass);
            convertView.setTag(holder);
        }else {
            // A recycled row's holder is read back from the tag set when the row was first
            // inflated.
            CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
        }
        return convertView;

    }

    /**
     * Groups the coupon details, the order details and the pass-code list views of one row.
     */
    private class CouponViewHolder {
        private TextView couponName; // 优惠券名称
        private TextView cinemaName; // 影院名称
        private TextView serviceName; // 服务名称
        private TextView couponTime; // 有效时间
        private TextView couponNumber;
        private TextView couponPrice; // 售价
        private TextView servicePrice; // 服务价格
        private TextView couponRemark; // 优惠说明

        private TextView orderNo; // 订单号码
        private TextView orderTime; // 下单时间

        private TextView orderDescription ; // 订单描述
        private TextView orderServicePhone; // 客服热线

        private XListView passList; // 凭证码列表
    }
}
