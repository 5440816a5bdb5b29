/*
 * Lists the cinemas showing one movie, whose id and name come from the launching intent, and lets
 * the user filter them by zone, sort them by distance or price, and keep only those with available
 * seats. Loading runs as a chain of observer callbacks. onResume or a retry starts
 * LocationService; its state 1 starts CinemaListLoader for the current city; the loader's result
 * goes to showCinemas, which rebuilds the zone names and then calls queryCinemas. queryCinemas
 * refills the shared cinemas list from CinemaDao2 using the current filter fields. The filter bar
 * exists twice, as topGroup in the layout and as filterBox in the list header, and every filter or
 * highlight change writes to both.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CinemaAdapter;
import com.velvinia.news.mobile.adapter.CinemaFilterAdapter;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.ECinema;
import com.velvinia.news.mobile.cinema.CinemaDao2;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.loader.CinemaListLoader;
import com.velvinia.news.mobile.loader.LocationService;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives clicks from the back, bottom refresh, zone, sort and search views, pull-to-refresh
 * callbacks from the cinema list, and update() calls from both CinemaListLoader and
 * LocationService.
 */
public class MovieCinemaAct extends Activity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, Observer {

    /**
     * Records the Area, Sort and Search taps in onClick.
     */
    EventLogger eventLogger;

    private CollectDao cityDao;
    /**
     * Local store that queryCinemas reads every time it rebuilds the list; the list is never
     * filled straight from the loader's result.
     */
    private CinemaDao2 cinemaDao;

    private RelativeLayout backLayout;
    RelativeLayout netErrorLayout;
    private TextView backTitle;
    RelativeLayout loadingLayout;
    private RelativeLayout searchBox;
    private LinearLayout filterBox;
    private String movieName;
    private TextView netErrorNotice;
    private TextView netErrorDesc;
    TextView addressView;
    private RelativeLayout bottomLayout;
    private ImageButton refreshButton;
    private ImageView errorLogo;

    /**
     * Read from the "movieid" extra, 0 if absent; passed as a string to the loader and as an int
     * to CinemaSearchAct.
     */
    int movieId;
    /**
     * The one list backing cinemaAdapter; queryCinemas clears and refills it in place so the
     * adapter keeps the same reference. Whether it is empty decides between a full-page error and
     * a toast.
     */
    List<Cinema> cinemas;
    /**
     * Replaced from each ECinema accepted by showCinemas on a first or refresh load.
     */
    List<City> cities;
    /**
     * Owned by filterAdapter; showFilterPopup refills it with either zoneNames or sortNames before
     * each showing.
     */
    private List<String> filterItems;
    /**
     * Index 0 is the all_zones label; the rest come from ECinema.getCityNames().
     */
    private List<String> zoneNames;
    /**
     * Filled in initViews with two entries whose index matches sortType: 0 default, 1 cheapest.
     */
    private List<String> sortNames;

    private PullToRefreshListView cinemaList;
    private CinemaAdapter cinemaAdapter;
    private CinemaFilterAdapter filterAdapter;
    /**
     * Fixed filter bar in the layout; its height bounds the tap band checked in clickAtPosition.
     */
    LinearLayout topGroup;
    private RelativeLayout zoneLayout;
    private RelativeLayout sortLayout;
    private RelativeLayout seatLayout;
    CheckBox seatCheck;
    TextView zoneText;
    TextView sortText;
    private ImageView zoneArrow;
    private ImageView sortArrow;
    private View splitter1;
    private View splitter2;
    /**
     * Copies of the tab views found inside the filterBox list header, looked up by the same ids as
     * topGroup's tabs.
     */
    private RelativeLayout filterZoneLayout;
    private RelativeLayout filterSortLayout;
    CheckBox filterSeatCheck;
    TextView filterZoneText;
    TextView filterSortText;
    private ImageView filterZoneArrow;
    private ImageView filterSortArrow;
    private View filterSplitter1;
    private View filterSplitter2;

    /**
     * Created when the object is constructed, before onCreate; it receives message 1 from the
     * bottom refresh button and message 3 from pull-to-refresh.
     */
    private Handler handler = new CinemaHandler(this);
    private CinemaListLoader cinemaTask;
    LocationService locationTask;
    /**
     * City the current list was built for; null until the first onResume, which compares it with
     * App's city.
     */
    private City currentCity;

    /**
     * Created by the first showFilterPopup call and reused afterwards.
     */
    PopupWindow filterPopup;
    int popupType = -1; // 0: 区域, 1: 排序
    // 当前的过滤条件, 由 resetFilters() 恢复默认
    String zoneId; // 区域的cityid, 为空时不限区域
    int sortType; // 0: 默认排序, 1: 价格最低
    /**
     * When true, every query in queryCinemas adds available = 1.
     */
    boolean availableOnly;
    /**
     * When true, a location fix uses requestCinemas instead of loadCinemas, and showCinemas
     * rebuilds the zone list. Each loader notification clears it.
     */
    boolean refreshing = false;

    private ECinema cinemaResult;

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the slide-out animation applies to this transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        // R.id.rltZone and R.id.rltSort belong to the tabs in both topGroup and filterBox, so each
        // case serves both copies.
        switch (v.getId()) {
        case R.id.rltBack:
            finish();
            break;

        case R.id.btnRefreshBottom:
            // The handler decides what message 1 does.
            handler.sendEmptyMessage(1);
            break;

        case R.id.rltZone:
            eventLogger.logEvent("Area");
            // popupType must be set before showFilterPopup, because it picks which names fill the
            // popup and which tab is highlighted.
            popupType = 0;
            showFilterPopup();
            break;

        case R.id.rltSort:
            eventLogger.logEvent("Sort");
            popupType = 1;
            showFilterPopup();
            break;

        case R.id.rltSearch:
            eventLogger.logEvent("Search");
            Intent intent = new Intent(this, CinemaSearchAct.class);
            intent.putExtra("movieid", movieId);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_movie_cinema);
        eventLogger = new EventLogger(this);
        cityDao = new CollectDao(this);
        cinemaDao = new CinemaDao2(this);

        // Both observers are registered before onResume can start them, so no notification is
        // lost.
        cinemaTask = new CinemaListLoader(this);
        cinemaTask.addObserver(this);
        locationTask = new LocationService();
        locationTask.addObserver(this);
        // Set before the first startLocating call from onResume.
        locationTask.pendingLocate = true;

        movieName = getIntent().getStringExtra("moviename");
        movieId = getIntent().getIntExtra("movieid", 0);

        // initViews must run first: resetFilters writes to the checkboxes and texts it looks up,
        // and onResume uses the cinemas list and adapter it creates.
        initViews();
        resetFilters();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MovieCinemaAct.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check short-circuits before getCityid is called. A new or changed city restarts
        // the whole flow: clear the list, show loading, reset filters (zone ids belong to the old
        // city) and locate again.
        if (currentCity == null
                || !currentCity.getCityid().equals(App.getInstance().getCity(this).getCityid())) {
            cinemas.clear();
            cinemaAdapter.notifyDataSetChanged();
            cinemaList.setVisibility(View.GONE);
            topGroup.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            currentCity = App.getInstance().getCity(this);
            resetFilters();
            startLocating();
        } else {
            // 更新当前城市
            currentCity = App.getInstance().getCity(this);
            // Same city: re-query the local store with the current filters, with no network call.
            queryCinemas();
        }
        MobclickAgent.onPageStart(MovieCinemaAct.class.getSimpleName());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 在点击列表的某个位置时调用, 判断浮动窗口的展示与否
     */
    final void clickAtPosition(float x, float y) {
        // A y from minus topGroup's height up to 0 counts as the filter bar band. For example,
        // with a height of 120, y = -50 qualifies and y = 10 does not. An open popup is closed
        // first so the tapped tab can reopen it.
        if (y >= -topGroup.getHeight() && y <= 0) {
            // 点击到筛选条件区域
            if (filterPopup != null) {
                filterPopup.dismiss();
            }

            // Bounds are strict, so a tap exactly on a tab edge does nothing. The seat case clicks
            // the checkbox itself so its SeatClickListener runs.
            if (x > zoneLayout.getLeft() && x < zoneLayout.getRight()) {
                zoneLayout.performClick();
            } else if (x > sortLayout.getLeft() && x < sortLayout.getRight()) {
                sortLayout.performClick();
            } else if (x > seatLayout.getLeft() && x < seatLayout.getRight()) {
                seatCheck.performClick();
            }
        }
    }

    /**
     * Two cases: -2 is network failure (startLocating passes it when offline) and -1 is timeout.
     * With an empty list each shows a full-page error with its own logo and notice; with cinemas
     * on screen it shows a toast instead and keeps the list.
     */
    private void handleLoadError(int errorState) {
        loadingLayout.setVisibility(View.GONE);
        if (errorState == -2) {
            if (cinemas.isEmpty()) {
                netErrorLayout.setVisibility(View.VISIBLE);
                errorLogo.setImageResource(R.drawable.network_error);
                netErrorNotice.setText(R.string.netErrorNotice);
                netErrorNotice.setVisibility(View.VISIBLE);
                netErrorDesc.setText(R.string.netErrorDesc);
            } else {
                netErrorLayout.setVisibility(View.GONE);
                ToastUtil.show(
                        this,
                        (getString(R.string.netErrorNotice) + "，" + getString(R.string.pls_try_later)));
            }
        } else if (errorState == -1) {
            if (cinemas.isEmpty()) {
                netErrorLayout.setVisibility(View.VISIBLE);
                errorLogo.setImageResource(R.drawable.errorface);
                netErrorNotice.setText(R.string.msg_net_timeout);
                netErrorNotice.setVisibility(View.VISIBLE);
                netErrorDesc.setText(R.string.netErrorDesc);
            } else {
                netErrorLayout.setVisibility(View.GONE);
                ToastUtil.show(
                        this,
                        (getString(R.string.msg_net_timeout) + "，" + getString(R.string.pls_try_later)));
            }
        }
        // Runs for every state, including unrecognised ones, so tapping the error area can always
        // retry.
        setRetryEnabled(true);
    }

    private void showCinemas(ECinema data) {
        cinemaResult = data;
        // A null or empty result shows the "no cinema" message, with the notice line hidden.
        if (data.getCinemas() == null || data.getCinemas().isEmpty()) {
            cinemaList.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            errorLogo.setImageResource(R.drawable.errorface);
            netErrorNotice.setVisibility(View.GONE);
            netErrorDesc.setText("哎哟~暂时木有影院哦~");
        } else {
            cinemaList.setVisibility(View.VISIBLE);
            // Zone data is rebuilt only on a refresh or when the list is empty. Later results that
            // arrive while cinemas are shown leave the filters and list alone.
            if (refreshing || cinemas.isEmpty()) {
                cities.clear();
                cities.addAll(data.getCities());

                zoneNames.clear();
                zoneNames.add(getString(R.string.all_zones));
                zoneNames.addAll(data.getCityNames());
                // The visible rows come from this local query, not from data.getCinemas().
                queryCinemas();
            }
        }
    }

    private void setRetryEnabled(boolean enabled) {
        if (enabled) {
            // Tapping the error layout starts a retry through RetryClickListener; passing false
            // removes the listener.
            netErrorLayout.setOnClickListener(new RetryClickListener(this));
        } else {
            netErrorLayout.setOnClickListener(null);
        }
    }

    private void resetFilters() {
        // An empty zoneId means no zone filter. Both filter bars get the same texts and unchecked
        // boxes.
        zoneId = "";
        sortType = 0;
        availableOnly = false;
        seatCheck.setChecked(false);
        filterSeatCheck.setChecked(false);
        filterZoneText.setText(R.string.all_zones);
        filterSortText.setText(R.string.sort_default);
        zoneText.setText(R.string.all_zones);
        sortText.setText(R.string.sort_default);
    }

    final void updateAddress(boolean updating) {
        // When updating is true, nothing changes. Otherwise it shows App's location address, or
        // gps_failed when there is no location.
        if (!updating) {
            if (App.getInstance().getLocation() != null) {
                addressView.setText("当前位置：" + App.getInstance().getLocation().getAddress());
            } else {
                addressView.setText(R.string.gps_failed);
            }
        }
    }

    private void showFilterPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_cinema_filter, null);
        // The popup and its list are wired only on the first call; later calls skip to refilling
        // filterItems.
        if (filterPopup == null) {
            filterPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
            // A non-null background together with setOutsideTouchable lets touches outside the
            // popup close it.
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
            filterPopup.setFocusable(true);
            filterPopup.setTouchInterceptor(new FilterTouchInterceptor(this));
            filterPopup.setOnDismissListener(new FilterDismissListener(this));
            filterPopup.update();
            ListView filterList = (ListView) popupView.findViewById(R.id.lvFilter);
            View filterBg = popupView.findViewById(R.id.bgFilter);
            filterBg.setOnClickListener(new FilterBackgroundClickListener(this));
            filterAdapter = new CinemaFilterAdapter(this, filterItems);
            filterList.setAdapter(filterAdapter);
            filterList.setOnItemClickListener(new FilterItemClickListener(this));
        }
        // If popupType is still -1, the list stays empty.
        filterItems.clear();
        if (popupType == 0) {
            filterItems.addAll(zoneNames);
        } else if (popupType == 1) {
            filterItems.addAll(sortNames);
        }
        filterAdapter.notifyDataSetChanged();

        // 列表没滚动的时候滚动一下
        if (cinemaList.getRefreshableView().getFirstVisiblePosition() < 2) {
            cinemaList.getRefreshableView().setSelection(1);
            filterPopup.showAsDropDown(topGroup, 0, getResources().getDimensionPixelOffset(
                    R.dimen.action_bar_height) + 3);
        } else {
            filterPopup.showAsDropDown(topGroup);
        }

        // 设置头部为选中状态
        if (popupType == 0) {
            highlightZoneTab();
        } else if (popupType == 1) {
            highlightSortTab();
        }
    }

    /**
     * Marks the zone tab as pressed in both bars; splitter1 is hidden and splitter2 stays visible.
     */
    private void highlightZoneTab() {
        zoneArrow.setImageResource(R.drawable.movie_shouqi);
        sortArrow.setImageResource(R.drawable.movie_zhankai);
        filterZoneArrow.setImageResource(R.drawable.movie_shouqi);
        filterSortArrow.setImageResource(R.drawable.movie_zhankai);
        zoneLayout.setBackgroundColor(getResources()
                .getColor(R.color.cinema_filter_bg_pressed));
        sortLayout.setBackgroundColor(getResources().getColor(R.color.white));
        filterZoneLayout.setBackgroundColor(getResources().getColor(
                R.color.cinema_filter_bg_pressed));
        filterSortLayout.setBackgroundColor(getResources().getColor(R.color.white));
        splitter1.setVisibility(View.INVISIBLE);
        splitter2.setVisibility(View.VISIBLE);
        filterSplitter1.setVisibility(View.INVISIBLE);
        filterSplitter2.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the sort tab as pressed in both bars; both splitters are hidden.
     */
    private void highlightSortTab() {
        zoneArrow.setImageResource(R.drawable.movie_zhankai);
        sortArrow.setImageResource(R.drawable.movie_shouqi);
        filterZoneArrow.setImageResource(R.drawable.movie_zhankai);
        filterSortArrow.setImageResource(R.drawable.movie_shouqi);
        zoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortLayout
                .setBackgroundColor(getResources().getColor(R.color.cinema_filter_bg_pressed));
        filterZoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
        filterSortLayout.setBackgroundColor(getResources().getColor(
                R.color.cinema_filter_bg_pressed));
        splitter1.setVisibility(View.INVISIBLE);
        splitter2.setVisibility(View.INVISIBLE);
        filterSplitter1.setVisibility(View.INVISIBLE);
        filterSplitter2.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores both bars to the unselected look, with every splitter visible.
     */
    final void clearTabHighlight() {
        zoneArrow.setImageResource(R.drawable.movie_zhankai);
        sortArrow.setImageResource(R.drawable.movie_zhankai);
        filterZoneArrow.setImageResource(R.drawable.movie_zhankai);
        filterSortArrow.setImageResource(R.drawable.movie_zhankai);
        zoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortLayout.setBackgroundColor(getResources().getColor(R.color.white));
        filterZoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
        filterSortLayout.setBackgroundColor(getResources().getColor(R.color.white));
        splitter1.setVisibility(View.VISIBLE);
        splitter2.setVisibility(View.VISIBLE);
        filterSplitter1.setVisibility(View.VISIBLE);
        filterSplitter2.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the full-page loading view in place of the list and the error view.
     */
    final void showLoading(boolean show) {
        // The list and error views are hidden even when show is false, so the caller must reveal
        // whichever view comes next.
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        cinemaList.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the soft keyboard if it is open.
     */
    final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    final void startLocating() {
        // When offline, location is never started and the network error is shown at once.
        if (NetworkUtil.isConnected(this)) {
            locationTask.start(this);
        } else {
            loadingLayout.setVisibility(View.GONE);
            handleLoadError(-2);
        }
    }

    final void queryCinemas() {
        // Each case of zone (empty or not), sortType and availableOnly appends the results of two
        // queries. Sort 0 puts favourites (isCollect = 1) before the rest, each group ordered by
        // distance. Sort 1 lists priced cinemas cheapest first, then the price-0 ones by distance.
        // Any other sortType leaves the list empty.
        cinemas.clear();
        if (TextUtils.isEmpty(zoneId)) {
            if (sortType == 0) {
                if (availableOnly) {
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where isCollect = 1 and available = 1 order by cinemaDistance asc"));
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where isCollect = 0 and available = 1 order by cinemaDistance asc"));
                } else {
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where isCollect = 1 order by cinemaDistance asc"));
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where isCollect = 0 order by cinemaDistance asc"));
                }
            } else if (sortType == 1) {
                if (availableOnly) {
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where available = 1 and price != 0 order by price asc"));
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where available = 1 and price = 0 order by cinemaDistance asc"));
                } else {
                    cinemas.addAll(cinemaDao.queryCinemas("where price != 0 order by price asc"));
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where price = 0 order by cinemaDistance asc"));
                }
            }
        } else {
            // zoneId is appended unquoted. For example, zoneId "12" with sortType 1 and
            // availableOnly false runs "where cityid = 12 and price != 0 order by price asc" and
            // then "where cityid = 12 and price = 0 order by cinemaDistance asc".
            if (sortType == 0) {
                if (availableOnly) {
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where cityid = " + zoneId
                                    + " and isCollect = 1 and available = 1 order by cinemaDistance asc"));
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where cityid = " + zoneId
                                    + " and isCollect = 0 and available = 1 order by cinemaDistance asc"));
                } else {
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where cityid = " + zoneId
                                    + " and isCollect = 1 order by cinemaDistance asc"));
                    cinemas.addAll(cinemaDao
                            .queryCinemas("where cityid = " + zoneId
                                    + " and isCollect = 0 order by cinemaDistance asc"));
                }
            } else if (sortType == 1) {
                if (availableOnly) {
                    cinemas.addAll(cinemaDao.queryCinemas("where cityid = " + zoneId
                            + " and available = 1 and price != 0 order by price asc"));
                    cinemas.addAll(cinemaDao.queryCinemas("where cityid = " + zoneId
                            + " and available = 1 and price = 0 order by cinemaDistance asc"));
                } else {
                    cinemas.addAll(cinemaDao.queryCinemas("where cityid = " + zoneId
                            + " and price != 0 order by price asc"));
                    cinemas.addAll(cinemaDao.queryCinemas("where cityid = " + zoneId
                            + " and price = 0 order by cinemaDistance asc"));
                }
            }
        }

        cinemaAdapter.notifyDataSetChanged();
        // An empty filtered result shows a "not found" message, with the notice line hidden.
        if (cinemas.isEmpty()) {
            netErrorLayout.setVisibility(View.VISIBLE);
            errorLogo.setImageResource(R.drawable.errorface);
            netErrorNotice.setVisibility(View.GONE);
            netErrorDesc.setText("没有你想要的影院哦~");
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The handler decides what message 3 does.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof CinemaListLoader) {
            // The pull-to-refresh animation is ended on every loader notification, whatever its
            // state.
            if (cinemaList.isRefreshing()) {
                cinemaList.onRefreshComplete();
            }
            loadingLayout.setVisibility(View.GONE);
            // States 1 and 2 are handled the same way: hide the error and show the data.
            if (cinemaTask.getState() == 1) {
                netErrorLayout.setVisibility(View.GONE);
                showCinemas(cinemaTask.getCinemaList());
            } else if (cinemaTask.getState() == 2) {
                netErrorLayout.setVisibility(View.GONE);
                showCinemas(cinemaTask.getCinemaList());
            } else if (cinemaTask.getState() == -2 || cinemaTask.getState() == -1) {
                // 显示可能的异常
                handleLoadError(cinemaTask.getState());
            }
            // Cleared after every loader notification, so the next location fix falls back to
            // loadCinemas.
            refreshing = false;
        } else if (observable instanceof LocationService) {
            if (locationTask.getState() == 1) {
                // A fix with state 1 shows the address and fetches cinemas for App's current city
                // and this movie.
                updateAddress(false);
                if (refreshing) {
                    cinemaTask.requestCinemas(this, App.getInstance().getCity(this).getCityid(),
                            String.valueOf(movieId));
                } else {
                    cinemaTask.loadCinemas(this, App.getInstance().getCity(this).getCityid(),
                            String.valueOf(movieId));
                }
            } else if (locationTask.getState() == -1 || locationTask.getState() == -2) {
                if (cinemaList.isRefreshing()) {
                    cinemaList.onRefreshComplete();
                }
                // A failed location ends any refresh and reports through the same error path as
                // the loader.
                refreshing = false;
                handleLoadError(locationTask.getState());
            } else if (locationTask.getState() == 2) {
                updateAddress(false);
                // State 2 only updates the address and recomputes distances on the list already
                // shown, with no new fetch.
                cinemaTask.recalculateDistance(cinemas);
                cinemaAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.rltBottom);
        addressView = (TextView) findViewById(R.id.tvwAddress);
        // Placeholder text until a location result arrives.
        addressView.setText("当前位置：" + getString(R.string.gps_finding));
        refreshButton = (ImageButton) findViewById(R.id.btnRefreshBottom);
        loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
        netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
        errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
        netErrorNotice = (TextView) findViewById(R.id.tvwNetErrorNotice);
        netErrorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);
        refreshButton.setOnClickListener(this);

        backLayout = (RelativeLayout) findViewById(R.id.rltBack);
        backTitle = (TextView) findViewById(R.id.tvw_back);
        backLayout.setOnClickListener(this);
        backTitle.setText(movieName + "上映影院");

        topGroup = (LinearLayout) findViewById(R.id.topGroup);
        zoneLayout = (RelativeLayout) findViewById(R.id.rltZone);
        sortLayout = (RelativeLayout) findViewById(R.id.rltSort);
        seatLayout = (RelativeLayout) findViewById(R.id.rltCb);
        seatCheck = (CheckBox) findViewById(R.id.cbSeat);
        zoneLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        seatCheck.setOnClickListener(new SeatClickListener(this));
        zoneText = (TextView) findViewById(R.id.tvwZone);
        sortText = (TextView) findViewById(R.id.tvwSort);
        zoneArrow = (ImageView) findViewById(R.id.ivwZoneArrow);
        sortArrow = (ImageView) findViewById(R.id.ivwSortArrow);
        splitter1 = findViewById(R.id.spliter1);
        splitter2 = findViewById(R.id.spliter2);

        // Both boxes are inflated without a parent and added as list headers below, search first.
        searchBox = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.box_cinema_search, null);
        filterBox = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.box_cinema_filter, null);

        // Same ids as topGroup's tabs, which is why the shared onClick cases handle both.
        filterZoneLayout = (RelativeLayout) filterBox.findViewById(R.id.rltZone);
        filterSortLayout = (RelativeLayout) filterBox.findViewById(R.id.rltSort);
        filterSeatCheck = (CheckBox) filterBox.findViewById(R.id.cbSeat);
        searchBox.setMinimumHeight(getResources().getDimensionPixelOffset(
                R.dimen.action_bar_height));
        filterBox.setMinimumHeight(getResources().getDimensionPixelOffset(
                R.dimen.action_bar_height));
        searchBox.setOnClickListener(this);
        filterZoneLayout.setOnClickListener(this);
        filterSortLayout.setOnClickListener(this);
        // The header checkbox has its own listener, separate from seatCheck's.
        filterSeatCheck.setOnClickListener(new FilterSeatClickListener(this));
        filterZoneText = (TextView) filterBox.findViewById(R.id.tvwZone);
        filterSortText = (TextView) filterBox.findViewById(R.id.tvwSort);
        filterZoneArrow = (ImageView) filterBox.findViewById(R.id.ivwZoneArrow);
        filterSortArrow = (ImageView) filterBox.findViewById(R.id.ivwSortArrow);
        filterSplitter1 = filterBox.findViewById(R.id.spliter1);
        filterSplitter2 = filterBox.findViewById(R.id.spliter2);

        cinemaList = (PullToRefreshListView) findViewById(R.id.lvCinema);
        cinemaList.getRefreshableView()
                .setSelector(R.drawable.selector_cinema_item_bg);
        // Only pulling down from the start triggers onRefresh.
        cinemaList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        cinemaList.setOnRefreshListener(this);
        cinemaList.getRefreshableView().addHeaderView(searchBox);

        cinemaList.getRefreshableView().addHeaderView(filterBox);
        cinemaList.getRefreshableView().setDivider(getResources().getDrawable(
                R.color.list_divider));
        cinemaList.getRefreshableView().setDividerHeight(1);
        // Stays hidden until showCinemas receives a non-empty result.
        cinemaList.setVisibility(View.GONE);

        // Created here and handed to the adapter; every later change mutates this same instance.
        cinemas = new ArrayList<Cinema>();
        cinemaAdapter = new CinemaAdapter(this, cinemas);
        cities = new ArrayList<City>();
        filterItems = new ArrayList<String>();
        zoneNames = new ArrayList<String>();
        sortNames = new ArrayList<String>();
        // The order must match sortType values 0 and 1.
        sortNames.add(getString(R.string.sort_default));
        sortNames.add(getString(R.string.sort_cheapest));
        cinemaList.setAdapter(cinemaAdapter);
        cinemaList.getRefreshableView().setSelection(2);
        cinemaList.setOnItemClickListener(new CinemaItemClickListener(this));
        cinemaList.setOnScrollListener(new CinemaScrollListener(this));
    }
}
