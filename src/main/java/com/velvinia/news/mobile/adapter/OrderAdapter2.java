/*
 * Binds a list of movie ticket orders to the rows of an order list and routes taps on those rows
 * to other screens. getView fills a recycled ViewHolder from one Order and shows one of three
 * panels: the online panel with a pay/rebuy button and countdown, the showing panel with a home
 * button, or the checking panel. The payment deadline is worked out into the holder's remainMillis
 * when the row is bound. OrderActionClickListener reads that value on tap to choose between
 * openSubmitOrder and the cinema detail screen, and OrderHomeClickListener calls goToMainScreen.
 * Both navigations that finish the current screen cast the context to Activity, and the cinema
 * detail path runs only after setHandler has supplied a non-null Handler.
 */
package com.velvinia.news.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.CinemaDetailAct;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.SubmitOrderNewAct;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.util.StringUtils;
import com.velvinia.news.mobile.view.XGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderAdapter2 extends BaseAdapter {

	private List<Order> orders;
	private Context context;
	private DisplayImageOptions imageOptions;
	/**
	 * Acts only as a gate: openCinemaDetail does nothing while this is null.
	 */
	private Handler handler;

	public OrderAdapter2(Context context, List<Order> orders) {
		this.context = context;
		this.orders = orders;
		// The same default movie image is shown while loading, for an empty URI and on failure.
		// RGB_565 halves bitmap memory compared with ARGB_8888. resetViewBeforeLoading clears a
		// recycled row's old poster before the new one arrives.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_movie_img)
				.showImageForEmptyUri(R.drawable.default_movie_img)
				.showImageOnFail(R.drawable.default_movie_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
	}

	final void goToMainScreen() {
		Intent intent = new Intent(context, MainAct.class);
		// NEW_TASK together with CLEAR_TASK empties the current task, so MainAct becomes its only
		// activity and Back does not return to the order list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	// lets the click listener reach the private cinema detail navigation
	static void launchCinemaDetail(OrderAdapter2 adapter, Order order) {
		adapter.openCinemaDetail(order);
	}

	/**
	 * The context must be an Activity because it is cast and finished after the launch. The cinema
	 * and movie ids travel as the "cinemaid" and "movieid" extras.
	 */
	private void openCinemaDetail(Order order) {
		if (handler != null) {
			if (order != null) {
				Intent intent = new Intent(context, CinemaDetailAct.class);
				intent.putExtra("cinemaid", order.getCinemaid_m1905());
				intent.putExtra("movieid", order.getCmsid_m1905());
				context.startActivity(intent);
				((Activity) context).finish();
			}
		}
	}

	final void openSubmitOrder(Order order, long remainMillis) {
		if (order != null) {
			Intent intent = new Intent(context, SubmitOrderNewAct.class);
			// putExtra accepts the Order object directly, which compiles only because Order is
			// Serializable or Parcelable. SubmitOrderNewAct reads it under the key "order".
			intent.putExtra("order", order);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return orders.size();

	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag. Recycled rows reuse the
		// holder, so every field set below must be set again on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tvwOrderTitle);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tvwOrderStatus);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.ivwOrderStatus);
			holder.filmImage = (ImageView) convertView
					.findViewById(R.id.ivwOrderFilm);
			holder.theatreAddressText = (TextView) convertView
					.findViewById(R.id.tvwTheatreAdd);
			holder.watchTimeText = (TextView) convertView
					.findViewById(R.id.tvwWatchTime);
			holder.ticketsText = (TextView) convertView
					.findViewById(R.id.tvwTickets);
			holder.ticketGrid = (XGridView) convertView
					.findViewById(R.id.gvwTickets);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tvwOrderPrice);
			holder.priceDescText = (TextView) convertView
					.findViewById(R.id.tvwOrderPriceDesc);
			holder.remainTimeText = (TextView) convertView
					.findViewById(R.id.tvwRemainTime);
			holder.rebuyButton = (Button) convertView
					.findViewById(R.id.btnRebuy);
			holder.showingButton = (Button) convertView
					.findViewById(R.id.btnShowing);
			holder.onlineLayout = (RelativeLayout) convertView
					.findViewById(R.id.lltFilmOnline);
			holder.showingLayout = (LinearLayout) convertView
					.findViewById(R.id.lltFilmShowing);
			holder.checkingLayout = (LinearLayout) convertView
					.findViewById(R.id.lltChecking);
			holder.loadingDescText = (TextView) convertView
					.findViewById(R.id.tvwLoadingDes);
			holder.orderNoText = (TextView) convertView
					.findViewById(R.id.tvwOrderNo);
			holder.orderTimeText = (TextView) convertView
					.findViewById(R.id.tvwOrderTime);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.tvwOrderDescription);
			holder.servicePhoneText = (TextView) convertView
					.findViewById(R.id.tvwOrderServicePhone);
			holder.servicePhoneNoticeText = (TextView) convertView
					.findViewById(R.id.tvwOrderServicePhoneNotice);
			holder.remainTimeIcon = (ImageView) convertView
					.findViewById(R.id.ivwRemainTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = (Order) getItem(position);
		// A new listener is attached on every bind because a recycled row may previously have
		// shown another order.
		holder.showingButton.setOnClickListener(new OrderHomeClickListener(this));
		holder.titleText.setText(order.getMoviename());
		ImageLoader.getInstance().displayImage(order.getImg(), holder.filmImage, imageOptions);
		holder.theatreAddressText.setText(order.getCinemaname()
				+ order.getRoomname());
		holder.watchTimeText.setText(order.getPlaytime());
		// Seats are separated by "/", so "5排3座/5排4座" gives 2 and the row shows "2张". An empty seat
		// string still yields one element and shows "1张".
		String[] seats = order.getSeat().split("/");
		if (seats == null) {
			seats = new String[0];
		}
		holder.ticketsText.setText(seats.length + "张");
		holder.ticketGrid.setAdapter(new TicketAdapter(context, seats));
		holder.priceText.setText(String.valueOf(order.getAmount()));
		// The total service fee is the seat count times the per-seat fee. For example, 2 seats at
		// 3 gives "(含服务费6元)".
		holder.priceDescText.setText("(含服务费"+seats.length*order.getServicefee()+"元)");
		holder.orderNoText.setText(order.getTradeno());
		holder.orderTimeText.setText(order.getAddtime());
		holder.servicePhoneText.setText(order.getSourcetel());
		holder.descriptionText.setText(String.format(
				context.getString(R.string.order_description),
				order.getSourcename()));
		holder.servicePhoneNoticeText.setText(order.getSourcename() + "客服电话:");
		holder.rebuyButton.setOnClickListener(new OrderActionClickListener(
				this, holder, order));

		// There are three display states: an online order (isonline 1), any other online value
		// (the showing panel), and a null order (the checking panel).
		if (order != null) {
			if (order.getIsonline().intValue() == 1) {
				holder.statusIcon.setEnabled(true);
				// With no valid time, the order counts as over. remainMillis is reset to 0 so that
				// a tap on the button goes to cinema detail rather than to payment.
				if (TextUtils.isEmpty(order.getValidtime())) {
					holder.showingLayout.setVisibility(View.GONE);
					holder.checkingLayout.setVisibility(View.GONE);
					holder.onlineLayout.setVisibility(View.VISIBLE);
					holder.rebuyButton.setVisibility(View.VISIBLE);
					holder.remainTimeText.setVisibility(View.GONE);
					holder.remainTimeIcon.setVisibility(View.GONE);
					holder.remainMillis = 0;
					holder.statusText.setText(context.getResources().getString(
							R.string.order_status_over));
				} else {
					// The valid time is parsed in the device's default time zone. For example, a
					// valid time of 12:15:00 read at 12:00:00 gives 900000 ms. If parsing fails,
					// remainMillis keeps whatever this holder held before.
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					try {
						holder.remainMillis = sDateFormat.parse(
								order.getValidtime()).getTime()
								- System.currentTimeMillis();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The countdown text is computed once per bind and does not tick on its own.
					// It changes only when the row is bound again.
					if (holder.remainMillis > 0) {
						holder.showingLayout.setVisibility(View.GONE);
						holder.checkingLayout.setVisibility(View.GONE);
						holder.onlineLayout.setVisibility(View.VISIBLE);
						holder.remainTimeText.setTextColor(context
								.getResources().getColor(R.color.jiage_red));
						holder.remainTimeText.setVisibility(View.VISIBLE);
						holder.remainTimeIcon.setVisibility(View.VISIBLE);
						holder.remainTimeIcon
								.setBackgroundResource(R.drawable.waiting_paymnet_icon_red);
						holder.rebuyButton.setVisibility(View.VISIBLE);
						holder.rebuyButton.setText(context.getResources()
								.getString(R.string.payment_pay));
						holder.statusText
								.setText(context.getResources().getString(
										R.string.order_status_paying));
						if (holder.remainTimeText != null) {
							holder.remainTimeText.setText("剩余时间："
									+ StringUtils
											.formatDuration(holder.remainMillis));
						}
					} else {
						// The deadline has passed or equals now: the button switches to the rebuy
						// label, the icon and text turn grey, and a tap opens cinema detail.
						holder.showingLayout.setVisibility(View.GONE);
						holder.checkingLayout.setVisibility(View.GONE);
						holder.onlineLayout.setVisibility(View.VISIBLE);
						holder.rebuyButton.setVisibility(View.VISIBLE);
						holder.rebuyButton.setText(context.getResources()
								.getString(R.string.payment_rebuy));
						holder.remainTimeText.setVisibility(View.VISIBLE);
						holder.remainTimeText.setText("超时未付款");
						holder.remainTimeIcon.setVisibility(View.VISIBLE);
						holder.remainTimeIcon
								.setBackgroundResource(R.drawable.waiting_paymnet_icon_gray);
						holder.remainTimeText.setTextColor(context
								.getResources().getColor(R.color.nor_grey));
						holder.statusText
								.setText(context.getResources().getString(
										R.string.order_status_over));
					}
				}
			} else {
				// Only the showing panel is visible here. Its button, set above, returns to the
				// main screen.
				holder.onlineLayout.setVisibility(View.GONE);
				holder.checkingLayout.setVisibility(View.GONE);
				holder.statusIcon.setEnabled(false);
				holder.statusText.setText(R.string.order_time_missing);
				holder.showingLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// The same timeout message fills both the status text and the loading description
			// inside the checking panel.
			holder.statusText
					.setText(context.getString(R.string.msg_checking_timeout_retry));
			holder.loadingDescText
					.setText(context.getString(R.string.msg_checking_timeout_retry));
			holder.statusIcon.setEnabled(true);
			holder.onlineLayout.setVisibility(View.GONE);
			holder.showingLayout.setVisibility(View.GONE);
			holder.checkingLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches one row's views and carries remainMillis, the one piece of state shared with
	 * OrderActionClickListener.
	 */
	class ViewHolder {
		private TextView titleText;
		private TextView statusText;
		private ImageView statusIcon;

		private ImageView filmImage;
		private TextView theatreAddressText;
		private TextView watchTimeText;
		private TextView ticketsText;
		private XGridView ticketGrid;
		private TextView priceText;
		private TextView priceDescText;

		private TextView remainTimeText;

		private Button rebuyButton;
		private Button showingButton;
		private RelativeLayout onlineLayout;
		private LinearLayout showingLayout;
		private LinearLayout checkingLayout;

		private TextView orderNoText;
		private TextView loadingDescText;
		private TextView orderTimeText;
		private TextView descriptionText;
		private TextView servicePhoneText;
		private TextView servicePhoneNoticeText;
		private ImageView remainTimeIcon;

		/**
		 * Milliseconds left to pay, as of the last bind. A value of 0 or less makes a tap open
		 * cinema detail.
		 */
		long remainMillis = 0;
	}

}
