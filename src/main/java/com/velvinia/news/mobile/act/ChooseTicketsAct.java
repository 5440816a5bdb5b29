/*
 * Lets the user pick seats for one screening and switch to another screening of the same movie.
 * onCreate registers a local broadcast receiver, builds per-day lists of buyable shows from the
 * "movie" extra, binds the views, then asks a SeatLoader for the seat map. The loader reports back
 * through update(), and handleSeatInfo turns the returned rows into a Seat grid for SeatView. The
 * mpId, sourceId and infoId fields identify the current screening and are shared by loading, by
 * the show picker (which leaves that screening out) and by the reset receiver, which replaces them
 * and reloads. Confirming hands the seats and the ticket to the order screen or to the login
 * choice.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.SelectedSeatAdapter;
import com.velvinia.news.mobile.adapter.ShowTimeAdapter;
import com.velvinia.news.mobile.dao.ESeatInfo;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.Seat;
import com.velvinia.news.mobile.dao.SeatInfo;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.TicketInfo;
import com.velvinia.news.mobile.loader.SeatLoader;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.ColumnView;
import com.velvinia.news.mobile.view.ConfirmDialog;
import com.velvinia.news.mobile.view.RowView;
import com.velvinia.news.mobile.view.SeatView;
import com.velvinia.news.mobile.view.ThumbView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Fields declared without a modifier are package-visible, so code in the same package, including
 * the listener objects constructed with this activity, can read them.
 */
public class ChooseTicketsAct extends Activity implements OnClickListener,
		OnCheckedChangeListener, Observer {

	// 返回按钮
	private RelativeLayout backView;

	// 标题控件
	private TextView titleView;
	private Button funcButton;

	// 加载状态控件
	private RelativeLayout loadingLayout;
	private RelativeLayout netErrorLayout;
	private ImageView errorLogo;
	private TextView errorNoticeView;
	private TextView errorDescView;

	// 内容控件
	private RelativeLayout contentLayout;

	private TextView showingDateView;
	private TextView showingTimeView;
	private TextView showingTypeView;
	private TextView showingPriceView;
	SeatView seatView;
	private RowView rowView;
	private ColumnView columnView;
	ThumbView thumbView;

	TextView ticketNumDesc;
	GridView selectedTicketsGrid;
	Button selectedTicketButton;

	private String title;
	private Movie movie;
	/**
	 * Set only by a successful seat load and required to be non-null by confirmSelection;
	 * resetSelection clears it before reloading.
	 */
	TicketInfo ticketInfo;

	String sourceId;
	String mpId;
	String infoId;
	/**
	 * Kept as a string from the intent or the reset broadcast and parsed into the SeatView
	 * selection limit each time it changes.
	 */
	String maxSelect;
	private String cityId;
	private int movieId;
	private int cinemaId;

	/**
	 * One entry per seat row from the loader; buildSeatGrid turns it into seatGrid, whose row
	 * order follows this list.
	 */
	List<SeatInfo> seatInfos;
	/**
	 * Backs the selected-seat adapter and is sent as the "seats" extra; both reset paths clear it.
	 */
	List<Seat> selectedSeats;
	Seat[][] seatGrid;

	SelectedSeatAdapter seatAdapter;

	private SeatLoader seatLoader;

	/**
	 * Every buyable show across all days; onClick uses only its size to decide whether switching
	 * screenings is offered.
	 */
	private List<ShowInfo> allShows;
	private List<ShowInfo> dayOneShows;
	private List<ShowInfo> dayTwoShows;
	private List<ShowInfo> dayThreeShows;
	/**
	 * Unchanged snapshots of the per-day buyable lists; showDayPicker refills the working day
	 * lists from them on each call before filtering out the current screening.
	 */
	private List<ShowInfo> originalDayOneShows;
	private List<ShowInfo> originalDayTwoShows;
	private List<ShowInfo> originalDayThreeShows;
	/**
	 * Shows of the day picked in the dialog; filled by onCheckedChanged and displayed by the
	 * show-time list.
	 */
	List<ShowInfo> currentShows;

	private RelativeLayout dayLayout;
	private RadioGroup dayGroup;
	private RadioButton dayOneButton;
	private RadioButton dayTwoButton;
	private RadioButton dayThreeButton;
	private View divider1;
	private View divider2;
	private Button changeTimeButton;
	private View noTimeLayout;
	/**
	 * Written by showDayPicker from which days still have shows, then read by onCheckedChanged to
	 * map the left-packed buttons back to day lists; for example 5 means button one stands for day
	 * one and button two for day three.
	 */
	private int selectedDayIndex = 0;// 三天：4 两天：2. 现一天：1 . 明一天：3. 第一、三天：5. 明后天：6. 后一天：7

	private ShowTimeAdapter showTimeAdapter;
	private ListView showTimeList;

	private SeatResetReceiver seatResetReceiver;

	EventLogger eventLogger;

	/**
	 * Rebuilt on every showDayPicker call; the reset receiver dismisses it after switching to
	 * another screening.
	 */
	Dialog dayDialog = null;

	Handler handler = new SeatHandler(this);

	/**
	 * 选择电影场次
	 */
	private void showDayPicker() {

		// A new layout is inflated on every call, so the day buttons, dividers and list are
		// rebound to fresh views each time the picker opens.
		View sView = View.inflate(this, R.layout.choose_showtime, null);
		dayLayout = (RelativeLayout) sView.findViewById(R.id.rltDays);
		dayLayout.setVisibility(View.VISIBLE);
		dayGroup = (RadioGroup) sView.findViewById(R.id.rgDays);
		dayOneButton = (RadioButton) sView.findViewById(R.id.rbOne);
		dayTwoButton = (RadioButton) sView.findViewById(R.id.rbTwo);
		dayThreeButton = (RadioButton) sView.findViewById(R.id.rbThree);
		divider1 = sView.findViewById(R.id.divider1);
		divider2 = sView.findViewById(R.id.divider2);
		noTimeLayout = sView.findViewById(R.id.lltNoTime);
		changeTimeButton = (Button) sView.findViewById(R.id.btnChangeTime);
		try {
			// Each branch first restores the working day lists from the snapshots, then drops from
			// each day the first show whose first ticket matches the current mpId and sourceId, so
			// the screening already on screen is not offered again.
			if (movie.getShows().size() == 1) {
				dayOneShows.clear();
				dayOneShows.addAll(originalDayOneShows);
				for (int i = 0; i < dayOneShows.size(); i++) {// 当选择影院一天的场次时，判断上次选场次是否在此次列表中，如果在，则将其踢除
					if (dayOneShows.get(i).getTicket().get(0).getSmpid() != null
							&& dayOneShows.get(i).getTicket().get(0)
									.getSourceid() != null
							&& dayOneShows.get(i).getTicket().get(0).getSmpid()
									.equals(mpId)
							&& dayOneShows.get(i).getTicket().get(0)
									.getSourceid().equals(sourceId)) {
						// Only the first match in a day is removed, and breaking right away avoids
						// continuing over indices that shifted after the removal.
						dayOneShows.remove(i);
						break;
					}
				}
				// If the single day has nothing left, the buttons and selectedDayIndex keep the
				// values they had before.
				if (dayOneShows.size() > 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.INVISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.GONE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					selectedDayIndex = 1;
				}
			} else if (movie.getShows().size() == 2) {
				dayOneShows.clear();
				dayTwoShows.clear();
				dayOneShows.addAll(originalDayOneShows);
				dayTwoShows.addAll(originalDayTwoShows);
				for (int i = 0; i < dayOneShows.size(); i++) {// 当选择影院一天的场次时，判断上次选场次是否在此次列表中，如果在，则将其踢除
					if (dayOneShows.get(i).getTicket().get(0).getSmpid() != null
							&& dayOneShows.get(i).getTicket().get(0)
									.getSourceid() != null
							&& dayOneShows.get(i).getTicket().get(0).getSmpid()
									.equals(mpId)
							&& dayOneShows.get(i).getTicket().get(0)
									.getSourceid().equals(sourceId)) {
						dayOneShows.remove(i);
						break;
					}
				}
				for (int i = 0; i < dayTwoShows.size(); i++) {// 当选择影院一天的场次时，判断上次选场次是否在此次列表中，如果在，则将其踢除
					if (dayTwoShows.get(i).getTicket().get(0).getSmpid() != null
							&& dayTwoShows.get(i).getTicket().get(0)
									.getSourceid() != null
							&& dayTwoShows.get(i).getTicket().get(0).getSmpid()
									.equals(mpId)
							&& dayTwoShows.get(i).getTicket().get(0)
									.getSourceid().equals(sourceId)) {
						dayTwoShows.remove(i);
						break;
					}
				}
				// Visible buttons are packed from the left: when only day two remains,
				// dayOneButton carries day two's label and index 3 tells onCheckedChanged to read
				// dayTwoShows.
				if (dayOneShows.size() > 0 && dayTwoShows.size() > 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.VISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					dayTwoButton.setText(movie.getShows().get(1).getDesc()
							+ movie.getShows().get(1).getDate());
					selectedDayIndex = 2;
				} else if (dayOneShows.size() == 0 && dayTwoShows.size() > 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.INVISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.GONE);
					dayOneButton.setText(movie.getShows().get(1).getDesc()
							+ movie.getShows().get(1).getDate());
					selectedDayIndex = 3;
				} else if (dayOneShows.size() > 0 && dayTwoShows.size() == 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.INVISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.GONE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					selectedDayIndex = 1;
				}
			} else if (movie.getShows().size() == 3) {
				dayOneShows.clear();
				dayTwoShows.clear();
				dayThreeShows.clear();
				dayOneShows.addAll(originalDayOneShows);
				dayTwoShows.addAll(originalDayTwoShows);
				dayThreeShows.addAll(originalDayThreeShows);
				for (int i = 0; i < dayOneShows.size(); i++) {// 当选择影院一天的场次时，判断上次选场次是否在此次列表中，如果在，则将其踢除
					if (dayOneShows.get(i).getTicket().get(0).getSmpid() != null
							&& dayOneShows.get(i).getTicket().get(0)
									.getSourceid() != null
							&& dayOneShows.get(i).getTicket().get(0).getSmpid()
									.equals(mpId)
							&& dayOneShows.get(i).getTicket().get(0)
									.getSourceid().equals(sourceId)) {
						dayOneShows.remove(i);
						break;
					}
				}
				for (int i = 0; i < dayTwoShows.size(); i++) {// 当选择影院一天的场次时，判断上次选场次是否在此次列表中，如果在，则将其踢除
					if (dayTwoShows.get(i).getTicket().get(0).getSmpid() != null
							&& dayTwoShows.get(i).getTicket().get(0)
									.getSourceid() != null
							&& dayTwoShows.get(i).getTicket().get(0).getSmpid()
									.equals(mpId)
							&& dayTwoShows.get(i).getTicket().get(0)
									.getSourceid().equals(sourceId)) {
						dayTwoShows.remove(i);
						break;
					}
				}
				for (int i = 0; i < dayThreeShows.size(); i++) {// 当选择影院一天的场次时，判断上次选场次是否在此次列表中，如果在，则将其踢除
					if (dayThreeShows.get(i).getTicket().get(0).getSmpid() != null
							&& dayThreeShows.get(i).getTicket().get(0)
									.getSourceid() != null
							&& dayThreeShows.get(i).getTicket().get(0)
									.getSmpid().equals(mpId)
							&& dayThreeShows.get(i).getTicket().get(0)
									.getSourceid().equals(sourceId)) {
						dayThreeShows.remove(i);
						break;
					}
				}
				// Each combination of non-empty days gets its own index, because the radio buttons
				// are always filled left to right and the index is the only record of which day
				// each one stands for.
				if (dayOneShows.size() > 0 && dayTwoShows.size() > 0
						&& dayThreeShows.size() > 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.VISIBLE);
					dayThreeButton.setVisibility(View.VISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					dayTwoButton.setText(movie.getShows().get(1).getDesc()
							+ movie.getShows().get(1).getDate());
					dayThreeButton.setText(movie.getShows().get(2).getDesc()
							+ movie.getShows().get(2).getDate());
					selectedDayIndex = 4;
				} else if (dayOneShows.size() > 0 && dayTwoShows.size() == 0
						&& dayThreeShows.size() > 0) {
					// 只剩下第一天和第三天的场次
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.VISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					// Button two carries day three's label (shows index 2) here, and index 5
					// routes a tap on it to dayThreeShows.
					dayTwoButton.setText(movie.getShows().get(2).getDesc()
							+ movie.getShows().get(2).getDate());
					selectedDayIndex = 5;
				} else if (dayOneShows.size() > 0 && dayTwoShows.size() > 0
						&& dayThreeShows.size() == 0) {
					// 只剩下第一天和第二天的场次
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.VISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					dayTwoButton.setText(movie.getShows().get(1).getDesc()
							+ movie.getShows().get(1).getDate());
					selectedDayIndex = 2;
				} else if (dayOneShows.size() == 0 && dayTwoShows.size() > 0
						&& dayThreeShows.size() > 0) {
					// With day one empty, buttons one and two hold days two and three, coded as 6.
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.VISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					dayOneButton.setText(movie.getShows().get(1).getDesc()
							+ movie.getShows().get(1).getDate());
					dayTwoButton.setText(movie.getShows().get(2).getDesc()
							+ movie.getShows().get(2).getDate());
					selectedDayIndex = 6;
				} else if (dayOneShows.size() > 0 && dayTwoShows.size() == 0
						&& dayThreeShows.size() == 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.INVISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.GONE);
					dayOneButton.setText(movie.getShows().get(0).getDesc()
							+ movie.getShows().get(0).getDate());
					selectedDayIndex = 1;
				} else if (dayOneShows.size() == 0 && dayTwoShows.size() > 0
						&& dayThreeShows.size() == 0) {
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.INVISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.GONE);
					dayOneButton.setText(movie.getShows().get(1).getDesc()
							+ movie.getShows().get(1).getDate());
					selectedDayIndex = 3;
				} else if (dayOneShows.size() == 0 && dayTwoShows.size() == 0
						&& dayThreeShows.size() > 0) {
					// Only day three remains, so button one carries its label and index 7 routes
					// to dayThreeShows.
					dayOneButton.setVisibility(View.VISIBLE);
					dayTwoButton.setVisibility(View.INVISIBLE);
					dayThreeButton.setVisibility(View.INVISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.GONE);
					dayOneButton.setText(movie.getShows().get(2).getDesc()
							+ movie.getShows().get(2).getDate());
					selectedDayIndex = 7;
				}
			}
		} catch (Exception e) {

		}
		// The listener must be attached before performClick so the simulated tap on the first
		// button fills currentShows for the first visible day.
		dayGroup.setOnCheckedChangeListener(this);
		dayOneButton.performClick();
		// The adapter is created after that tap, so it starts with currentShows already filled.
		showTimeAdapter = new ShowTimeAdapter(ChooseTicketsAct.this, currentShows);
		showTimeList = (ListView) sView.findViewById(R.id.lvwShowTime);
		showTimeList.setAdapter(showTimeAdapter);
		showTimeList
				.setOnItemClickListener(new ShowTimeItemClickListener(this));

		// Bottom-anchored dialog stretched to the full display width; onClick shows it right after
		// this method returns.
		dayDialog = new Dialog(ChooseTicketsAct.this, R.style.BottomDialog);
		dayDialog.setContentView(sView);
		Window dayDialogWindow = dayDialog.getWindow();
		WindowManager.LayoutParams lParams = dayDialogWindow.getAttributes();
		lParams.width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();

		dayDialogWindow.setAttributes(lParams);
		dayDialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
		dayDialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	}

	/**
	 * 处理座位信息
	 * 
	 * @param seatInfo
	 *            座位信息
	 */
	private void handleSeatInfo(ESeatInfo seatInfo) {
		// A null result changes nothing, leaving whichever layout was visible, usually the loading
		// one.
		if (seatInfo != null) {
			Res res = seatInfo.getRes();
			if (res != null) {
				// Result 0 counts as success only if a ticket and at least one seat row came back;
				// otherwise the generic data-error text is shown.
				if (res.getResult() == 0) { // 操作成功

					ticketInfo = seatInfo.getTicket();
					seatInfos.clear();
					seatInfos.addAll(seatInfo.getSeatInfos());
					if (ticketInfo != null && !seatInfos.isEmpty()) {
						showSeatData();
					} else {
						showError(getString(R.string.msg_data_error),
								getString(R.string.netErrorDesc),
								R.drawable.errorface);
					}
				} else {
					// The server's message is preferred and the generic data-error text is used
					// when it is empty.
					String info = seatInfo.getMessage();
					showError(TextUtils.isEmpty(info) ? getString(R.string.msg_data_error)
							: info, getString(R.string.netErrorDesc),
							R.drawable.errorface);
				}
			} else {
				getString(R.string.msg_net_timeout);
				// Without a Res part the notice is the timeout text when the device has a network,
				// and the no-network description otherwise.
				showError(

				NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
						: getString(R.string.netErrorDesc),
						getString(R.string.netErrorDesc), R.drawable.errorface);
			}
		}
	}

	/**
	 * 显示错误信息
	 * 
	 * @param noticeStr
	 * @param descStr
	 * @param logoResId
	 */
	private void showError(String noticeStr, String descStr, int logoResId) {
		// Blank notice or description lines are hidden rather than left empty; the error layout
		// then replaces loading and content, and tapping it calls loadSeats again through onClick.
		errorNoticeView.setText(noticeStr);
		if (TextUtils.isEmpty(noticeStr)) {
			errorNoticeView.setVisibility(View.GONE);
		} else {
			errorNoticeView.setVisibility(View.VISIBLE);
		}
		errorDescView.setText(descStr);
		if (TextUtils.isEmpty(descStr)) {
			errorDescView.setVisibility(View.GONE);
		} else {
			errorDescView.setVisibility(View.VISIBLE);
		}
		errorLogo.setImageResource(logoResId);
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化场次数据
	 */
	private void initShowLists() {
		// The Movie extra must be present; its show groups are handled as consecutive days, and
		// only group counts of one to three fill the day lists.
		movie = (Movie) getIntent().getSerializableExtra("movie");

		allShows = new ArrayList<ShowInfo>();
		currentShows = new ArrayList<ShowInfo>();
		originalDayOneShows = new ArrayList<ShowInfo>();
		originalDayTwoShows = new ArrayList<ShowInfo>();
		originalDayThreeShows = new ArrayList<ShowInfo>();

		if (movie.getShows().size() == 1) {
			List<ShowInfo> dayOneTempShows;

			// A day whose show list is null is treated as an empty day.
			if (movie.getShows().get(0).getShowinfos() == null) {
				dayOneTempShows = new ArrayList<ShowInfo>();
			} else {
				dayOneTempShows = movie.getShows().get(0).getShowinfos();
			}

			dayOneShows = new ArrayList<ShowInfo>();

			for (int i = 0; i < dayOneTempShows.size(); i++) {
				// Only shows whose canbuy value converts to 1 are kept, both in their day list and
				// in allShows.
				if (Integer.valueOf(dayOneTempShows.get(i).getCanbuy()) == 1) {
					dayOneShows.add(dayOneTempShows.get(i));
					allShows.add(dayOneTempShows.get(i));
				}
			}
			// The snapshot is taken after filtering, so restoring from it in showDayPicker brings
			// back only buyable shows.
			originalDayOneShows.addAll(dayOneShows);
		} else if (movie.getShows().size() == 2) {
			List<ShowInfo> dayOneTempShows;
			List<ShowInfo> dayTwoTempShows;

			if (movie.getShows().get(0).getShowinfos() == null) {
				dayOneTempShows = new ArrayList<ShowInfo>();
			} else {
				dayOneTempShows = movie.getShows().get(0).getShowinfos();
			}
			if (movie.getShows().get(1).getShowinfos() == null) {
				dayTwoTempShows = new ArrayList<ShowInfo>();
			} else {
				dayTwoTempShows = movie.getShows().get(1).getShowinfos();
			}

			dayOneShows = new ArrayList<ShowInfo>();
			dayTwoShows = new ArrayList<ShowInfo>();

			for (int i = 0; i < dayOneTempShows.size(); i++) {
				if (Integer.valueOf(dayOneTempShows.get(i).getCanbuy()) == 1) {
					dayOneShows.add(dayOneTempShows.get(i));
					allShows.add(dayOneTempShows.get(i));
				}
			}
			for (int i = 0; i < dayTwoTempShows.size(); i++) {
				if (Integer.valueOf(dayTwoTempShows.get(i).getCanbuy()) == 1) {
					dayTwoShows.add(dayTwoTempShows.get(i));
					allShows.add(dayTwoTempShows.get(i));
				}
			}
			originalDayOneShows.addAll(dayOneShows);
			originalDayTwoShows.addAll(dayTwoShows);
		} else if (movie.getShows().size() == 3) {
			List<ShowInfo> dayOneTempShows;
			List<ShowInfo> dayTwoTempShows;
			List<ShowInfo> dayThreeTempShows;

			if (movie.getShows().get(0).getShowinfos() == null) {
				dayOneTempShows = new ArrayList<ShowInfo>();
			} else {
				dayOneTempShows = movie.getShows().get(0).getShowinfos();
			}
			if (movie.getShows().get(1).getShowinfos() == null) {
				dayTwoTempShows = new ArrayList<ShowInfo>();
			} else {
				dayTwoTempShows = movie.getShows().get(1).getShowinfos();
			}
			if (movie.getShows().get(2).getShowinfos() == null) {
				dayThreeTempShows = new ArrayList<ShowInfo>();
			} else {
				dayThreeTempShows = movie.getShows().get(2).getShowinfos();
			}

			dayOneShows = new ArrayList<ShowInfo>();
			dayTwoShows = new ArrayList<ShowInfo>();
			dayThreeShows = new ArrayList<ShowInfo>();

			for (int i = 0; i < dayOneTempShows.size(); i++) {
				if (Integer.valueOf(dayOneTempShows.get(i).getCanbuy()) == 1) {
					dayOneShows.add(dayOneTempShows.get(i));
					allShows.add(dayOneTempShows.get(i));
				}
			}
			for (int i = 0; i < dayTwoTempShows.size(); i++) {
				if (Integer.valueOf(dayTwoTempShows.get(i).getCanbuy()) == 1) {
					dayTwoShows.add(dayTwoTempShows.get(i));
					allShows.add(dayTwoTempShows.get(i));
				}
			}
			for (int i = 0; i < dayThreeTempShows.size(); i++) {
				if (Integer.valueOf(dayThreeTempShows.get(i).getCanbuy()) == 1) {
					dayThreeShows.add(dayThreeTempShows.get(i));
					allShows.add(dayThreeTempShows.get(i));
				}
			}
			originalDayOneShows.addAll(dayOneShows);
			originalDayTwoShows.addAll(dayTwoShows);
			originalDayThreeShows.addAll(dayThreeShows);
		}
		// initViews must run before initSeatSection, which uses titleView and selectedTicketsGrid
		// bound there, and both before loadSeats, which needs the ids and the loader.
		initViews();
		initSeatSection();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The ids, title and selection limit are taken only when all eight keys are present;
			// if any is missing, those fields keep their earlier values.
			if (bundle.containsKey("mpid") && bundle.containsKey("sourceid")
					&& bundle.containsKey("title")
					&& bundle.containsKey("infoid")
					&& bundle.containsKey("max")
					&& bundle.containsKey("movieid")
					&& bundle.containsKey("cinemaid")
					&& bundle.containsKey("cityid")) {
				mpId = bundle.getString("mpid");
				sourceId = bundle.getString("sourceid");
				infoId = bundle.getString("infoid");
				title = bundle.getString("title");
				maxSelect = bundle.getString("max");
				movieId = bundle.getInt("movieid");
				cinemaId = bundle.getInt("cinemaid");
				cityId = bundle.getString("cityid");
			}
		}
		// 初始化控件
		// 初始化返回按钮
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		funcButton = (Button) findViewById(R.id.btnFunc);// 更换场次
		funcButton.setText("更换场次");
		funcButton.setOnClickListener(this);
		// 初始化标题
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);

		// 初始化加载状态
		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
		netErrorLayout.setOnClickListener(this);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
		errorNoticeView = (TextView) findViewById(R.id.tvwNetErrorNotice);
		errorDescView = (TextView) findViewById(R.id.tvwNetErrorDesc);

		// 初始化内容区域
		contentLayout = (RelativeLayout) findViewById(R.id.ileContent);

		// 场次相关
		showingDateView = (TextView) findViewById(R.id.tvwShowingDate);
		showingTimeView = (TextView) findViewById(R.id.tvwShowingTime);
		showingTypeView = (TextView) findViewById(R.id.tvwShowingType);
		showingPriceView = (TextView) findViewById(R.id.tvwShowingPrice);

		// 票信息
		ticketNumDesc = (TextView) findViewById(R.id.tvwTicketNumDes);
		selectedTicketsGrid = (GridView) findViewById(R.id.gvwSelectedTickets);
		selectedTicketButton = (Button) findViewById(R.id.btnSelectedTicket);
		selectedTicketButton.setOnClickListener(this);
		// The total-price button starts at 0 until seats are picked.
		selectedTicketButton.setText(String.format(
				getString(R.string.seat_selected_text), 0f));

		// 座位相关
		seatView = (SeatView) findViewById(R.id.seatView);
		columnView = (ColumnView) findViewById(R.id.columnView);
		rowView = (RowView) findViewById(R.id.rowView);
		thumbView = (ThumbView) findViewById(R.id.thumbView);

		columnView.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.text_size_medium));
		rowView.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.text_size_medium));

		// The integer form of maxSelect becomes the selection limit, and the same limit is shown
		// in the hint text below.
		seatView.setSelectNum(Integer.parseInt(maxSelect));
		seatView.setMinBoxSize(getResources().getDimensionPixelSize(
				R.dimen.seat_min_size));
		seatView.setMaxBoxSize(getResources().getDimensionPixelSize(
				R.dimen.seat_max_size));
		seatView.setColumnView(columnView);
		seatView.setRowView(rowView);
		// Seat selection and refresh callbacks are separate objects that receive this activity.
		seatView.setOnSeatItemSelectedListener(new SeatItemSelectedListener(
				this));
		seatView.setOnRefreshSeatViewListener(new RefreshSeatViewListener(this));
		// 设置选座相关信息
		ticketNumDesc.setText(String.format(
				getString(R.string.seat_selected_none), seatView.getSelectNum()));
	}

	/**
	 * 初始化选座加载器及已选座位列表
	 */
	private void initSeatSection() {
		seatLoader = new SeatLoader();
		// The activity must observe the loader before loadSeats runs so load results reach
		// update().
		seatLoader.addObserver(this);
		seatInfos = new ArrayList<SeatInfo>();
		selectedSeats = new ArrayList<Seat>();

		seatAdapter = new SelectedSeatAdapter(this, selectedSeats);
		selectedTicketsGrid.setAdapter(seatAdapter);

		// The title from the intent is shown until showTicketInfo replaces it with the loaded
		// ticket's title.
		titleView.setText(title);
	}

	/**
	 * 显示加载界面
	 */
	private void showLoading() {
		contentLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示内容界面
	 */
	private void showContent() {
		loadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始加载座位数据
	 */
	final void loadSeats() {
		// Loading needs mpId and sourceId; infoId is passed as it is, even when empty, and the
		// outcome is reported through update().
		if (!TextUtils.isEmpty(mpId) && !TextUtils.isEmpty(sourceId)) {
			showLoading();
			seatLoader.load(this, sourceId, mpId, infoId); // 获取选座信息
			LogUtil.log("选座界面" + sourceId + "==" + mpId + "==" + infoId);
		} else {
			ToastUtil.show(this, "参数错误");
			showError("参数错误", "", R.drawable.errorface);
		}
	}

	/**
	 * 展示票及座位数据
	 */
	private void showSeatData() {
		// Header and grid are filled first, so the content layout only becomes visible once both
		// hold the new data.
		showTicketInfo();
		buildSeatGrid();
		showContent();
	}

	/**
	 * 展示票相关数据
	 */
	private void showTicketInfo() {
		if (ticketInfo != null) {
			titleView.setText(ticketInfo.getTitle());

			// playtime must split on a single space into exactly two parts; any other shape leaves
			// date and time as dashes.
			String[] datePart = ticketInfo.getPlaytime().split(" ");
			String date = "";
			String time = "";
			if (datePart != null && datePart.length == 2) {
				date = datePart[0];
				time = datePart[1];
				if (!TextUtils.isEmpty(date) && date.contains("-")) {
					// Everything up to and including the first dash is cut, so a year-month-day
					// value shows as month-day.
					date = date.trim().substring(date.indexOf("-") + 1);
				}
				if (!TextUtils.isEmpty(time) && time.contains(":")) {
					// The last colon and what follows it are dropped, so "19:30:45" becomes
					// "19:30".
					time = time.trim().substring(0, time.lastIndexOf(":"));
				}
			}
			if (TextUtils.isEmpty(date)) {
				date = "——";
			}
			if (TextUtils.isEmpty(time)) {
				time = "——";
			}

			showingDateView.setText(date); // 放映日期
			showingTimeView.setText(time); // 放映时间

			// Language and edition are joined without a separator.
			showingTypeView.setText(ticketInfo.getFilmlanguage()
					+ ticketInfo.getFilmedtion()); // 放映语言
			showingPriceView.setText("￥" + ticketInfo.getPrice() + "/张"); // 放映价格
			// The column header shows the cinema name directly followed by the room name.
			columnView.setTitle(ticketInfo.getCinemaname()
					+ ticketInfo.getRoomname());
		}
	}

	/**
	 * 构建座位数据
	 */
	private void buildSeatGrid() {
		if (!seatInfos.isEmpty()) {
			int[] dimArr = new int[2];
			// Row count comes from seatInfos and column count from the comma fields of the first
			// row only; Array.newInstance allocates a rectangular grid of that size with every
			// cell null.
			dimArr[0] = seatInfos.size();
			dimArr[1] = TextUtils.isEmpty(seatInfos.get(0).getColumns()) ? 0
					: seatInfos.get(0).getColumns().split(",").length;
			seatGrid = (Seat[][]) Array.newInstance(Seat.class, dimArr);
			Seat seat = null;
			SeatInfo temp = null;
			for (int i = 0; i < seatInfos.size(); i++) {
				temp = seatInfos.get(i);
				// String.split drops trailing empty fields, so "1,2,," yields two cells and the
				// rest of that grid row stays null.
				String[] itemSeat = temp.getColumns().split(",");
				if (itemSeat != null) {
					for (int j = 0; j < itemSeat.length; j++) {
						// Example: columns "1,ZL,,LK" give a seat with status 1 and column "1", a
						// cell with status -1, a null cell for the empty field, and a cell with
						// status 0.
						if (!TextUtils.isEmpty(itemSeat[j])) {
							seat = new Seat();
							seat.column = itemSeat[j];
							seat.rowid = temp.getRowid();
							seat.rownum = temp.getRownum();
							seat.otherdata = temp.getOtherdata();
							if ("ZL".equalsIgnoreCase(itemSeat[j])) {// 走廊
								seat.status = -1;
							} else if ("LK".equalsIgnoreCase(itemSeat[j])) {
								seat.status = 0;// 空
							} else {
								seat.status = 1;// 座位
							}
						} else {
							seat = null;
						}

						seatGrid[i][j] = seat;
					}
				}

			}
		}

		// After SeatView receives the grid, the thumbnail view is resized to the thumbnail bitmap
		// size that SeatView reports.
		seatView.setDataSeat(seatGrid);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbView
				.getLayoutParams();
		params.height = seatView.getThumbSeatBitmapHeight();
		params.width = seatView.getThumbSeatBitmapWidth();
		thumbView.setLayoutParams(params);
	}

	/**
	 * 确认选座
	 */
	private void confirmSelection() {

		// With nothing picked, the toast repeats the selection hint, including the limit.
		if (selectedSeats.isEmpty()) { // 若未选座时提醒

			ToastUtil.show(
					this,
					String.format(getString(R.string.seat_selected_none),
							seatView.getSelectNum()));
		} else {

			// A loaded ticket, positive movie and cinema ids and a city id are all required, since
			// each of them goes into the next screen's extras.
			if (ticketInfo == null || cinemaId <= 0 || movieId <= 0
					|| TextUtils.isEmpty(cityId)) {
				ToastUtil.show(this, "数据错误，请重试");
				return;
			}

			// A logged-in user goes straight to order submission; otherwise the dialog lets the
			// user choose.
			if (App.getInstance().getLoginUser() != null) { // 已登录
				gotoSubmitOrder();
			} else { // 未登录
				showLoginDialog();
			}
		}
	}

	/**
	 * 非登录状态下购买弹出框
	 */
	private void showLoginDialog() {
		// The left button is handled by BuyDirectListener and the right by LoginClickListener;
		// both receive this activity and the dialog.
		ConfirmDialog builder = new ConfirmDialog(this, R.style.dialog);
		builder.setMessage("您尚未登录，未登录情况下购票订单信息仅本机可见，建议您登录购买，是否立即登录？");
		builder.setLeftButtonText("直接购票");
		builder.setRightButtonText("立即登录");
		builder.setLeftButtonListener(new BuyDirectListener(this, builder));
		builder.setRightButtonListener(new LoginClickListener(this, builder));
		builder.show();
	}

	/**
	 * 去提交订单界面
	 */
	final void gotoSubmitOrder() {
		// selectedSeats is the ArrayList created in initSeatSection, which is why it can be put as
		// a Serializable extra; request code 100 is sent, but onActivityResult branches on the
		// result code only.
		Intent intent = new Intent(this, SubmitOrderAct.class);
		intent.putExtra("seats", (Serializable) selectedSeats);
		intent.putExtra("ticket", ticketInfo);
		intent.putExtra("movieid", movieId);
		intent.putExtra("cinemaid", cinemaId);
		intent.putExtra("cityid", cityId);
		startActivityForResult(intent, 100);
	}

	/**
	 * 去登录界面
	 */
	final void gotoLogin() {
		// Same extras as gotoSubmitOrder plus key_code 105; it is started without a result, so
		// returning from login does not pass through onActivityResult.
		Intent intent = new Intent(this, LoginAct.class);
		intent.putExtra("seats", (Serializable) selectedSeats);
		intent.putExtra("ticket", ticketInfo);
		intent.putExtra("movieid", movieId);
		intent.putExtra("cinemaid", cinemaId);
		intent.putExtra("cityid", cityId);
		intent.putExtra("key_code", 105);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 重置选座信息
	 */
	private void resetSelection() {
		// Clears the selection, the rows and the ticket and empties SeatView, then reloads the
		// same screening with unchanged ids.
		selectedSeats.clear();
		seatInfos.clear();
		ticketInfo = null;
		seatGrid = null;
		seatView.setDataSeat(seatGrid);

		// getVisibility() != 0 compares against View.VISIBLE (0): the empty-selection hint is
		// shown and the selected-seat grid hidden whenever the hint was not visible.
		if (selectedSeats.size() == 0 && ticketNumDesc.getVisibility() != 0) {
			ticketNumDesc.setVisibility(View.VISIBLE);
			selectedTicketsGrid.setVisibility(View.GONE);
		}

		if (ticketInfo != null) {
			selectedTicketButton
					.setText(String.format(
							getString(R.string.seat_selected_text),
							selectedSeats.size() * ticketInfo.getPrice().floatValue()));
		} else {
			selectedTicketButton.setText(String.format(
					getString(R.string.seat_selected_text), 0f));
		}
		loadSeats();

	}

	/**
	 * 从当前场次列表中去掉正在选座的场次
	 */
	private void removeSoldShow() {
		// Removes at most the first entry of currentShows whose first ticket matches the current
		// mpId and sourceId, then refreshes the list.
		if (currentShows.size() > 0) {
			for (int i = 0; i < currentShows.size(); i++) {
				if (currentShows.get(i).getTicket().get(0).getSmpid() != null
						&& currentShows.get(i).getTicket().get(0)
								.getSourceid() != null
						&& currentShows.get(i).getTicket().get(0).getSmpid()
								.equals(mpId)
						&& currentShows.get(i).getTicket().get(0)
								.getSourceid().equals(sourceId)) {
					currentShows.remove(i);
					break;
				}
			}
			// On the first opening the adapter is still null here, because performClick in
			// showDayPicker triggers this before the adapter is created.
			if (showTimeAdapter != null) {
				showTimeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Handles the "com.notify" local broadcast that switches this screen to another screening: it
	 * reads the new ids and limit, clears the selection and seat data, resets the price text,
	 * reloads and closes the picker.
	 */
	class SeatResetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			sourceId = intent.getStringExtra("sourceidCode");
			mpId = intent.getStringExtra("mpidCode");
			infoId = intent.getStringExtra("infoidCode");
			maxSelect = intent.getStringExtra("max");
			// The "max" extra replaces the selection limit before the new seat map is loaded.
			seatView.setSelectNum(Integer.parseInt(maxSelect));

			selectedSeats.clear();
			seatInfos.clear();
			seatGrid = null;
			seatView.setDataSeat(seatGrid);

			if (selectedSeats.size() == 0 && ticketNumDesc.getVisibility() != 0) {
				ticketNumDesc.setVisibility(View.VISIBLE);
				selectedTicketsGrid.setVisibility(View.GONE);
			}

			selectedTicketButton
					.setText(String.format(
							getString(R.string.seat_selected_text), 0f));
			loadSeats();
			dayDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		// The slide-right animation is applied after every finish, so leaving this screen by back
		// press slides the same way.
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code for any request: RESULT_OK (-1) leaves this screen as well,
		// 1 keeps the current state, and anything else, such as RESULT_CANCELED (0), clears the
		// selection and reloads seats.
		switch (resultCode) {
		case Activity.RESULT_OK: // 完成返回上页
			onBackPressed();
			break;
		case 1:
			break;
		default:
			resetSelection();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int radio) {
		// currentShows is cleared first, so an index with no mapping for the tapped button leaves
		// the list empty; for example, with index 6 button one shows dayTwoShows, button two
		// dayThreeShows, and button three fills only when the index is 4.
		currentShows.clear();
		if (radio == R.id.rbOne) {
			System.currentTimeMillis();
			noTimeLayout.setVisibility(View.GONE);
			if (selectedDayIndex == 1 || selectedDayIndex == 2
					|| selectedDayIndex == 4 || selectedDayIndex == 5) {
				currentShows.addAll(dayOneShows);
			} else if (selectedDayIndex == 3 || selectedDayIndex == 6) {
				currentShows.addAll(dayTwoShows);
			} else if (selectedDayIndex == 7) {
				currentShows.addAll(dayThreeShows);
			}
		} else if (radio == R.id.rbTwo) {
			System.currentTimeMillis();
			noTimeLayout.setVisibility(View.GONE);
			if (selectedDayIndex == 2 || selectedDayIndex == 4
					) {
				currentShows.addAll(dayTwoShows);
			} else if (selectedDayIndex == 5 || selectedDayIndex == 6) {
				currentShows.addAll(dayThreeShows);
			} 
		} else if (radio == R.id.rbThree) {
			System.currentTimeMillis();
			noTimeLayout.setVisibility(View.GONE);
			if (selectedDayIndex == 4) {
				currentShows.addAll(dayThreeShows);
			}
		}

		// removeSoldShow runs again on the chosen list even though the day lists were already
		// filtered in showDayPicker.
		removeSoldShow();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rltBackView:// 返回按钮
			onBackPressed();
			break;
		case R.id.btnFunc: // 更换场次
			// Switching is refused only when exactly one buyable show exists in total; otherwise
			// the picker is rebuilt before each showing.
			if (allShows.size() == 1) {
				ToastUtil.show(this, "没有可更换的场次");
			} else {
				showDayPicker();
				dayDialog.show();
			}
			break;
		// Tapping the error layout retries the seat load.
		case R.id.ileNetError:
			loadSeats();
			break;
		case R.id.btnSelectedTicket: // 去确认选座信息界面
			confirmSelection();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_tickets);
		eventLogger = new EventLogger(this);
		seatResetReceiver = new SeatResetReceiver();
		IntentFilter resetFilter = new IntentFilter();
		// Registered through LocalBroadcastManager, so only broadcasts sent through that manager
		// in this app process reach it; onDestroy unregisters it.
		resetFilter.addAction("com.notify");
		LocalBroadcastManager.getInstance(this).registerReceiver(seatResetReceiver, resetFilter);
		// initShowLists also binds the views and creates the loader, which is why it must come
		// before loadSeats.
		initShowLists();
		loadSeats();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the loader and detaches this observer, matching the setup in initSeatSection,
		// then unregisters the receiver added in onCreate.
		seatLoader.cancel();
		seatLoader.deleteObserver(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(seatResetReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page and session tracking, paired with the calls in onResume.
		MobclickAgent.onPageEnd("ChooseTicketsAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseTicketsAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof SeatLoader) {
			// Loader state -2 and -1 show the no-network and timeout errors, 1 hands the loaded
			// data to handleSeatInfo, and any other state leaves the screen as it is, such as the
			// loading layout shown by loadSeats.
			switch (seatLoader.getState()) {
			case -2:
				showError(getString(R.string.netErrorNotice),
						getString(R.string.netErrorDesc), R.drawable.errorface);
				break;
			case -1:
				showError(getString(R.string.msg_net_timeout),
						getString(R.string.netErrorDesc), R.drawable.errorface);
				break;
			case 1:
				handleSeatInfo(seatLoader.getSeatInfo());
				break;
			default:
				break;
			}
		}
	}

}
