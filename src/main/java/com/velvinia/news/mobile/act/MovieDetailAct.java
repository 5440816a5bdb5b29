/*
 * Shows one movie's detail screen: a header with poster, facts, photos and action buttons sits
 * above a paged list of comments. onCreate reads the movie id, city id, title and showing flag
 * from the launching intent, builds the views, then registers four observable loaders whose
 * results all arrive in update(), which branches on the loader type and its state (-2 and -1 are
 * failures, 1 is success). A successful detail load stores movieDetail, which comment loading,
 * sharing, the photo grid page, the cinema list and trailer play then read, so comments are first
 * requested only after it. Pulling down reloads the detail and page 1, and pulling up appends the
 * next comment page. The alarm button changes local state and the button first, then rolls the
 * button back if the server call fails.
 */
package com.velvinia.news.mobile.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CommentAdapter2;
import com.velvinia.news.mobile.adapter.PhotoAdapter;
import com.velvinia.news.mobile.dao.AlarmResult;
import com.velvinia.news.mobile.dao.Comment;
import com.velvinia.news.mobile.dao.EComment;
import com.velvinia.news.mobile.dao.EMovieDetail;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.dao.Stage;
import com.velvinia.news.mobile.cinema.AlarmDao;
import com.velvinia.news.mobile.loader.AlarmRemindModel;
import com.velvinia.news.mobile.loader.UnremindLoader;
import com.velvinia.news.mobile.loader.CommentListModel;
import com.velvinia.news.mobile.loader.MovieDetailModel;
import com.velvinia.news.mobile.onkeyshare.OnekeyShare;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.EventLogger;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click listener, as the pull-to-refresh listener through a() (pull down) and b()
 * (pull up), and as the Observer of every loader created in initData.
 */
public class MovieDetailAct extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
        Observer {

    private PullToRefreshListView refreshList;
    private ListView listView;

    private View naviView;
    private RelativeLayout backView;
    private TextView titleView;
    private ImageButton shareButton;

    private View headerView;
    /** 影片图片 */
    private ImageView filmImageView;
    /** 播放按钮 */
    private ImageButton playButton;
    /** 影片评分 */
    private TextView scoreView;
    /** 影片导演 */
    private TextView directorView;
    /** 影片演员 */
    private TextView actorView;
    /** 影片类型 */
    private TextView movieTypeView;
    /** 影片时长 */
    private TextView movieTimeView;
    /** 影片放映时段 */
    private TextView showTimeView;
    /** 影片票房 */
    private TextView boxOfficeView;
    private ImageView boxOfficeIcon;
    /** 影院排期 */
    Button theatreButton;
    /** 放映信息层 */
    private LinearLayout showInfoLayout;
    /** 影片票价 */
    private TextView priceView;
    /** 影片放映信息 */
    private TextView showInfoView;
    /** 闹钟按钮 */
    private Button alarmButton;
    /** 影片描述层 */
    private RelativeLayout descLayout;
    /** 影片描述 */
    private TextView descView;
    private ImageView descMoreIcon;
    /** 照片层 */
    private RelativeLayout photoContainer;
    /** 图片列表 */
    private GridView photoGrid;
    /** 照片更多 */
    private ImageButton morePhotoButton;
    /** 评论数量 */
    private TextView commentCountView;

    /** 空状态视图 */

    RelativeLayout netErrorLayout;
    RelativeLayout loadingLayout;
    private ImageView netErrorLogo;
    private TextView netErrorNoticeView;
    private TextView netErrorDescView;
    /**
     * Read from the "isShowing" intent extra, defaulting to true; it decides whether the header
     * shows box office, theatre button and show info, or the alarm button instead.
     */
    private boolean isShowing; /* 为了显示还是即将上映 */

    private String cityId;
    private String movieId;
    private String movieName;
    /**
     * Stays null until the first successful detail load; showNetError uses that to choose between
     * a full-screen error and a toast.
     */
    EMovieDetail movieDetail;
    private MovieDetailModel movieDetailModel;
    /* image */
    private ArrayList<String> photoUrls;

    /* comment */
    private List<Comment> comments;// 精彩评论
    private CommentListModel commentModel;
    private CommentAdapter2 commentAdapter;
    /**
     * 1-based page of comments to request next; page 1 replaces the list and later pages append to
     * it.
     */
    private int currentPage = 1;
    /**
     * A reply with exactly this many rows (10) is treated as a full page and enables pull-up for
     * the next one.
     */
    private int pageSize = 10;

    /** 照片 */
    private List<Stage> stages;
    private PhotoAdapter photoAdapter;

    private AlarmRemindModel alarmAddModel;
    private UnremindLoader alarmRemoveModel;

    /* image */
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    private AlarmDao alarmDao;
    /* 播放器 */
    private AlertDialog nonWifiDialog;
    private EventLogger statistics;
    /**
     * Set when the trailer player is launched and subtracted from the end time in
     * onActivityResult.
     */
    private long playStartTime;
    private long playEndTime;
    /**
     * initData posts message 1 to this handler 500 ms after setup.
     */
    private Handler loadHandler = new MovieDetailHandler(this);
    Button bottomButton;
    ImageView backgroundView;

    @SuppressLint("NewApi")
    private void initViews() {
        backgroundView = (ImageView) findViewById(R.id.ivwBackground);
        // Background image is drawn at 40% opacity.
        ViewUtil.setAlpha(backgroundView, 0.4f);
        bottomButton = (Button) findViewById(R.id.btnBottom);
        bottomButton.setVisibility(View.GONE);
        bottomButton.setOnClickListener(this);

        naviView = findViewById(R.id.ileNavi);
        backView = (RelativeLayout) findViewById(R.id.rltBackView);
        titleView = (TextView) findViewById(R.id.tvwNaviTitle);

        refreshList = (PullToRefreshListView) findViewById(R.id.lvwMovieDetail);
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(this);
        // The list stays hidden until bindMovieData shows it after the first successful detail
        // load, so only the loading or error layout is visible before that.
        refreshList.setVisibility(View.GONE);

        listView = refreshList.getRefreshableView();
        listView.setFadingEdgeLength(0);
        // Row children cannot take focus, so taps reach the list's item click listener instead of
        // being consumed inside a row.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
        netErrorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
        netErrorNoticeView = (TextView) findViewById(R.id.tvwNetErrorNotice);
        netErrorDescView = (TextView) findViewById(R.id.tvwNetErrorDesc);
        loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);

        backView.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        // Shows the title passed in the intent until bindMovieData replaces it with the loaded
        // movie's title.
        titleView.setText(movieName);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        initHeaderView();
    }

    private void onCommentLoadFailed(int errorCode) {
        // The page that failed is asked for again on the next pull up.
        if (currentPage > 1) {
            currentPage--;
        }
        if (errorCode == -2) {
            commentAdapter.setLoadFailed(true);
        } else if (errorCode == -1) {
            commentAdapter.setLoadFailed(true);
        }
        commentAdapter.notifyDataSetChanged();
    }

    private void showAddAlarmResult(AlarmResult data) {
        // A result code of 0 means the server accepted the reminder; any other value undoes the
        // "on" state that toggleAlarm already set on the button.
        if (data.getRes().getResult() == 0) {
            StringUtil.showToast(getApplicationContext(), getString(R.string.add_alarm_success));
        } else {
            StringUtil.showToast(getApplicationContext(), getString(R.string.add_alarm_failed));
            setAlarmOff();
        }
    }

    private void showComments(EComment comment) {
        commentAdapter.setLoadFailed(false);
        commentCountView.setText(String.format(getString(R.string.default_hot_comment), comment.getCount()));
        // A short page ends paging: for example, 7 rows leaves only pull-down enabled, while 10
        // rows turns on pull-up for page currentPage + 1.
        if (comment.getComments().size() < pageSize) {
            refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Page 1 comes from a fresh load or pull-down, so earlier rows are dropped before adding
        // the new ones.
        if (currentPage == 1) {
            comments.clear();
        }

        comments.addAll(comment.getComments());
        commentAdapter.notifyDataSetChanged();
    }

    private void setNetErrorClickable(boolean isClickable) {
        if (isClickable) {
            // The error layout becomes a tap target that retries through RetryClickListener2.
            netErrorLayout.setOnClickListener(new RetryClickListener2(this));
        } else {
            netErrorLayout.setOnClickListener(null);
        }
    }

    /**
     * Fills an OnekeyShare with the app icon and name, the message, the message joined to the
     * target URL, the target URL in several slots and the image URL, then hands it this activity;
     * a local image path is set only when one is given.
     */
    private void showShareDialog(boolean isFromPlugIn, String imgPath, String message, String targetUrl,
            String imageUrl) {
        OnekeyShare shareContent = new OnekeyShare();
        shareContent.a(R.drawable.icon, getString(R.string.app_name));
        shareContent.a(message);

        // Message and URL are concatenated with no separator between them.
        shareContent.c(message + targetUrl);
        shareContent.e(targetUrl);
        shareContent.d(imageUrl);

        shareContent.b(targetUrl);
        shareContent.g(targetUrl);

        shareContent.f(getString(R.string.app_name));
        shareContent.a(isFromPlugIn);

        if (imgPath != null) {
            shareContent.h(imgPath);
        }

        shareContent.a(MovieDetailAct.this);
    }

    private void initHeaderView() {
        // Inflated without a parent because it becomes a list header at the end of this method.
        headerView = LayoutInflater.from(this).inflate(R.layout.movie_detail_content, null);
        // 影片图片
        filmImageView = (ImageView) headerView.findViewById(R.id.ivwFilmImg);
        // 播放按钮
        playButton = (ImageButton) headerView.findViewById(R.id.btnFilmPlay);
        playButton.setOnClickListener(this);
        // 影片评分
        scoreView = (TextView) headerView.findViewById(R.id.tvwFilmScore);
        // 影片导演
        directorView = (TextView) headerView.findViewById(R.id.tvwFilmDirector);
        // 影片演员
        actorView = (TextView) headerView.findViewById(R.id.tvwFilmActor);
        // 影片类型
        movieTypeView = (TextView) headerView.findViewById(R.id.tvwFilmMType);
        // 影片时长
        movieTimeView = (TextView) headerView.findViewById(R.id.tvwFilmTime);
        // 影片放映时段
        showTimeView = (TextView) headerView.findViewById(R.id.tvwShowTime);
        // 票房
        boxOfficeView = (TextView) headerView.findViewById(R.id.tvwBoxOffice);
        boxOfficeIcon = (ImageView) headerView.findViewById(R.id.PiaoFangicon);
        // 影院排期
        theatreButton = (Button) headerView.findViewById(R.id.btnTheatreScheduling);
        theatreButton.setOnClickListener(this);
        // 播放信息层
        showInfoLayout = (LinearLayout) headerView.findViewById(R.id.lltShowInfo);
        // 票价
        priceView = (TextView) headerView.findViewById(R.id.tvwFilmPrice);
        // 放映信息
        showInfoView = (TextView) headerView.findViewById(R.id.tvwFilmShowInfo);
        // 设置闹钟
        alarmButton = (Button) headerView.findViewById(R.id.btnFilmAlam);
        alarmButton.setOnClickListener(this);
        // 影片描述
        descLayout = (RelativeLayout) headerView.findViewById(R.id.rltFilmDesc);
        descLayout.setOnClickListener(this);
        descView = (TextView) headerView.findViewById(R.id.tvwFilmDesc);
        descMoreIcon = (ImageView) headerView.findViewById(R.id.ivwFilmDescMore);
        // 照片层
        photoContainer = (RelativeLayout) headerView.findViewById(R.id.rltFilmPhoto);
        photoGrid = (GridView) headerView.findViewById(R.id.gvwFilmPhoto);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        // 照片更多
        morePhotoButton = (ImageButton) headerView.findViewById(R.id.btnFilmPhotoAll);
        morePhotoButton.setOnClickListener(this);

        // 精彩评论数
        commentCountView = (TextView) headerView.findViewById(R.id.tvwFilmCommentIcon);
        // Showing films get box office, the theatre button and today's show info; upcoming films
        // get the alarm button instead, and bindMovieData later reads the alarm button's
        // visibility to tell the two cases apart.
        if (isShowing) {
            boxOfficeView.setVisibility(View.VISIBLE);
            boxOfficeIcon.setVisibility(View.VISIBLE);
            alarmButton.setVisibility(View.GONE);
            theatreButton.setVisibility(View.VISIBLE);
            showInfoLayout.setVisibility(View.VISIBLE);
        } else {
            boxOfficeView.setVisibility(View.GONE);
            boxOfficeIcon.setVisibility(View.GONE);
            theatreButton.setVisibility(View.GONE);
            alarmButton.setVisibility(View.VISIBLE);
            showInfoLayout.setVisibility(View.GONE);
        }
        // Shows a count of 0 until the first comment page reports the real total.
        commentCountView.setText(String.format(getString(R.string.default_hot_comment), 0));

        // The header is added here, before initData sets the list adapter, since older platform
        // versions only accept headers added before setAdapter.
        listView.addHeaderView(headerView);
    }

    private void showNetError(int errorCode) {
        // -2 is shown with the network error text and -1 with the timeout text.
        if (errorCode == -2) {
            // With nothing loaded yet the full-screen error replaces the content; once a detail is
            // showing, a failed refresh only raises a toast so the current data stays visible.
            if (movieDetail == null) {
                netErrorLayout.setVisibility(View.VISIBLE);
                netErrorLogo.setImageResource(R.drawable.network_error);
                netErrorNoticeView.setText(R.string.netErrorNotice);
                netErrorNoticeView.setVisibility(View.VISIBLE);
                netErrorDescView.setText(R.string.netErrorDesc);
            } else {
                ToastUtil.show(MovieDetailAct.this, (new StringBuilder(String.valueOf(getString(R.string.netErrorNotice)))
                        .append("，").append(getString(R.string.pls_try_later)).toString()));
            }
        } else if (errorCode == -1) {
            if (movieDetail == null) {
                netErrorLayout.setVisibility(View.VISIBLE);
                netErrorLogo.setImageResource(R.drawable.errorface);
                netErrorNoticeView.setText(R.string.msg_net_timeout);
                netErrorNoticeView.setVisibility(View.VISIBLE);
                netErrorDescView.setText(R.string.netErrorDesc);
            } else {
                ToastUtil.show(MovieDetailAct.this, (new StringBuilder(String.valueOf(getString(R.string.msg_net_timeout)))
                        .append("，").append(getString(R.string.pls_try_later)).toString()));
            }
        }
        // Retry is enabled after either error, even when only a toast was shown.
        setNetErrorClickable(true);
    }

    private void showRemoveAlarmResult(AlarmResult data) {
        // Same rule as adding: 0 is success, anything else puts the button back to "on".
        if (data.getRes().getResult() == 0) {
            StringUtil.showToast(getApplicationContext(), getString(R.string.remove_alarm_success));
        } else {
            StringUtil.showToast(getApplicationContext(), getString(R.string.remove_alarm_failed));
            setAlarmOn();
        }
    }

    /**
     * Must run after initViews, because it attaches adapters and listeners to photoGrid, listView
     * and naviView, which initViews looks up.
     */
    private void initData() {
        movieDetailModel = new MovieDetailModel();
        movieDetailModel.addObserver(this);

        commentModel = new CommentListModel();
        commentModel.addObserver(this);

        alarmAddModel = new AlarmRemindModel(getApplicationContext());
        alarmAddModel.addObserver(this);

        alarmRemoveModel = new UnremindLoader(getApplicationContext());
        alarmRemoveModel.addObserver(this);

        // 初始化图片加载器
        imageLoader = ImageLoader.getInstance();

        // Loading, empty and failed poster images all fall back to the default poster; images are
        // cached in memory and on disk and decoded as RGB_565.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.movie_defaultposter)
                .showImageForEmptyUri(R.drawable.movie_defaultposter).showImageOnFail(R.drawable.movie_defaultposter).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

        alarmDao = new AlarmDao(getApplicationContext());

        photoUrls = new ArrayList<String>();
        stages = new ArrayList<Stage>();
        photoAdapter = new PhotoAdapter(getApplicationContext(), stages);
        // The adapter holds the same stages list that bindMovieData clears and refills, so a
        // notify is enough to refresh the grid.
        photoGrid.setAdapter(photoAdapter);

        comments = new ArrayList<Comment>();
        // The comments list is shared with the adapter in the same way and is changed in place by
        // showComments.
        commentAdapter = new CommentAdapter2(getApplicationContext(), comments);
        listView.setAdapter(commentAdapter);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) naviView.getLayoutParams();
        LogUtil.info(params.height + "高度");
        // Image loading keeps running while the list scrolls and pauses during a fling; other
        // scroll events go on to ListScrollListener, which gets the navigation bar's layout
        // params.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new ListScrollListener(
                MovieDetailAct.this, params)));
        // Delayed by 500 ms after setup; the loading layout stays up until the detail loader
        // reports a result in update.
        loadHandler.sendEmptyMessageDelayed(1, 500);
    }

    final void openPhotoPage(int index) {
        Intent intent = new Intent();
        // -1 opens the whole photo grid with the movie's stage list; any other value opens the
        // single-photo page at that position.
        if (index != -1) {
            intent.putExtra("currentIndex", index);
            intent.setClass(this, PhotoSingleAct.class);
        } else {
            intent.putExtra("stages", (Serializable) movieDetail.getMovie().getStages());
            intent.setClass(this, PhotoGridAct.class);
        }
        intent.putExtra("photoUrls", photoUrls);
        intent.putExtra("key_title", titleView.getText().toString());
        intent.putExtra("key_index", index);
        // Forwards the "key_filmid" extra this activity was started with, or -1 if there was none.
        intent.putExtra("key_filmid", getIntent().getIntExtra("key_filmid", -1));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    final void loadMovieDetail() {
        // First load; refreshMovieDetail makes the same request through refresh() for pull-down,
        // and both report back through update.
        movieDetailModel.load(getApplicationContext(), movieId, cityId);
    }

    private void refreshMovieDetail() {
        movieDetailModel.refresh(getApplicationContext(), movieId, cityId);
    }

    private void loadComments() {
        commentAdapter.setLoading(true);
        // Comments are keyed by the loaded movie's mdbid rather than movieId, so this needs
        // movieDetail to be set and is only called after a detail load has succeeded.
        commentModel.load(getApplicationContext(), "", String.valueOf(movieDetail.getMovie().getMdbid()), currentPage,
                pageSize);
    }

    private void bindMovieData() {
        refreshList.setVisibility(View.VISIBLE);
        Movie movie = movieDetail.getMovie();
        // 插入图片
        int count = movie.getStages().size();
        photoUrls.clear();
        for (int i = 0; i < count; i++) {
            photoUrls.add(movie.getStages().get(i).getImgbig());
        }
        // 是否有票
        if (movie.getAvailable() == 1) {
            // 在售
            theatreButton.setText(R.string.buy_ticket);
            // The header button and the bottom button always carry the same label: buy ticket when
            // available equals 1, otherwise theatre scheduling.
            bottomButton.setText(R.string.buy_ticket);
        } else {
            // 非在售
            theatreButton.setText(R.string.theatre_scheduling);
            bottomButton.setText(R.string.theatre_scheduling);
        }
        imageLoader.displayImage(movieDetail.getMovie().getImg(), filmImageView, new ImageLoadListener(this));
        scoreView.setText(String.valueOf(movie.getScore()));
        // Only upcoming films show the alarm button; its on/off state comes from the local alarm
        // store, not from the server.
        if (alarmButton.getVisibility() == View.VISIBLE) {
            alarmButton.setSelected(alarmDao.hasAlarm(movieId));
            if (alarmDao.hasAlarm(movieId)) {
                setAlarmOn();
            } else {
                setAlarmOff();
            }
        }

        // The play button appears only when the movie has a preview URL.
        if (TextUtils.isEmpty(movie.getPreplayurl())) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(movie.getTitle())) {
            titleView.setText(R.string.unknown);
        } else {
            titleView.setText(movie.getTitle());
        }
        if (TextUtils.isEmpty(movie.getDirector())) {
            directorView.setText(R.string.unknown);
        } else {
            directorView.setText(movie.getDirector());
        }
        if (TextUtils.isEmpty(movie.getStarring())) {
            actorView.setText(R.string.unknown);
        } else {
            actorView.setText(Html.fromHtml(movie.getStarring()));
        }
        // Box office is shown only for films now showing whose figure exceeds 10000; for example
        // "25000" is formatted and shown, while "8000" hides both the text and its icon.
        if (Float.parseFloat(movie.getBoxoffice()) > 10000 && isShowing) {
            boxOfficeView.setText(StringUtil.formatBoxOffice(movie.getBoxoffice()));
            boxOfficeView.setVisibility(View.VISIBLE);
            boxOfficeIcon.setVisibility(View.VISIBLE);
        } else {
            boxOfficeView.setVisibility(View.GONE);
            boxOfficeIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(movie.getMtype())) {
            movieTypeView.setText(R.string.unknown);
        } else {
            movieTypeView.setText(movie.getMtype());
        }
        if (TextUtils.isEmpty(movie.getTime())) {
            movieTimeView.setText(R.string.unknown);
        } else {
            movieTimeView.setText(movie.getTime());
        }
        // Without a show time, upcoming films (alarm button visible) get the unknown-showing-time
        // text and showing films get the unknown-showing text.
        if (TextUtils.isEmpty(movie.getFruntime())) {
            if (alarmButton.getVisibility() == View.VISIBLE) {
                showTimeView.setText(R.string.default_unknown_showing_time);
            } else {
                showTimeView.setText(R.string.default_unknown_showing);
            }
        } else {
            showTimeView.setText(movie.getFruntime());
        }
        String desc = movie.getDescription();
        // An empty description hides the whole block.
        if (StringUtil.isEmpty(desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            desc = StringUtil.isEmpty(desc) ? getString(R.string.default_unknown_desc) : desc;
            descView.setText(Html.fromHtml(desc));
        }
        // Price and today's cinema and screening counts only apply to films now showing; a price
        // of 0.0 shows "暂无票价", while 35.0 shows "35.0元起".
        if (isShowing) {
            priceView.setText(movie.getPrice() == 0.0f ? "暂无票价" : movie.getPrice() + "元起");
            showInfoView.setText("今天" + movie.getCinemanum() + "家影院 上映" + movie.getCnt() + "场");
        }
        // Refilled in place so the adapter created in initData sees the new stages.
        stages.clear();
        stages.addAll(movie.getStages());
        updatePhotoGrid();
    }

    private void updatePhotoGrid() {
        photoAdapter.notifyDataSetChanged();
        // The grid is a single row with one column per photo; with 3 photos, a 100 px cell and 10
        // px spacing, the width is 3 × 100 + 2 × 10 = 320 px.
        int count = photoAdapter.getCount();
        if (stages.size() > 0) {
            photoContainer.setVisibility(View.VISIBLE);
            int width = getResources().getDimensionPixelSize(R.dimen.detail_photo_wh) * count
                    + (count - 1) * getResources().getDimensionPixelSize(R.dimen.detail_photo_hspacing);
            int height = getResources().getDimensionPixelSize(R.dimen.detail_photo_wh);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            photoGrid.setLayoutParams(params);
            photoGrid.setColumnWidth(Math.round(getResources().getDimension(R.dimen.detail_photo_wh)));
            photoGrid.setHorizontalSpacing(Math.round(getResources().getDimension(R.dimen.detail_photo_hspacing)));
            // Columns keep their fixed width and are not stretched to fill the row.
            photoGrid.setStretchMode(GridView.NO_STRETCH);
            photoGrid.setNumColumns(count);
        } else {
            // With no stages the whole photo block is hidden.
            photoContainer.setVisibility(View.GONE);
        }
    }

    private void setAlarmOn() {
        alarmButton.setSelected(true);
        alarmButton.setText(R.string.alam_ed);
    }

    private void setAlarmOff() {
        alarmButton.setSelected(false);
        alarmButton.setText(R.string.alam_un);
    }

    private void toggleAlarm() {
        // The button stays disabled until update() gets this request's result, so a second tap
        // cannot start an overlapping request.
        alarmButton.setEnabled(false);
        // An unselected button means no alarm yet: the alarm is stored locally and shown as on
        // before the server answers, and update() reverts the button if the call fails.
        if (alarmButton.isSelected() == false) {
            alarmDao.insertAlarm(movieId);
            setAlarmOn();
            alarmAddModel.requestRemind(getApplicationContext(), App.getInstance().getPushUser(getApplicationContext())
                    .getUserId(), movieId);
            // Only adding an alarm is logged; removing one is not.
            statistics.logAlarmAdded("FromInfo");
        } else {
            alarmDao.deleteAlarm(movieId);
            setAlarmOff();
            alarmRemoveModel.unremind(getApplicationContext(), App.getInstance().getPushUser(getApplicationContext())
                    .getUserId(), movieId);
        }
    }

    private void openCinemaList() {
        Intent intent = new Intent(this, MovieCinemaAct.class);
        intent.putExtra("moviename", movieDetail.getMovie().getTitle());
        // movieId must be a numeric string here, because it is passed on as an int.
        intent.putExtra("movieid", Integer.parseInt(movieId));

        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void toggleDescription() {
        // A selected icon means the text is expanded, so this tap collapses it back to 3 lines;
        // otherwise all lines are shown.
        if (descMoreIcon.isSelected()) {
            descView.setMaxLines(3);
            descView.postInvalidate();
        } else {
            descView.setMaxLines(Integer.MAX_VALUE);
            descView.postInvalidate();
        }
        descMoreIcon.setSelected(!descMoreIcon.isSelected());
    }

    private void showNonWifiDialog() {
        // Built once on first use and reused for later non-Wi-Fi plays.
        if (nonWifiDialog == null) {
            createNonWifiDialog();
        }
        nonWifiDialog.show();
    }

    private void createNonWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("正在使用非wifi网络播放，可能会耗费流量资费");
        // One listener handles both the continue and the cancel button.
        NonWifiDialogListener nonWifiListener = new NonWifiDialogListener(this);
        builder.setPositiveButton(R.string.continuePlay, nonWifiListener);
        builder.setNegativeButton(R.string.cancel, nonWifiListener);
        nonWifiDialog = builder.create();
    }

    private void playTrailer() {
        // Without a preview URL only a toast is shown, and nothing is timed or logged.
        if (StringUtil.isEmpty(movieDetail.getMovie().getPreplayurl())) {
            StringUtil.showToast(this, "暂无相关视频信息");
        } else {
            // On Wi-Fi the trailer plays at once; otherwise the user must confirm in the
            // data-usage dialog first.
            if (NetworkUtil.isWifiConnected(this)) {
                Uri uri = Uri.parse(movieDetail.getMovie().getPreplayurl());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                // setType clears any data already on the intent, so setDataAndType is what sets
                // both the URI and the video type together.
                intent.setDataAndType(uri, "video/*");
                // Request code 999 is the one onActivityResult matches to log the play time.
                startActivityForResult(intent, 999);
                playStartTime = System.currentTimeMillis();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                MobclickAgent.onEvent(this, "UM_ForecastPlayTimes");
            } else {
                showNonWifiDialog();
            }
        }
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        // Pull-down restarts paging at 1, turns pull-up off until a full page arrives, and reloads
        // both the detail and the comments.
        currentPage = 1;
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshMovieDetail();
        loadComments();
    }

    @Override
    public void b(PullToRefreshBase refreshView) {
        // Advances to the next 1-based page. The rows are appended in showComments; a failed load
        // steps back in onCommentLoadFailed.
        currentPage++;
        loadComments();
    }

    @Override
    public void finish() {
        super.finish();
        // If the screen was opened from a notification or push ("fromNotify" or "fromFirstPush"
        // extra), closing it opens MainAct instead of leaving the app.
        if (getIntent().getExtras().containsKey("fromNotify")
                || getIntent().getExtras().containsKey("fromFirstPush")) {
            startActivity(new Intent(this, MainAct.class));
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            // 统计播放时长
            playEndTime = System.currentTimeMillis();
            // Elapsed milliseconds are divided down to whole seconds; for example 95400 ms logs as
            // 95.
            int time = (int) (playEndTime - playStartTime) / (1000);
            System.out.println("播放时长总共" + movieDetail.getMovie().getTitle() + time + "秒");

            statistics.logTrailerPlayTime(movieDetail.getMovie().getTitle(), time);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the bottom button and the theatre button both open the cinema
        // list but log different sources.
        switch (v.getId()) {
        case R.id.btnBottom:
            statistics.logCinemaListOpened("FormInfoBottom");
            openCinemaList();
            break;
        case R.id.btnFilmPlay:
            playTrailer();
            break;
        case R.id.btnTheatreScheduling:
            statistics.logCinemaListOpened("FromInfo");
            openCinemaList();
            break;
        case R.id.btnFilmAlam:
            toggleAlarm();
            break;
        case R.id.rltFilmDesc:
            toggleDescription();
            break;
        case R.id.btnFilmPhotoAll:
            openPhotoPage(-1);
            break;
        case R.id.rltBackView:
            finish();
            break;
        case R.id.btnShare:
            // Sharing does nothing until a detail has loaded; without a movie share URL, the app's
            // share URL is used.
            if (movieDetail != null) {
                String wapshare = TextUtils.isEmpty(movieDetail.getMovie().getWapshare()) ? getString(R.string.share_app_url)
                        : movieDetail.getMovie().getWapshare();
                showShareDialog(
                        false,
                        null,
                        movieDetail.getMovie().getTitle() + getString(R.string.movie_share_desc),
                        wapshare, movieDetail.getMovie().getImg());
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_movie_detail);
        cityId = getIntent().getStringExtra("cityid");
        movieId = getIntent().getStringExtra("movieid");
        movieName = getIntent().getStringExtra("moviename");
        // Defaults to true, so a launch without the extra is treated as a film now showing.
        isShowing = getIntent().getBooleanExtra("isShowing", true);

        LogUtil.debug("movieid:" + movieId);
        // With no city id in the intent, the app's current city is used.
        if (TextUtils.isEmpty(cityId)) {
            cityId = App.getInstance().getCity(this)
                    .getCityid();
        }
        // The event logger is created before the views so every click handler can use it.
        statistics = new EventLogger(this);
        initViews();
        initData();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MovieDetailAct");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause.
        MobclickAgent.onPageStart("MovieDetailAct");
        MobclickAgent.onResume(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs for every loader's result, before the branch for that loader.
        if (refreshList.j()) {
            refreshList.k();
        }
        if (observable instanceof MovieDetailModel) {
            // Any detail result, success or failure, ends the initial loading state.
            loadingLayout.setVisibility(View.GONE);
            switch (movieDetailModel.getState()) {
            case -2:
                showNetError(-2);
                break;
            case -1:
                showNetError(-1);
                break;
            case 1:
                // movieDetail is assigned before loadComments, which reads the movie's mdbid from
                // it.
                movieDetail = movieDetailModel.getData();
                netErrorLayout.setVisibility(View.GONE);
                loadComments();
                bindMovieData();
                break;
            }
        } else if (observable instanceof CommentListModel) {
            // Clears the adapter's loading flag before showing either the failure or the new rows.
            commentAdapter.setLoading(false);
            switch (commentModel.getState()) {
            case -2:
                onCommentLoadFailed(-2);
                break;
            case -1:
                onCommentLoadFailed(-1);
                break;
            case 1:
                showComments(commentModel.getData());
                break;
            }
        } else if (observable instanceof AlarmRemindModel) {
            // Re-enables the button that toggleAlarm disabled, whatever the outcome.
            alarmButton.setEnabled(true);
            switch (alarmAddModel.getState()) {
            case -2:
                StringUtil.showToast(getApplicationContext(), getString(R.string.msg_net_error));
                // A failed add puts the button back to "off".
                setAlarmOff();
                break;
            case -1:
                StringUtil.showToast(getApplicationContext(), getString(R.string.msg_net_timeout));
                setAlarmOff();
                break;
            case 1:
                showAddAlarmResult(alarmAddModel.getResult());
                break;
            }
        } else if (observable instanceof UnremindLoader) {
            alarmButton.setEnabled(true);
            switch (alarmRemoveModel.getState()) {
            case -2:
                StringUtil.showToast(getApplicationContext(), getString(R.string.msg_net_error));
                // A failed removal puts the button back to "on".
                setAlarmOn();
                break;
            case -1:
                StringUtil.showToast(getApplicationContext(), getString(R.string.msg_net_timeout));
                setAlarmOn();
                break;
            case 1:
                showRemoveAlarmResult(alarmRemoveModel.getResult());
                break;
            }
        }
    }
}
