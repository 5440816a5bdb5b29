/*
 * Shows one cinema's header, a gallery of the movies it screens and a per-day list of showtimes
 * from which a show can be booked. On create it reads a serialized cinema, a movie id filter and a
 * cinema id from the intent. Without a cinema it first loads one by id through a detail loader;
 * otherwise it shows the header and loads the schedule at once. Both loaders report through the
 * single Observer update method, which routes on loader type and state code. showMovie lays out up
 * to three day buttons and checks the first, which makes onCheckedChanged refill the showtime list
 * shared with its adapter.
 */
package com.velvinia.news.mobile.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.ShowInfoAdapter2;
import com.velvinia.news.mobile.adapter.MovieGalleryAdapter;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.EShowSchedule;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.ShowDay;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.ShowSchedule;
import com.velvinia.news.mobile.dao.Ticket;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.image.ImageUtil;
import com.velvinia.news.mobile.loader.CinemaDetailLoader;
import com.velvinia.news.mobile.loader.ShowScheduleLoader;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshScrollView;
import com.velvinia.news.mobile.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 影院详情页
 * 
 */
@SuppressLint("NewApi")
public class CinemaDetailAct extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener, Observer {
	/**
	 * Used as the page name for the analytics page start and end calls in onResume and onPause.
	 */
	private final String TAG = "CinemaDetailAct";
	private ImageView backgroundImage;// 影院背景图片
	private RelativeLayout backLayout;// 返回按钮
	private ImageButton collectButton;// 收藏按钮
	private PullToRefreshScrollView refreshScrollView;// 下拉刷新

	private RelativeLayout cinemaInfoLayout;// 影院详情
	private TextView cinemaNameView;// 影院名称
	private TextView addressView;// 影院地址

	private RelativeLayout galleryLayout;// 影片画廊
	private Gallery filmGallery;// 影片图片轮询
	private LinearLayout noTimeLayout;// 没有场次
	private TextView noTimeView;// 无场次显示文字
	private Button changeTimeButton;// 查看明天场次
	private RelativeLayout movieNameLayout;// 影片名称布局
	private TextView movieNameView;// 影片名称
	private TextView movieScoreView;// 影片评分
	private ImageButton infoButton;// 影院信息
	private RelativeLayout daysLayout;// 三天切换布局
	RadioGroup daysGroup;// 三天切换按钮组
	private RadioButton dayOneButton;// 今天
	RadioButton dayTwoButton;// 明天
	RadioButton dayThreeButton;// 后天
	private View firstDivider;// 第一条分割线
	private View secondDivider;// 第二条分割线
	private ListViewForScrollView cinemaTimeList;// 场次列表
	/**
	 * This list instance is shared with cinemaTimeAdapter, so it is cleared and refilled in place
	 * rather than replaced; a new list would not reach the adapter.
	 */
	List<ShowInfo> showInfos;// 场次数据
	private ShowInfoAdapter2 cinemaTimeAdapter;// 场次适配器

	private RelativeLayout noDataLayout;// 没有数据
	RelativeLayout loadingLayout;// 加载数据
	RelativeLayout netErrorLayout;// 网络错误
	private ImageView errorLogoView;// 错误logo
	private TextView netErrorNoticeView;// 网络错误提示
	private TextView netErrorDescView;// 网络错误描述

	private CinemaDetailLoader cinemaLoader;
	private Cinema cinema;
	/**
	 * Read from the intent, then overwritten in onResume from the loaded cinema when one exists;
	 * bookTickets parses it as an int, so it must hold a numeric id by then.
	 */
	private String cinemaIdArg;// 影院ID
	/**
	 * getIntExtra defaults to 0, and 0 means no movie should be preselected in the gallery.
	 */
	private int movieIdFilter;// 影院场次列表，传递过来的影片Id

	private ShowScheduleLoader scheduleLoader;
	private EShowSchedule showSchedule;
	private ShowSchedule currentSchedule;
	/**
	 * Same instance the gallery adapter was built with; showMovieList refills it in place.
	 */
	List<Movie> movies;
	MovieGalleryAdapter movieAdapter;// 影片画廊适配器
	int selectedIndex;
	private CollectDao collectDao;
	private CinemaDao cinemaCache;
	private boolean hasLoaded = false;
	int selectedDay = 0;

	/**
	 * Set by onRefresh and cleared after every schedule result, success or error; while true, a
	 * cinema result refreshes the schedule instead of loading it, and the gallery position is not
	 * reset.
	 */
	private boolean isRefreshing = false;
	/**
	 * Index into the schedule's movie list, read by onCheckedChanged, openMovieDetail and
	 * bookTickets; it starts at the first movie.
	 */
	int currentMovieIndex = 0;

	EventLogger eventLogger;
	Handler handler;
	private Movie selectedMovie;

	private Dialog detailDialog;// 影院详情对话框
	protected ImageLoader imageLoader;// 图片加载器

	/**
	 * The handler is bound to this activity in the constructor, so the field is already set before
	 * onCreate runs.
	 */
	public CinemaDetailAct() {
		handler = new MovieSelectHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews looks up any view by id.
		setContentView(R.layout.act_cinema_detail);
		eventLogger = new EventLogger(this);

		initViews();

		cinema = (Cinema) getIntent().getSerializableExtra("cinema");
		movieIdFilter = getIntent().getIntExtra("movieid", 0);
		cinemaIdArg = getIntent().getStringExtra("cinemaid");

		cinemaLoader = new CinemaDetailLoader();
		cinemaLoader.addObserver(this);
		scheduleLoader = new ShowScheduleLoader();
		scheduleLoader.addObserver(this);
		collectDao = new CollectDao(this);
		cinemaCache = new CinemaDao(this);

		imageLoader = ImageLoader.getInstance();

		// A passed cinema skips the by-id request; without one, cinemaIdArg is the only way to
		// find the cinema.
		if (cinema == null) {
			loadCinemaById();
		} else {
			showCinemaInfo();
			loadSchedule();
		}
	}

	private void initViews() {
		backgroundImage = (ImageView) findViewById(R.id.ivwPicBg);
		ImageUtil.apply(backgroundImage, 0.4f);

		backLayout = (RelativeLayout) findViewById(R.id.rltBack);
		collectButton = (ImageButton) findViewById(R.id.btnCollect);
		// Stays unclickable until showCinemaInfo runs, because the collect branch of onClick
		// dereferences cinema.
		collectButton.setClickable(false);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.svwCinema);
		refreshScrollView.setOnRefreshListener(this);
		// Pull-to-refresh stays off until the first schedule result switches it on, so onRefresh,
		// which reads cinema, cannot fire before a cinema is known.
		refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

		cinemaInfoLayout = (RelativeLayout) findViewById(R.id.rltCinemaInfo);
		cinemaNameView = (TextView) findViewById(R.id.tvwCinemaName);
		addressView = (TextView) findViewById(R.id.tvwAddress);

		galleryLayout = (RelativeLayout) findViewById(R.id.rltGallery);
		filmGallery = (Gallery) findViewById(R.id.glyFilmDetail);
		noTimeLayout = (LinearLayout) findViewById(R.id.lltNoTime);
		noTimeView = (TextView) findViewById(R.id.tvwNoTime);
		changeTimeButton = (Button) findViewById(R.id.btnChangeTime);

		movieNameLayout = (RelativeLayout) findViewById(R.id.rltMovieName);
		movieNameView = (TextView) findViewById(R.id.tvwMovieName);
		movieScoreView = (TextView) findViewById(R.id.tvwMovieScore);
		infoButton = (ImageButton) findViewById(R.id.btnInfo);
		daysLayout = (RelativeLayout) findViewById(R.id.rltDays);
		daysGroup = (RadioGroup) findViewById(R.id.rgDays);
		firstDivider = findViewById(R.id.divider1);
		secondDivider = findViewById(R.id.divider2);
		dayOneButton = (RadioButton) findViewById(R.id.rbOne);
		dayTwoButton = (RadioButton) findViewById(R.id.rbTwo);
		dayThreeButton = (RadioButton) findViewById(R.id.rbThree);
		cinemaTimeList = (ListViewForScrollView) findViewById(R.id.lvwCinemaTime);

		noDataLayout = (RelativeLayout) findViewById(R.id.ileNoData);
		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
		errorLogoView = (ImageView) findViewById(R.id.ivwErrorLogo);
		RelativeLayout.LayoutParams lp;
		lp = (RelativeLayout.LayoutParams) errorLogoView.getLayoutParams();
		// Converts 10 dp to pixels so the logo margin scales with screen density.
		lp.topMargin = ToastUtil.dipToPx(10f, this);
		errorLogoView.setLayoutParams(lp);

		netErrorDescView = (TextView) findViewById(R.id.tvwNetErrorDesc);
		netErrorNoticeView = (TextView) findViewById(R.id.tvwNetErrorNotice);

		backLayout.setOnClickListener(this);// 返回按钮点击
		collectButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		daysGroup.setOnCheckedChangeListener(this);// 日期按钮切换

		// With this off, the Gallery reports a selection only once a fling settles, not for every
		// item passed on the way.
		filmGallery.setCallbackDuringFling(false);
		filmGallery
				.setSpacing(getResources().getDimensionPixelSize(
						R.dimen.film_gallery_spacing));
		// Items other than the centred one are drawn at 60 percent opacity.
		filmGallery.setUnselectedAlpha(0.6f);
		movieNameLayout.setOnClickListener(this);

		// 画廊控制
		movies = new ArrayList<Movie>();
		movieAdapter = new MovieGalleryAdapter(getApplicationContext(), movies);
		filmGallery.setAdapter(movieAdapter);
		filmGallery
				.setOnItemSelectedListener(new MovieSelectedListener(this));

		// 时间列表
		showInfos = new ArrayList<ShowInfo>();
		cinemaTimeAdapter = new ShowInfoAdapter2(this, showInfos);
		cinemaTimeList.setAdapter(cinemaTimeAdapter);
		cinemaTimeList
				.setOnItemClickListener(new CinemaShowClickListener(this));

		cinemaTimeList.scrollTo(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the id in step with the cinema actually shown, including one loaded by id, so the
		// collect check and bookTickets use it.
		if (cinema != null) {
			cinemaIdArg = String.valueOf(cinema.getCinemaid());
		}
		// Runs on every resume so the icon reflects collect changes made on other screens.
		if (collectDao.isCollected(cinemaIdArg))
			collectButton.setImageResource(R.drawable.movie_shoucang_press);
		else
			collectButton.setImageResource(R.drawable.movie_shoucang_normal);

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof CinemaDetailLoader) {
			// Any cinema result hides the loading overlay first; the success branch may show it
			// again for the schedule request.
			loadingLayout.setVisibility(View.GONE);

			// State 1 is success; -1 and -2 go to showLoadError, which shows the timeout or the
			// network error texts for them respectively.
			switch (cinemaLoader.getState()) {
			case 1:
				netErrorLayout.setVisibility(View.GONE);
				cinema = cinemaLoader.getDetail().getCinema();
				showCinemaInfo();

				// During a pull refresh the schedule is refreshed rather than loaded, and the
				// loading overlay stays hidden because the pull spinner already shows progress.
				if (isRefreshing) {
					scheduleLoader.refresh(this, String.valueOf(cinema.getCinemaid()), App.getInstance().getCurrentCity(this).getCityid());// 刷新影院场次
				} else {
					loadingLayout.setVisibility(View.VISIBLE);
					loadSchedule();// 加载影院场次列表
				}
				break;
			case -1:
				showLoadError(-1);
				break;
			case -2:
				showLoadError(-2);
				break;
			}
		} else if (observable instanceof ShowScheduleLoader) {
			// The first schedule result of any kind enables pull-down from the top, and any
			// running pull spinner is stopped before the state is handled.
			refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (refreshScrollView.isRefreshing()) {
				refreshScrollView.onRefreshComplete();
			}
			loadingLayout.setVisibility(View.GONE);
			switch (scheduleLoader.getState()) {
			case 1:
				showSchedule = scheduleLoader.getData();
				// A successful response that carries no cinema is shown as the 999 page with a
				// fixed no-films message.
				if (showSchedule.getCinema() != null)
					showMovieList();
				else {
					showLoadError(999);
				}
				break;
			case -2:
				showLoadError(-2);
				break;
			case -1:
				showLoadError(-1);
				break;
			}
			// Cleared after every schedule state, so an error does not leave the next result
			// treated as a refresh.
			isRefreshing = false;
		}
	}

	private void showCinemaInfo() {
		collectButton.setClickable(true);
		cinemaInfoLayout.setVisibility(View.VISIBLE);
		cinemaNameView.setText(cinema.getName());
		// The address text may carry HTML markup, which Html.fromHtml renders as styled text.
		addressView.setText(Html.fromHtml(cinema.getAddr()));
	}

	private void showMovieList() {
		galleryLayout.setVisibility(View.VISIBLE);
		currentSchedule = showSchedule.getCinema();
		// Refilled in place so the list bound to the gallery adapter sees the new movies before
		// notifyDataSetChanged.
		movies.clear();
		movies.addAll(currentSchedule.getMovies());
		movieAdapter.notifyDataSetChanged();
		// The passed movie is preselected only on a normal load; a refresh leaves the user's
		// gallery position alone.
		if ((movieIdFilter != 0) && (!isRefreshing))
			filmGallery.setSelection(findMovieIndex());
	}

	/**
	 * Linear search by movie id: for ids [12, 34, 56] and filter 56 it returns 2; an id not in the
	 * list returns 0, the first movie, same as no filter.
	 */
	private int findMovieIndex() {
		for (int i = 0, l = movies.size(); i < l; i++)
			if (movies.get(i).getMovieId() == movieIdFilter)
				return i;
		return 0;
	}

	private void loadCinemaById() {
		cinemaLoader.loadDetail(getApplicationContext(), String.valueOf(cinemaIdArg));
	}

	/**
	 * Retry from the error page: the cinema itself first when the by-id load failed.
	 */
	final void loadContent() {
		if (cinema == null) {
			loadCinemaById();
		} else {
			loadSchedule();
		}
	}

	/**
	 * Dereferences cinema, so it is only reached once a cinema is set: in onCreate's else branch,
	 * after a successful cinema result, or from loadContent.
	 */
	final void loadSchedule() {
		scheduleLoader.load(this, String.valueOf(cinema.getCinemaid()), App
				.getInstance().getCurrentCity(this).getCityid());// 加载影院场次
	}

	/**
	 * Codes -2 and -1 show the full error page only while no schedule has ever loaded; once one
	 * has, they show a toast and keep the existing content on screen. Code 999 always shows the
	 * full page without the notice line, and any other code only enables retry.
	 */
	private void showLoadError(int errorCode) {
		if (errorCode == -2) {
			if (showSchedule == null) {
				netErrorLayout.setVisibility(View.VISIBLE);
				errorLogoView.setImageResource(R.drawable.network_error);
				netErrorNoticeView.setText(R.string.netErrorNotice);
				netErrorNoticeView.setVisibility(View.VISIBLE);
				netErrorDescView.setText(R.string.netErrorDesc);
			} else
				ToastUtil.show(this, getString(R.string.netErrorNotice) + "，"
						+ getString(R.string.pls_try_later));
		} else if (errorCode == -1) {
			if (showSchedule == null) {
				netErrorLayout.setVisibility(View.VISIBLE);
				errorLogoView.setImageResource(R.drawable.errorface);
				netErrorNoticeView.setText(R.string.msg_net_timeout);
				netErrorNoticeView.setVisibility(View.VISIBLE);
				netErrorDescView.setText(R.string.netErrorDesc);
			} else
				ToastUtil.show(this, getString(R.string.msg_net_timeout) + "，"
						+ getString(R.string.pls_try_later));
		} else if (errorCode == 999) {
			netErrorLayout.setVisibility(View.VISIBLE);
			errorLogoView.setImageResource(R.drawable.errorface);
			netErrorNoticeView.setVisibility(View.GONE);
			netErrorDescView.setText("哎哟~此影院暂无上映影片哦~");
		}

		// Every call, whatever the code, ends by making the error page respond to taps.
		setRetryEnabled(true);
	}

	private void setRetryEnabled(boolean enable) {
		if (enable) {
			// The error page gets a click listener built with this activity; passing false removes
			// it.
			netErrorLayout.setOnClickListener(new CinemaShowToggleClickListener(this));
		} else {
			netErrorLayout.setOnClickListener(null);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Set before the request so the result path in update knows this was a pull refresh.
		isRefreshing = true;
		// Hides any error page so the content underneath shows while the pull refresh runs.
		netErrorLayout.setVisibility(View.GONE);
		scheduleLoader.refresh(this, String.valueOf(cinema.getCinemaid()), App
				.getInstance().getCurrentCity(this).getCityid());// 刷新影院场次
	}

	/**
	 * Picks the movie at index from the schedule's cinema and stores it in selectedMovie, which
	 * onCheckedChanged and bookTickets read afterwards.
	 */
	final void showMovie(int index) {
		long nowMillis = System.currentTimeMillis();
		selectedMovie = showSchedule.getCinema().getMovies().get(index);
		movieNameLayout.setVisibility(View.VISIBLE);
		movieNameView.setText(selectedMovie.getTitle());
		movieScoreView.setText(String.valueOf(selectedMovie.getScore()));

		daysLayout.setVisibility(View.VISIBLE);
		cinemaTimeList.setVisibility(View.VISIBLE);

		// The number of show days picks the layout: 1, 2 and 3 each set the day buttons, while 0
		// or more than 3 leave them as they were.
		int shows = selectedMovie.getShows().size();
		if (shows == 1) {
			daysGroup.setVisibility(View.VISIBLE);
			cinemaTimeList.setVisibility(View.VISIBLE);

			dayOneButton.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the button's space, so the visible buttons stay at
			// fixed positions.
			dayTwoButton.setVisibility(View.INVISIBLE);
			firstDivider.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.GONE);
			dayThreeButton.setVisibility(View.INVISIBLE);
			dayOneButton.setText(selectedMovie.getShows().get(0)
					.getDesc()
					+ selectedMovie.getShows().get(0).getDate());
		} else if (shows == 2) {
			daysGroup.setVisibility(View.VISIBLE);
			cinemaTimeList.setVisibility(View.VISIBLE);

			dayOneButton.setVisibility(View.VISIBLE);
			dayTwoButton.setVisibility(View.VISIBLE);
			firstDivider.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
			dayThreeButton.setVisibility(View.INVISIBLE);
			dayOneButton.setText(selectedMovie.getShows().get(0)
					.getDesc()
					+ selectedMovie.getShows().get(0).getDate());
			dayTwoButton.setText(selectedMovie.getShows().get(1)
					.getDesc()
					+ selectedMovie.getShows().get(1).getDate());
		} else if (shows == 3) {
			daysGroup.setVisibility(View.VISIBLE);
			cinemaTimeList.setVisibility(View.VISIBLE);

			dayOneButton.setVisibility(View.VISIBLE);
			dayTwoButton.setVisibility(View.VISIBLE);
			dayThreeButton.setVisibility(View.VISIBLE);
			firstDivider.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
			dayOneButton.setText(selectedMovie.getShows().get(0)
					.getDesc()
					+ selectedMovie.getShows().get(0).getDate());
			dayTwoButton.setText(selectedMovie.getShows().get(1)
					.getDesc()
					+ selectedMovie.getShows().get(1).getDate());
			dayThreeButton.setText(selectedMovie.getShows().get(2)
					.getDesc()
					+ selectedMovie.getShows().get(2).getDate());
		}

		// True when the movie has no days or every listed day has null or empty showinfos.
		// Example: two days, day one empty and day two with three shows gives false, so day one is
		// checked and its empty state offers a jump to day two.
		if (shows == 0
				|| (shows == 1
						&& (selectedMovie.getShows().get(0)
								.getShowinfos() == null || (selectedMovie
								.getShows().get(0)).getShowinfos().isEmpty()))
				|| (shows == 2
						&& (selectedMovie.getShows().get(0)
								.getShowinfos() == null || (selectedMovie
								.getShows().get(0)).getShowinfos().isEmpty())
						&& (selectedMovie.getShows().get(1)
								.getShowinfos() == null || (selectedMovie
								.getShows().get(1)).getShowinfos().isEmpty()))
				|| (shows == 3
						&& (selectedMovie.getShows().get(0)
								.getShowinfos() == null || (selectedMovie
								.getShows().get(0)).getShowinfos().isEmpty())
						&& (selectedMovie.getShows().get(1)
								.getShowinfos() == null || (selectedMovie
								.getShows().get(1)).getShowinfos().isEmpty())
						&& (selectedMovie.getShows().get(2)
								.getShowinfos() == null || (selectedMovie
								.getShows().get(2)).getShowinfos().isEmpty()))) {
			// 所有日期都没有场次
			daysGroup.setVisibility(View.GONE);
			cinemaTimeList.setVisibility(View.GONE);
			noTimeLayout.setVisibility(View.VISIBLE);
			noTimeView.setText(R.string.film_not_showed);
			changeTimeButton.setVisibility(View.GONE);
		} else {
			// check on an id that is already checked fires no change, so clearing first makes
			// onCheckedChanged run again for the new movie; the clear itself calls it with -1,
			// which matches no branch and leaves the list empty.
			daysGroup.clearCheck();
			daysGroup.check(dayOneButton.getId());
		}

		// Logs the time spent laying out the movie, in milliseconds.
		long currentMillis2 = System.currentTimeMillis();
		LogUtil.info("耗时为" + currentMillis2 + "-" + nowMillis + "="
				+ (currentMillis2 - nowMillis));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		try {
			// Cleared first so a day without shows, or an unmatched id such as -1, leaves the list
			// empty.
			showInfos.clear();

			// The shows listed come from currentSchedule at currentMovieIndex, while the next-day
			// button text and the no-shows test read selectedMovie.
			if (currentSchedule.getMovies().get(currentMovieIndex) != null) {
				if (checkedId == R.id.rbOne) {
					long time1 = System.currentTimeMillis();
					if ((((currentSchedule.getMovies().get(
							currentMovieIndex)).getShows().get(0))
							.getShowinfos() != null)
							&& (!((currentSchedule.getMovies()
									.get(currentMovieIndex)).getShows().get(0))
									.getShowinfos().isEmpty())) {
						noTimeLayout.setVisibility(View.GONE);// 没有场次时显示的提示视图
						showInfos
								.addAll(((currentSchedule.getMovies()
										.get(currentMovieIndex)).getShows()
										.get(0)).getShowinfos());
					} else {
						noTimeLayout.setVisibility(View.VISIBLE);
						noTimeView.setText(R.string.default_no_cinemaTime);
						int selectMovieTimeSize = selectedMovie.getShows()
								.size();
						// The jump button appears only when a following day exists: with two days,
						// size 2 is above 1, so it is labelled with the second day's date and
						// wired to a listener.
						if (selectMovieTimeSize <= 1) {
							changeTimeButton.setVisibility(View.GONE);
						} else {
							String text = "" + "查看明天"
									+ (selectedMovie.getShows().get(
											1)).getDate() + "的场次";
							LogUtil.debug(text);
							changeTimeButton.setVisibility(View.VISIBLE);
							changeTimeButton.setText("" + "查看明天"
									+ (selectedMovie.getShows().get(
											1)).getDate() + "的场次");
							changeTimeButton
									.setOnClickListener(new FirstTabClickListener(
											this));
						}
					}
				} else if (checkedId == R.id.rbTwo) {
					if (((currentSchedule.getMovies().get(
							currentMovieIndex)).getShows().get(1)).getShowinfos() != null
							&& !((currentSchedule.getMovies().get(
									currentMovieIndex)).getShows().get(1))
									.getShowinfos().isEmpty()) {
						noTimeLayout.setVisibility(View.GONE);// 没有场次时显示的提示视图
						showInfos
								.addAll(((currentSchedule.getMovies()
										.get(currentMovieIndex)).getShows()
										.get(1)).getShowinfos());
					} else {
						noTimeLayout.setVisibility(View.VISIBLE);
						noTimeView.setText(R.string.default_no_cinemaTime);
						int selectMovieTimeSize = selectedMovie.getShows()
								.size();
						// Same rule one day later: a jump from the second day needs a third day,
						// so a size of 3 is required.
						if (selectMovieTimeSize <= 2) {
							changeTimeButton.setVisibility(View.GONE);
						} else {
							String text = "" + "查看明天"
									+ (selectedMovie.getShows().get(
											2)).getDate() + "的场次";
							LogUtil.debug(text);
							changeTimeButton.setVisibility(View.VISIBLE);
							changeTimeButton.setText("" + "查看明天"
									+ (selectedMovie.getShows().get(
											2)).getDate() + "的场次");
							changeTimeButton
									.setOnClickListener(new SecondTabClickListener(
											this));
						}
					}
				} else if (checkedId == R.id.rbThree) {
					if (((currentSchedule.getMovies().get(
							currentMovieIndex)).getShows().get(2)).getShowinfos() != null
							&& !((currentSchedule.getMovies().get(
									currentMovieIndex)).getShows().get(2))
									.getShowinfos().isEmpty()) {
						noTimeLayout.setVisibility(View.GONE);// 没有场次时显示的提示视图
						showInfos
								.addAll(((currentSchedule.getMovies()
										.get(currentMovieIndex)).getShows()
										.get(2)).getShowinfos());
					} else {
						noTimeLayout.setVisibility(View.VISIBLE);
						noTimeView.setText(R.string.default_no_cinemaTime);
						// The third day is the last one shown, so there is never a following day
						// to jump to.
						changeTimeButton.setVisibility(View.GONE);
					}
				}
			}
			// The adapter is notified after the list is refilled, then given the city, cinema and
			// movie ids and the selected movie for its rows.
			cinemaTimeAdapter.notifyDataSetChanged();
			cinemaTimeAdapter.setCityId(App.getInstance().getCurrentCity(this).getCityid());
			cinemaTimeAdapter.setCinemaId(currentSchedule.getCinemaid());
			cinemaTimeAdapter.setMovieId((currentSchedule.getMovies().get(
					currentMovieIndex)).getMovieId());
			cinemaTimeAdapter.setMovie(selectedMovie);

			// 让影片名称获取焦点
			movieNameView.setFocusable(true);
			movieNameView.setFocusableInTouchMode(true);
			movieNameView.requestFocus();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Lists the numbers as dialog items; the click listener receives the same array so it can map
	 * a chosen position to its number.
	 */
	private void showPhoneDialog(String[] strs) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setItems(strs, new PhoneDialClickListener(this, strs));
		dialog.create().show();
	}

	/**
	 * Turns slashes, full-width commas and spaces into commas, then splits on commas. Example:
	 * "111/222 333" becomes ["111", "222", "333"]; doubled separators such as "111/ 222" give an
	 * empty entry between the numbers.
	 */
	public static String[] splitPhoneNumbers(String paramString) {
		paramString = paramString.replaceAll("/", ",").replace("，", ",").replace(" ", ",");
		return paramString.split(",");
	}

	/**
	 * Builds the dialog only once and caches it in detailDialog, so later opens reuse the view
	 * filled with the cinema as it was on first open.
	 */
	private void buildCinemaDialog() {
		if (detailDialog == null) {
			View layout = View.inflate(this, R.layout.window_cinema_detail,
					null);
			TextView wincinemaname = (TextView) layout
					.findViewById(R.id.tvWinCinemaName);
			RatingBar cinemahb = (RatingBar) layout
					.findViewById(R.id.ratingBar);
			cinemahb.setMax(100);
			// Maps a score on a 0 to 10 scale to progress out of 100: 7.5 gives 7.5 / 10 * 100 =
			// 75, and the int cast truncates any fraction.
			cinemahb.setProgress((int) (cinema.getScore().floatValue() / 10.0f * 100.0f));
			TextView wincinemacore = (TextView) layout
					.findViewById(R.id.tvWinCinemaCore);
			TextView wincinemaplace = (TextView) layout
					.findViewById(R.id.tvWinCinemaPlace);
			TextView wincinemaphone = (TextView) layout
					.findViewById(R.id.tvWinCinemaPhone);
			View placelayout = layout
					.findViewById(R.id.lltPlace);
			// The place, call and close views send their clicks to this activity's onClick, which
			// tells them apart by view id.
			placelayout.setOnClickListener(this);
			View phonelayout = layout
					.findViewById(R.id.lltCall);
			phonelayout.setOnClickListener(this);
			Button closebut = (Button) layout.findViewById(R.id.btnWinColse);
			closebut.setOnClickListener(this);

			wincinemaname.setText(cinema.getName());
			wincinemacore.setText(String.valueOf(cinema.getScore()));
			wincinemaplace.setText(Html.fromHtml(cinema.getAddr()));
			if (!TextUtils.isEmpty(cinema.getTel())) {
				// A number longer than 12 characters is treated as possibly several; only the
				// first two parts are shown, joined by a semicolon.
				if (cinema.getTel().toString().length() > 12) {
					String[] strs = splitPhoneNumbers(cinema.getTel().toString());
					int ll = strs.length;

					if (ll == 1)
						wincinemaphone.setText(strs[0].toString());
					else {
						wincinemaphone.setText(strs[0].toString() + ";"
								+ strs[1].toString());
					}
				} else {
					wincinemaphone.setText(cinema.getTel().toString());
				}
			} else {
				// Hiding the call row when there is no number keeps the lltCall branch of onClick
				// from running without one.
				phonelayout.setVisibility(View.GONE);
			}
			detailDialog = new Dialog(this, R.style.BottomDialog);
			detailDialog.setContentView(layout);
			Window dialogWindow = detailDialog.getWindow();
			WindowManager.LayoutParams layoutParams = dialogWindow
					.getAttributes();
			// 宽度与屏幕宽度相同
			WindowManager systemService = (WindowManager) getSystemService("window");
			Display display = systemService.getDefaultDisplay();
			layoutParams.width = display.getWidth();
			dialogWindow.setAttributes(layoutParams);
			// 对话框的动画
			dialogWindow.setWindowAnimations(R.style.AnimBottom);
			// 显示到底部
			dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		}
	}

	public void openMovieDetail() {
		Intent intent = new Intent(this, MovieDetailAct.class);
		// Reads the movie at currentMovieIndex, and passes its id as a String extra.
		String moviename = (showSchedule.getCinema().getMovies().get(
				currentMovieIndex)).getTitle();
		String movieId = String.valueOf((showSchedule.getCinema().getMovies().get(
				currentMovieIndex)).getMovieId());
		String cityid = App.getInstance().getCurrentCity(this).getCityid();
		intent.putExtra("moviename", moviename);
		intent.putExtra("movieid", movieId);
		intent.putExtra("cityid", cityid);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Every finish, including the back button row, plays the slide-out-to-the-right transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		boolean isCollect = false;
		switch (v.getId()) {
		case R.id.rltBack:
			finish();
			break;
		case R.id.btnCollect:
			// The toggle follows the stored collect state rather than the current icon.
			isCollect = collectDao.isCollected(String.valueOf(cinema.getCinemaid()));

			if (isCollect) {
				cinema.setIsCollect("0");// 1表示收藏，0表示未收藏
				StringUtil.showToast(this,"取消常去影院成功");
				collectDao.deleteCollect(String.valueOf(cinema.getCinemaid()));

				collectButton.setImageResource(R.drawable.movie_shoucang_normal);

				// The cached cinema record is rewritten with the new flag so screens reading the
				// cache see the change.
				cinemaCache.updateByCinemaId(String.valueOf(cinema.getCinemaid()), cinema);
			} else {
				// Collecting needs a cinema name; without one the click does nothing.
				boolean isnull = StringUtil.isEmpty((CharSequence) cinema.getName());
				if (!isnull) {
					cinema.setIsCollect("1");// 1表示收藏，0表示未收藏
					StringUtil.showToast(this,"添加常去影院成功");
					// The id, distance, score and price are unboxed here, so each must be
					// non-null. The coordinates and phone go along for the map and route screens.
					collectDao.insertCollect(cinema.getCinemaid().intValue(), cinema.getName(),
							cinema.getIsCollect(), cinema.getAddr(),
							String.valueOf(cinema.getAvailable()),
							cinema.getDistance().floatValue(), cinema.getScore().floatValue(),
							cinema.getPrice().floatValue(), cinema.getLongitude(),
							cinema.getLatitude(), cinema.getTel());

					collectButton.setImageResource(R.drawable.movie_shoucang_press);

					cinemaCache.updateByCinemaId(String.valueOf(cinema.getCinemaid()), cinema);
				}

			}
			break;
		case R.id.btnInfo:
			// Building first guarantees detailDialog is set before show is called.
			buildCinemaDialog();
			detailDialog.show();
			break;
		case R.id.btnWinColse:
			detailDialog.dismiss();
			break;
		case R.id.rltMovieName:
			openMovieDetail();
			break;
		case R.id.lltPlace:
			detailDialog.dismiss();
			Intent intentMap = new Intent(this, MapCinemaAct.class);
			intentMap.putExtra("cinema", cinema);
			startActivity(intentMap);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.lltCall:
			detailDialog.dismiss();
			// Same length rule as the dialog: one part dials directly, several open a picker.
			// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
			if (cinema.getTel().toString().length() > 12) {
				String[] strs = splitPhoneNumbers(cinema.getTel().toString());
				int ll = strs.length;
				if (ll == 1) {
					startActivity(new Intent("android.intent.action.DIAL", Uri
							.parse("tel:" + strs[0].toString())));
				} else
					showPhoneDialog(strs);
			} else {
				startActivity(new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + cinema.getTel().toString())));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * position indexes the showInfos list the adapter displays; only the first ticket entry of
	 * that show is used for its ids and the purchase limit.
	 */
	void bookTickets(int position) {
		String smpid = ((showInfos.get(position)
				.getTicket().get(0)).getSmpid());
		String sourceid = ((showInfos.get(position)
				.getTicket().get(0)).getSourceid());
		String infoid = ((showInfos.get(position)
				.getTicket().get(0)).getInfoid());
		String title = "";
		Intent intent = new Intent(this, ChooseTicketsAct.class);
		intent.putExtra("mpid", smpid);
		intent.putExtra("sourceid", sourceid);
		intent.putExtra("infoid", infoid);
		intent.putExtra("title", title);
		intent.putExtra("movieid", movies.get(currentMovieIndex).getMovieId());// 影片的编号
		// Integer.parseInt throws on a non-numeric id, so cinemaIdArg must hold digits here.
		intent.putExtra("cinemaid", Integer.parseInt(cinemaIdArg));// 影院编号
		intent.putExtra("cityid", App.getInstance().getCurrentCity(this).getCityid());// 影院所在城市
		intent.putExtra(
				"max",
				((showInfos.get(position).getTicket()
						.get(0)).getMax()));// 场次最大购票
		intent.putExtra("movie", selectedMovie);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
