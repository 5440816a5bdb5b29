/*
 * Lists the showings of one movie at one cinema. Each row shows the times, the version, the hall
 * and the price, plus a struck-through original price, a buy button and a hideable grid of buyable
 * tickets. getView keeps only tickets with canbuy "1", feeds them to a TicketAdapter2 in a grid
 * sized to a single row, and attaches listener objects. BuyClickListener2 and
 * TicketItemClickListener build the seat-choosing Intent from this adapter's package fields, so
 * the setters should run before the list is shown. ExpandClickListener2 and getView share
 * expandedPosition, so at most one row's panel is open.
 */
package com.velvinia.news.mobile.adapter;

import android.annotation.SuppressLint;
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
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.Ticket;
import com.velvinia.news.mobile.util.EventTracker;
import com.velvinia.news.mobile.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShowInfoAdapter2 extends BaseAdapter {

	private boolean dataChanged = false;
	/**
	 * Used both to inflate rows and to start the next screen with a transition, which needs an
	 * Activity rather than a plain Context.
	 */
	Activity activity;
	List<ShowInfo> showInfos;
	EventTracker tracker;
	/**
	 * Index of the single row whose ticket panel is open, or -1 when none is.
	 */
	private int expandedPosition = -1;
	public int getExpandedPosition() {
		return expandedPosition;
	}

	public void setExpandedPosition(int expandedPosition) {
		this.expandedPosition = expandedPosition;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
	}
	public void setMovieId(Integer movieId) {
		this.movieId = movieId;
	}
	
	public void setCinemaPs(String cinemaPs) {
		this.cinemaPs = cinemaPs;
	}
	
	public ShowInfo getShowInfo(int position) {
		return showInfos.get(position);
	}

	public void setCinemaId(Integer cinemaId) {
		this.cinemaId = cinemaId;
	}
	/**
	 * These defaults go into the Intent unchanged if the matching setter is never called.
	 */
	Integer movieId = 0;
	Integer cinemaId = 0;
	String cityId = "";
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	String cinemaPs;

	Movie movie;
	public ShowInfoAdapter2(Activity activity, List<ShowInfo> showInfos) {
		this.activity = activity;
		this.showInfos = showInfos;
		tracker = new EventTracker(activity);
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
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShowInfoViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_show_info, null);
			holder = new ShowInfoViewHolder();
			holder.startTimeView = (TextView) convertView.findViewById(R.id.start_time);
			holder.endTimeView = (TextView) convertView.findViewById(R.id.end_time);
			holder.typeView = (TextView) convertView.findViewById(R.id.tvwType);
			holder.positionView = (TextView) convertView.findViewById(R.id.movie_show_position);
			holder.priceView = (TextView) convertView.findViewById(R.id.tvwPrice);
			holder.oldPriceView = (TextView) convertView.findViewById(R.id.tvwPriceOld);
			// setFlags replaces all paint flags, so anti-aliasing is switched back on separately
			// on the next line.
			holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPriceView.getPaint().setAntiAlias(true);
			holder.buyButton = (Button) convertView.findViewById(R.id.btnBuy);
			holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.rltPrice);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.ivZhankai);
			holder.moreTicketsLayout = (LinearLayout) convertView.findViewById(R.id.lltMoreTic);
			holder.ticketGrid = (GridView) convertView.findViewById(R.id.grdTic);
			convertView.setTag(holder);
		} else {
			holder = (ShowInfoViewHolder) convertView.getTag();
		}

		ShowInfo info = getShowInfo(position);
		holder.startTimeView.setText(StringUtils.isBlank(info.getSt()) ? "" : info.getSt());
		// The end-time suffix is added only when an end time is present.
		holder.endTimeView.setText(StringUtils.isBlank(info.getEt()) ? "" : info.getEt() + "结束");
		// Shows the language followed by the type, and shows nothing unless both are present.
		holder.typeView.setText(StringUtils.isBlank(info.getType()) || TextUtils.isEmpty(info.getLang())? "" : (info.getLang() + info.getType()));
		holder.positionView.setText(StringUtils.isBlank(info.getRnum()) ? "" : info.getRnum());
		
		// "0.#" keeps at most one decimal and drops a zero fraction. For example, 35.0 shows as
		// "35" and 35.5 as "35.5".
		DecimalFormat df = new DecimalFormat("0.#");
		if (StringUtils.isBlank(info.getPrz())||info.getPrz().equals("0")) {
			holder.priceView.setText("");
		} else {
			SpannableStringBuilder style = new SpannableStringBuilder("¥ "
					+ df.format(Float.parseFloat(info.getPrz())));
			style.setSpan(new ForegroundColorSpan(activity.getResources()
					.getColor(R.color.jiage_gray)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(26), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceView.setText(style);
		}
		
		// The original price is hidden when the price is missing, when there are no tickets, when
		// the first ticket has no original price, or when the current price is not lower. For
		// example, prz "35" with oprz "40" shows ￥40, while "40" with "40" hides it.
		if (TextUtils.isEmpty(info.getPrz()) || info.getTicket() == null||info.getTicket().isEmpty()||info.getTicket().get(0)==null||info.getTicket().isEmpty()||TextUtils.isEmpty(info.getTicket().get(0).getOprz())||
				(Float.parseFloat(info.getPrz()) >= Float.parseFloat(info.getTicket().get(0).getOprz()))) {
			holder.oldPriceView.setVisibility(View.GONE);
		} else {
			holder.oldPriceView.setVisibility(View.VISIBLE);
			
			if (info.getTicket().isEmpty()) {
				holder.oldPriceView.setVisibility(View.GONE);
			} else {
				holder.oldPriceView.setText("￥"
						+ df.format(Float.parseFloat(info.getTicket().get(0).getOprz())));
			}

		}

		// A null ticket list is treated as empty.
		List<Ticket> allTickets = info.getTicket() != null ? info.getTicket() : new ArrayList<Ticket>();
		final List<Ticket> tickets = new ArrayList<Ticket>();
		for (Ticket ticket : allTickets) {
			if(ticket.getCanbuy().equals("1")){
			tickets.add(ticket);
			}
		}

		// With fewer than two buyable tickets, the price area cannot open the panel and the expand
		// icon is hidden.
		if (tickets.size() < 2) {
			holder.priceLayout.setEnabled(false);
			holder.expandIcon.setVisibility(View.GONE);
		} else {
			holder.priceLayout.setEnabled(true);
			holder.expandIcon.setVisibility(View.VISIBLE);
		}
		final TicketAdapter2 ticketAdapter = new TicketAdapter2(tickets, activity);
		// One column per ticket keeps every cell in a single row.
		holder.ticketGrid.setNumColumns(ticketAdapter.getCount());
		// size the grid so that all ticket cells fit in a single row
		int totalWidth = 0;
		for (int i = 0; i < ticketAdapter.getCount(); i++) {
			// Each cell is inflated and measured unconstrained to sum the widths, then 50 pixels
			// per cell are added. For example, three 100-pixel cells give 300 + 150 = 450.
			View listItem = ticketAdapter.getView(i, null, holder.ticketGrid);
			listItem.measure(0, 0);
			totalWidth += listItem.getMeasuredWidth();
		}
		ViewGroup.LayoutParams params = holder.ticketGrid.getLayoutParams();
		params.width = totalWidth + (ticketAdapter.getCount() * 2 * 25);

		holder.ticketGrid.setLayoutParams(params);
		
        holder.ticketGrid.setAdapter(ticketAdapter);
        // The listener gets the same filtered list as the grid, so a grid position maps to the
        // same ticket.
        holder.ticketGrid.setOnItemClickListener(new TicketItemClickListener(this,tickets,info));
		
		// Panel visibility is restored from expandedPosition on each bind, because rows are
		// recycled.
		if (getExpandedPosition() == position) {
			holder.moreTicketsLayout.setVisibility(View.VISIBLE);
			holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_press);
		} else {
			holder.moreTicketsLayout.setVisibility(View.GONE);
			holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_normal);
		}

		holder.priceLayout.setTag(position);
		// The list itself is passed as the group, and ExpandClickListener2 changes its height.
		holder.priceLayout.setOnClickListener(new ExpandClickListener2(this, parent, holder));
		holder.moreTicketsLayout.setOnClickListener(new EmptyClickListener(this));
		holder.buyButton.setOnClickListener(new BuyClickListener2(this,info));
		// canbuy 0 means no sale, 1 means sale if tickets exist, and 2 means sale stopped. Any
		// other value matches no case and leaves the button as it was.
		switch (Integer.valueOf(info.getCanbuy())) {
		case 0:
			holder.buyButton.setText("暂无售票");
			holder.buyButton.setEnabled(false);
			break;
		case 1:
			if (info.getTicket() != null && !info.getTicket().isEmpty()) {
				holder.buyButton.setText("选座");
				holder.buyButton.setEnabled(true);
			} else {
				holder.buyButton.setText("暂无售票");
				holder.buyButton.setEnabled(false);
			}
			break;
		case 2:
			holder.buyButton.setText("停止售票");
			holder.buyButton.setEnabled(false);
			break;
		}
		// setTextSize uses sp. The two-character seat label gets 12, while the four-character sale
		// labels get 10.
		if (holder.buyButton.getText().length() <= 3) {
			holder.buyButton.setTextSize(12);
		} else {
			holder.buyButton.setTextSize(10);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.dataChanged = true;
	}

	class ShowInfoViewHolder {
		TextView startTimeView;
		TextView endTimeView;
		TextView typeView;
		TextView positionView;
		TextView priceView;
		TextView oldPriceView;
		Button buyButton;
		RelativeLayout priceLayout;
		LinearLayout moreTicketsLayout;
		ImageView expandIcon;
		GridView ticketGrid;
	}
}
