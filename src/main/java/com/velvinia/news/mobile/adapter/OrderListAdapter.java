/*
 * Binds a list of Order objects to rows of the item_order_paid layout. getView inflates a row only
 * when no recycled view is given, and caches its subviews in an OrderViewHolder kept as the view's
 * tag. The status string then picks which status text, icon, tip, rebuy button and share button
 * are shown. The poster loads through the shared ImageLoader with this adapter's options. The seat
 * string, split on slashes, drives both the ticket count and a TicketAdapter grid. The list is
 * held by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.onkeyshare.ShareBuilder;
import com.velvinia.news.mobile.view.XGridView;

import java.util.List;

/**
 * 我的电影票列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
	Context context;

	// 数据
	private List<Order> orders;
	/**
	 * Built once in the constructor and shared by every poster load.
	 */
	private DisplayImageOptions options;

	/**
	 * Holds one inflated row's subviews, so a recycled row skips the findViewById lookups.
	 */
	class OrderViewHolder {
		TextView title;
		TextView statusText;
		ImageView statusIcon;
		TextView theatreAddress;
		TextView watchTime;
		TextView ticketCount;
		ImageView filmImage;
		XGridView seatGrid;
		TextView price;
		TextView priceDesc;
		TextView orderNo;
		TextView orderTime;
		TextView description;
		TextView servicePhone;
		TextView servicePhoneNotice;
		private LinearLayout shareLayout;

		TextView paidStatus;
		ImageView alertIcon,shareButton;
		Button rebuyButton;
		private LinearLayout grayTipLayout;
		private TextView grayTipText;
	}

	/**
	 * The order list is kept as passed, not copied. The poster options show default_movie_img
	 * while loading, for an empty URI and on failure. They cache on disk but not in memory, decode
	 * as RGB_565 (two bytes per pixel instead of four) and fade in over 100 ms. With
	 * resetViewBeforeLoading false, the old image stays until the new one arrives.
	 */
	public OrderListAdapter(Context context, List<Order> orderList) {
		this.context = context;
		this.orders = orderList;
		// 设置显示选项，使用默认图片
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_movie_img)
				.showImageForEmptyUri(R.drawable.default_movie_img)
				.showImageOnFail(R.drawable.default_movie_img).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * 分享弹出框 直接分享或者用户交互
	 * 
	 * @param useUserInteraction
	 *            true用户交互，false直接分享
	 * @param shareImage
	 *            分享的图像，可为null
	 * @param shareTitle
	 *            分享自定义标题
	 * @param shareText
	 *            分享内容
	 * @param shareUrl
	 *            分享的页面地址
	 * @param shareTextImageUrl
	 *            分享的图片地址
	 */
	final void share(boolean useUserInteraction, String shareImage,
			String shareTitle, String shareText, String shareUrl,
			String shareTextImageUrl) {
		// Every share carries the app icon and name for its notification, and uses shareUrl as the
		// title link, target URL and site URL.
		ShareBuilder sb = new ShareBuilder();
		int logoId = R.drawable.icon;
		String appName = context.getString(R.string.app_name);// 程序名
		sb.setNotification(logoId, appName);
		// 分享内容
		sb.setTitle(shareTitle);
		sb.setText(new StringBuilder(String.valueOf(shareTitle)).append(shareUrl)
				.toString());
		sb.setTitleUrl(shareUrl);
		sb.setImageUrl(shareTextImageUrl);
		sb.setUrl(shareUrl);
		sb.setText(shareText);
		sb.setSiteUrl(shareUrl);
		sb.setSite(appName);

		sb.setUserInteraction(useUserInteraction);// 用户交互
		// When shareImage is null, no local path is set and only the image URL goes along.
		if (shareImage != null) {
			sb.setImagePath(shareImage);
		}
		sb.setShareCustomizer(new WechatTitleCustomizer(this, shareText));// 自定义分享微信标题内容
		sb.show(context);

	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException, as List.get does, and getItem
	 * and getView both go through here.
	 */
	public Order getOrder(int index) {
		return orders.get(index);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when orders are inserted or removed above
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		// A fresh row is inflated and its subviews looked up once, while a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_paid, null);
			holder = new OrderViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tvwOrderTitle);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tvwOrderStatus);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.ivwOrderStatus);
			holder.theatreAddress = (TextView) convertView
					.findViewById(R.id.tvwTheatreAdd);
			holder.watchTime = (TextView) convertView
					.findViewById(R.id.tvwWatchTime);
			holder.ticketCount = (TextView) convertView
					.findViewById(R.id.tvwTickets);
			holder.filmImage = (ImageView) convertView
					.findViewById(R.id.ivwOrderFilm);
			holder.seatGrid = (XGridView) convertView
					.findViewById(R.id.gvwTickets);
			holder.price = (TextView) convertView
					.findViewById(R.id.tvwOrderPrice);
			holder.priceDesc = (TextView) convertView
					.findViewById(R.id.tvwOrderPriceDesc);
			holder.orderNo = (TextView) convertView
					.findViewById(R.id.tvwOrderNo);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.tvwOrderTime);
			holder.servicePhone = (TextView) convertView
					.findViewById(R.id.tvwOrderServicePhone);
			holder.description = (TextView) convertView
					.findViewById(R.id.tvwOrderDescription);
			holder.shareLayout = (LinearLayout) convertView
					.findViewById(R.id.lltShareTicket);
			holder.servicePhoneNotice = (TextView) convertView
					.findViewById(R.id.tvwOrderServicePhoneNotice);
			
			holder.alertIcon = (ImageView) convertView
					.findViewById(R.id.iv_tanhao);
			holder.paidStatus = (TextView) convertView
					.findViewById(R.id.tv_paid_status);
			holder.rebuyButton = (Button) convertView
					.findViewById(R.id.btnRebuy);
			holder.shareButton= (ImageView) convertView
					.findViewById(R.id.ivShare);
			
			holder.grayTipLayout = (LinearLayout) convertView
					.findViewById(R.id.lltTishiGray);
			holder.grayTipText = (TextView) convertView
					.findViewById(R.id.tvTishiGray);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		Order order = getOrder(position);
		// A null order skips all binding and leaves the row as it was inflated or last bound.
		if (order != null) {
			// Share starts visible, but every status branch sets it again, so its final state
			// depends on the status.
			holder.shareButton.setVisibility(View.VISIBLE);

			holder.title.setText(order.getMoviename());
			// Status compares ignore case, and a null or unknown status takes the last else. Views
			// a branch leaves unset keep a recycled row's earlier
			// state.
			if ("new".equalsIgnoreCase(order.getStatus())) {
				// New orders show the to-pay icon, hide rebuy, the grey tip, the alert and share,
				// and leave the status line empty.
				holder.statusText.setText(R.string.order_status_new);
				holder.statusIcon.setImageResource(R.drawable.topay_alerticn);
				holder.rebuyButton.setVisibility(View.GONE);
				holder.grayTipLayout.setVisibility(View.GONE);
				holder.alertIcon.setVisibility(View.GONE);
				holder.paidStatus.setText("");
				holder.shareButton.setVisibility(View.GONE);
			} else if ("paid".equalsIgnoreCase(order.getStatus())) {
				// Paid orders show a grey tip about refunds and a yellow line saying tickets are
				// being issued, and they hide share.
				holder.statusText.setText(R.string.order_status_paid);
				holder.statusIcon.setImageResource(R.drawable.completeicn);
				holder.rebuyButton.setVisibility(View.GONE);;
				holder.grayTipLayout.setVisibility(View.VISIBLE);
				holder.grayTipText.setText("如果影院未成功出票，相关费用将返回到原支付宝帐号");
				holder.alertIcon.setVisibility(View.GONE);
				holder.paidStatus.setText("正在出票，请稍等");
				holder.paidStatus.setTextColor(context.getResources().getColor(
						R.color.yellow));
				holder.shareButton.setVisibility(View.GONE);
				
			} else if ("success".equalsIgnoreCase(order.getStatus())) {
				holder.statusText.setText(R.string.order_status_success);
				holder.statusIcon.setImageResource(R.drawable.completeicn);
				holder.rebuyButton.setVisibility(View.GONE);;
				holder.grayTipLayout.setVisibility(View.VISIBLE);
				// A null source name is concatenated as the text null.
				holder.grayTipText.setText("请凭取票码至"+order.getSourcename()+"取票机取票");
				holder.alertIcon.setVisibility(View.GONE);
				// 设置一个TextView
				String text = "取票码："+order.getTikectpass();
				// The label 取票码： is four characters, so the spans over 0 to 4 recolour and resize
				// only the label, and the code after it keeps the view's own style.
				// AbsoluteSizeSpan(26) is in pixels because its dip flag is off.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// 设置字体前景色
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.paid_gray)), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 设置字体大小
				style.setSpan(new AbsoluteSizeSpan(26), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				holder.paidStatus.setText(style);
			
				holder.shareButton.setVisibility(View.VISIBLE);
				
			} else if ("fail".equalsIgnoreCase(order.getStatus())) {
				// The fail, end and refund branches all use the refund status text and the over
				// icon. They differ in the rebuy button, status line, colour and share button.
				holder.statusText.setText(R.string.order_status_refund);
				holder.statusIcon.setImageResource(R.drawable.topay_overicn);
				holder.alertIcon.setVisibility(View.GONE);
				holder.rebuyButton.setVisibility(View.VISIBLE);;
				holder.grayTipLayout.setVisibility(View.GONE);
				holder.paidStatus.setText("出票失败，正在返还购票费用");
				holder.paidStatus.setTextColor(context.getResources().getColor(
						R.color.paid_payback));
				holder.shareButton.setVisibility(View.GONE);
			}
			else if ("end".equalsIgnoreCase(order.getStatus())) {
				// Of those three branches, only end keeps share visible.
				holder.statusText.setText(R.string.order_status_refund);
				holder.statusIcon.setImageResource(R.drawable.topay_overicn);
				holder.alertIcon.setVisibility(View.GONE);
				holder.rebuyButton.setVisibility(View.GONE);;
				holder.grayTipLayout.setVisibility(View.GONE);
				holder.paidStatus.setText("已观影");
				holder.paidStatus.setTextColor(context.getResources().getColor(
						R.color.quxiao_share));
				holder.shareButton.setVisibility(View.VISIBLE);
			}
			else if ("refund".equalsIgnoreCase(order.getStatus())) {
				holder.statusText.setText(R.string.order_status_refund);
				holder.statusIcon.setImageResource(R.drawable.topay_overicn);
				holder.alertIcon.setVisibility(View.GONE);
				holder.rebuyButton.setVisibility(View.VISIBLE);;
				holder.grayTipLayout.setVisibility(View.GONE);
				holder.paidStatus.setText("已返款");
				holder.paidStatus.setTextColor(context.getResources().getColor(
						R.color.paid_payback));
				holder.shareButton.setVisibility(View.GONE);
			}
			
			
			else {
				// An unknown status resets only the text, icon and share, and the rebuy button,
				// tip, alert and status line keep their recycled state.
				holder.statusText.setText("");
				holder.statusIcon.setImageBitmap(null);

				holder.shareButton.setVisibility(View.GONE);
			}
			// The poster loads on every bind, whatever the status, and the options show the
			// default image for an empty URI.
			ImageLoader.getInstance().displayImage(order.getImg(), holder.filmImage,
					options);

			// 影院 厅
			holder.theatreAddress.setText(order.getCinemaname()
					+ order.getRoomname());
			// Each bind also gives the share button a new ShareClickListener for this order, which
			// replaces the recycled row's listener.
			holder.watchTime.setText(order.getPlaytime());

			// 点击分享
			holder.shareButton.setOnClickListener(new ShareClickListener(this, order));

			// 用/分割的座位数组
			String[] seats;
			String seatStr = order.getSeat();
			// Example: A1/A2/A3 splits into three seats and shows 3张. A trailing slash adds no
			// entry, because split drops trailing empty strings.
			seats = seatStr.split("/");
			if (seats == null) {
				seats = new String[0];
			}
			holder.ticketCount.setText(seats.length + "张");

			// A new TicketAdapter is built on every bind, so the grid shows this order's seats and
			// not a recycled row's seats.
			holder.seatGrid.setAdapter(new TicketAdapter(context, seats));
			float serviceFee = order.getServicefee();// 服务费
			// The amount is shown as given, and the service fee is only described beside it.
			holder.price.setText(String.valueOf(order.getAmount()));

			// The fee counts once per seat; for example, 2.5 with two seats prints (含服务费5.0元) in
			// float text.
			holder.priceDesc.setText("(含服务费" + serviceFee * seats.length + "元)");
			holder.orderNo.setText(order.getTradeno());
			holder.orderTime.setText(order.getAddtime());

			// The order_description string must take one string argument, the source name.
			holder.description.setText(String.format(
					context.getString(R.string.order_description),
					order.getSourcename()));

			// 服务电话
			holder.servicePhone.setText(order.getSourcetel());
			holder.servicePhoneNotice.setText(order.getSourcename()+"客服电话：");

		}
		return convertView;
	}

}
