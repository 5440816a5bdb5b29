/*
 * Binds a list of ShowInfo entries to recycled row views showing times, type, getRnum, a price
 * with an optional struck-through old price, a buy button, and a collapsible grid of buyable
 * tickets. Each row's subviews are looked up once and kept in a ShowInfoViewHolder stored as the
 * view's tag. A single expanded row is tracked in expandedPosition. getView reads it on every
 * bind, so notifyDataSetChanged must follow setExpandedPosition for rows to redraw.
 */
package com.velvinia.news.mobile.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.Ticket;
import com.velvinia.news.mobile.util.EventTracker;
import com.velvinia.news.mobile.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShowTimeAdapter extends BaseAdapter {



    Activity activity;
    private List<ShowInfo> showInfos;
    private Integer sortType =0;
    private Integer filterType = 0;
    private String keyword = "";
    EventTracker tracker;

    public ShowTimeAdapter(Activity activity, List<ShowInfo> showInfos) {
        this.activity = activity;
        this.showInfos = showInfos;
        this.tracker = new EventTracker(activity);
    }

    /**
     * -1 matches no position, so every row starts collapsed.
     */
    private int expandedPosition = -1;

    public int getExpandedPosition() {
        return expandedPosition;
    }

    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    public ShowInfo getShowInfo(int position) {
        return showInfos.get(position);
    }

    @Override
    public int getCount() {
        return showInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getShowInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowInfoViewHolder holder;

        // A new row is inflated and its subviews found once. A recycled row takes the holder back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_show_info, null);
            holder = new ShowInfoViewHolder();
            holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
            holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
            holder.type = (TextView) convertView.findViewById(R.id.tvwType);
            holder.position = (TextView) convertView.findViewById(R.id.movie_show_position);
            holder.price = (TextView)convertView.findViewById(R.id.tvwPrice);
            holder.oldPrice = (TextView)convertView.findViewById(R.id.tvwPriceOld);
            // The strike-through and anti-alias flags stay on the paint, so they are set only when
            // the row is inflated.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.oldPrice.getPaint().setAntiAlias(true);//抗锯齿
            holder.buyButton = (Button)convertView.findViewById(R.id.btnBuy);
            holder.expandIcon = (ImageView)convertView.findViewById(R.id.ivZhankai);
            holder.priceLayout = (RelativeLayout)convertView.findViewById(R.id.rltPrice);
            holder.ticketsLayout = (LinearLayout)convertView.findViewById(R.id.lltMoreTic);
            holder.ticketGrid = (GridView)convertView.findViewById(R.id.grdTic);
            convertView.setTag(holder);
        } else {
            holder = (ShowInfoViewHolder)convertView.getTag();
        }

        ShowInfo info = getShowInfo(position);

        holder.startTime.setText(StringUtils.isBlank(info.getSt()) ? "" : info.getSt());
        // A blank end time gives empty text. Otherwise "结束" is appended.
        holder.endTime.setText(StringUtils.isBlank(info.getEt()) ? "" : info.getEt() + "结束");
        // A type of "/" is shown as empty, the same as a blank type.
        holder.type.setText(StringUtils.isBlank(info.getType()) ? "" : info.getType().equals("/")?"":info.getType());
        holder.position.setText(StringUtils.isBlank(info.getRnum()) ? "" : info.getRnum());

        // "0.#" keeps at most one decimal and drops a trailing zero: 35.0 gives "35", 35.5 gives
        // "35.5", 35.56 gives "35.6".
        DecimalFormat decimalFormat=new DecimalFormat("0.#");
        if(StringUtils.isBlank(info.getPrz()) || info.getPrz().equals("0")) {
            holder.price.setText("");
        } else {
            // A non-numeric getPrz throws NumberFormatException here.
            SpannableStringBuilder priceStr = new SpannableStringBuilder("¥ "+decimalFormat.format(Float.parseFloat(info.getPrz())) + "");
            // The span range 0 to 1 covers only the "¥" sign, so only the sign is gray and 26 px.
            priceStr.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.jiage_gray)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(26),0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(priceStr);
        }
        // The old price shows only if getPrz is non-blank, there is a ticket, the first ticket's
        // getOprz is non-empty, and the price is strictly lower. For example, prz "30" with oprz
        // "45" shows "￥45", while "45" with "45" hides it.
        if(StringUtils.isBlank(info.getPrz()) || info.getTicket().isEmpty()
                || TextUtils.isEmpty(info.getTicket().get(0).getOprz())
                || Float.parseFloat(info.getPrz()) >= Float.parseFloat(info.getTicket().get(0).getOprz()) ) {
            holder.oldPrice.setVisibility(View.GONE);
        } else {
            holder.oldPrice.setVisibility(View.VISIBLE);
            if(info.getTicket().isEmpty()) {
                holder.oldPrice.setVisibility(View.GONE);
            } else {
                holder.oldPrice.setText("￥"+decimalFormat.format(Float.parseFloat(
                        info.getTicket().get(0).getOprz())));
            }
        }


        // Only tickets whose getCanbuy equals "1" go into the grid. A null value there throws.
        List<Ticket>  tickets = info.getTicket();
        final List<Ticket> canBuyTickets = new ArrayList<Ticket>();
        for(Ticket ticket : tickets){
            if(ticket.getCanbuy().equals("1") ){
                canBuyTickets.add(ticket);
            }
        }
        // With fewer than two buyable tickets the price area is disabled and the expand icon
        // hidden.
        if(canBuyTickets.size() < 2) {
            holder.priceLayout.setEnabled(false);
            holder.expandIcon.setVisibility(View.GONE);
        } else {
            holder.priceLayout.setEnabled(true);
            holder.expandIcon.setVisibility(View.VISIBLE);
        }

        // Both branches set the visibility and icon, since a recycled view may still hold another
        // row's state.
        if (getExpandedPosition() == position) {
            holder.ticketsLayout.setVisibility(View.VISIBLE);
            holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_press);
        } else {
            holder.ticketsLayout.setVisibility(View.GONE);
            holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_normal);
        }

        // The current position is re-tagged on every bind, so a recycled price area reports the
        // row it now shows.
        holder.priceLayout.setTag(position);
        holder.priceLayout.setOnClickListener(new ExpandClickListener(this, holder, parent));
        holder.ticketsLayout.setOnClickListener(new NoOpClickListener(this));
        holder.ticketGrid.setNumColumns(canBuyTickets.size());
        TicketAdapter2 ticketAdapter = new TicketAdapter2(canBuyTickets, activity);
        holder.ticketGrid.setNumColumns(ticketAdapter.getCount());
        // Each ticket cell is measured unconstrained and the widths are summed, adding 40 px per
        // cell. Three 100 px cells give 300 + 120 = 420. The column count equals the ticket count,
        // so the cells form one row.
        int totalWidth=0;
        for(int i = 0; i < ticketAdapter.getCount(); i++){
            View listItem = ticketAdapter.getView(i, null, holder.ticketGrid);
            listItem.measure(0, 0);
            totalWidth += listItem.getMeasuredWidth();
        }
        ViewGroup.LayoutParams params = holder.ticketGrid.getLayoutParams();
        params.width = totalWidth + (ticketAdapter.getCount()*2*20);
        holder.ticketGrid.setLayoutParams(params);
        holder.ticketGrid.setAdapter(ticketAdapter);
        holder.ticketGrid.setAdapter(ticketAdapter);
        holder.ticketGrid.setOnItemClickListener(new TicketClickListener(this, canBuyTickets));

        // The row's ShowInfo rides on the button as its tag.
        holder.buyButton.setTag(info);
        holder.buyButton.setOnClickListener(new BuyClickListener(this));

        // Integer.valueOf throws on a null or non-numeric getCanbuy. Values other than 0, 1 and 2
        // leave the button's text and enabled state as they were.
        switch (Integer.valueOf(info.getCanbuy())) {
            case 0:
                holder.buyButton.setText("暂无售票");
                holder.buyButton.setEnabled(false);
                break;
            case 1:
                holder.buyButton.setText("选座");
                holder.buyButton.setEnabled(true);
                break;
            case 2:
                holder.buyButton.setText("停止售票");
                holder.buyButton.setEnabled(false);
                break;
            default:
                break;

        }
        // Labels of up to three characters get 12 sp and longer ones 10 sp. "选座" gets 12 and
        // "暂无售票" gets 10.
        if (holder.buyButton.getText().length() <= 3) {
            holder.buyButton.setTextSize(12.0f);
        } else {
            holder.buyButton.setTextSize(10.0f);
        }
        return convertView;
    }




    /**
     * Caches one row's subviews so a rebind skips findViewById.
     */
    class ShowInfoViewHolder {
        TextView startTime;
        TextView endTime;
        TextView type;
        TextView position;
        TextView price;
        TextView oldPrice;
        Button buyButton;
        ImageView expandIcon;
        RelativeLayout priceLayout;
        LinearLayout ticketsLayout;
        GridView ticketGrid;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
