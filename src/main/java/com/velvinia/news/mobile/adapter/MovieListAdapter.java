/*
 * Renders movie rows in one of two modes chosen by listType: 0 for films now showing, 1 for
 * upcoming ones. One row layout holds both modes' views, and getView shows or hides them. The
 * adapter also observes two alarm tasks, registered in the constructor; update turns their state
 * into a toast and redraws the list so reminder buttons re-read the alarm store. Taps go to
 * listener classes that hold this adapter. PlayClickListener reads its context and statistics and
 * calls showPlayWarning when the device is not on wifi. That method rebuilds the confirmation
 * dialog for the current movie each time.
 */
package com.velvinia.news.mobile.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.MovieCinemaAct;
import com.velvinia.news.mobile.cinema.AlarmDao;
import com.velvinia.news.mobile.dao.AlarmResult;
import com.velvinia.news.mobile.dao.Movie;
import com.velvinia.news.mobile.loader.AlarmRemindModel;
import com.velvinia.news.mobile.loader.UnremindLoader;
import com.velvinia.news.mobile.util.EventTracker;
import com.velvinia.news.mobile.util.StringUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 电影列表数据适配器
 */
public class MovieListAdapter extends BaseAdapter implements Observer {

	/**
	 * Held by reference; getCount and getMovie read it directly, so it must not change between a
	 * redraw and the list's next layout pass.
	 */
	private List<Movie> movies;
	/**
	 * Defaults to 0 (now showing). A value other than 0 or 1 binds only the shared poster, play
	 * and recommendation views and leaves mode-specific views as a recycled row had them.
	 */
	private int listType;
	/**
	 * Package-private so the click listeners in this package can reach it. openMovieCinema casts
	 * it to Activity, so it must be one.
	 */
	Context context;
	EventTracker statistics;
	protected ImageLoader imageLoader;
	private DisplayImageOptions posterOptions;
	private LayoutInflater inflater;
	/**
	 * Replaced on every showPlayWarning call, so it always belongs to the most recently tapped
	 * movie.
	 */
	private AlertDialog alertDialog;
	/**
	 * Queried during binding to decide each upcoming movie's reminder state.
	 */
	AlarmDao alarmStore;
	private com.d.a.a_2 analytics;
	AlarmRemindModel addAlarmTask;
	UnremindLoader removeAlarmTask;

	public MovieListAdapter(List<Movie> movies, Context context) {

		this.movies = movies;
		this.context = context;
		this.statistics = new EventTracker(context);
		this.imageLoader = ImageLoader.getInstance();
        // resetViewBeforeLoading(true) clears a recycled poster before the new one loads, so the
        // wrong film's image is never left showing.
        this.posterOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_defaultposter)
                .showImageForEmptyUri(R.drawable.list_defaultposter).showImageOnFail(R.drawable.list_defaultposter)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();

		this.alarmStore = new AlarmDao(context);
		this.analytics=new com.d.a.a_2();
		// Both tasks report back through update(). The adapter subscribes here, once, for its
		// whole lifetime.
		addAlarmTask = new AlarmRemindModel(context);
		addAlarmTask.addObserver(this);
		removeAlarmTask = new UnremindLoader(context);
		removeAlarmTask.addObserver(this);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A result code of 0 means success; any other code is reported as failure.
	 */
	private void showAddAlarmResult(AlarmResult result) {

		if (result.getRes().getResult() == 0)
			StringUtils.showShortToast(context, context.getString(R.string.add_alarm_success));
		else
			StringUtils.showShortToast(context, context.getString(R.string.add_alarm_failed));
	}

	/**
	 * Passes the title and id as the "moviename" and "movieid" extras, then replaces the default
	 * transition with a slide-left animation.
	 */
	void openMovieCinema(Movie movie) {
		Intent intent = new Intent(context, MovieCinemaAct.class);
        intent.putExtra("moviename", movie.getTitle());
        intent.putExtra("movieid", movie.getMovieId());
        context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	/**
	 * Building the dialog again on every call binds its listener to this movie and URL, not to the
	 * movie from the first tap.
	 */
	final void showPlayWarning(String url, Movie movie) {

		// 每次按当前影片重建对话框
		this.buildPlayWarningDialog(url, movie);

		this.alertDialog.show();
	}

	private void showRemoveAlarmResult(AlarmResult result) {

		if (result.getRes().getResult() == 0)
			StringUtils.showShortToast(context, context.getString(R.string.remove_alarm_success));
		else
			StringUtils.showShortToast(context, context.getString(R.string.remove_alarm_failed));
	}

	/**
	 * One ForecastPlayListener instance is given to both buttons, together with this adapter, the
	 * movie and the URL.
	 */
	private void buildPlayWarningDialog(String playUrl, Movie currentMovie) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("正在使用非wifi网络播放，可能会耗费流量资费");

		ForecastPlayListener listener = new ForecastPlayListener(this, currentMovie, playUrl);
		builder.setPositiveButton(R.string.continuePlay, listener);
		builder.setNegativeButton(R.string.cancel, listener);
		this.alertDialog = builder.create();
	}

	/**
	 * Only stores the mode; rows already on screen keep their layout until the list is redrawn.
	 */
	public void setListType(int listType) {

		this.listType = listType;
	}

	public Movie getMovie(int arg0) {
		return movies.get(arg0);
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int postion) {
		return getMovie(postion);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		MovieViewHolder holder;


        if (v == null) {
			// New rows look up every view once and store the holder as the tag; recycled rows read
			// it back.
			v = this.inflater.inflate(R.layout.item_movie_list, null);

			holder = new MovieViewHolder();
			holder.posterView = (ImageView) v.findViewById(R.id.ivwFilmImg);
			holder.playView = (ImageView) v.findViewById(R.id.ivwPlay);
			holder.alarmButton = (Button) v.findViewById(R.id.btnTimeNotify);
			holder.nameView = (TextView) v.findViewById(R.id.tvwFilmName);
			holder.scoreView = (TextView) v.findViewById(R.id.tvwFilmScore);
			holder.recommendView = (TextView) v.findViewById(R.id.tvwRecommand);
            holder.upComingRecommendView = (TextView) v.findViewById(R.id.tvwUpComingRecommand);
            holder.boxOfficeView = (TextView) v.findViewById(R.id.tvwBoxOffice);
            holder.showTimeLayout=(LinearLayout)v.findViewById(R.id.lltFilmShowTime);
            holder.upComingLayout=(LinearLayout)v.findViewById(R.id.lltUpComingRecommand);
            holder.showTimeView=(TextView)v.findViewById(R.id.tvwFilmShowTime);
			holder.showInfoView=(TextView)v.findViewById(R.id.tvwFilmShowInfo);
            holder.boxOfficeIcon=(ImageView)v.findViewById(R.id.PiaoFangicon);
            holder.upShowingNameLayout=(RelativeLayout)v.findViewById(R.id.lltUpshowingName);
            holder.showingNameLayout=(RelativeLayout)v.findViewById(R.id.lltShowingName);
            holder.upScoreView=(TextView)v.findViewById(R.id.tvwUpFilmScore);
            holder.upNameView=(TextView)v.findViewById(R.id.tvwUpFilmName);
			v.setTag(holder);
		} else {
			holder = (MovieViewHolder) v.getTag();
		}


        Movie movie = this.getMovie(position);
		this.imageLoader.displayImage(movie.getImg(), holder.posterView, posterOptions);
		// A null or empty title becomes "" so a recycled row does not keep an old name.
		String movieName = "";
		movieName = movie.getTitle();
		movieName = TextUtils.isEmpty(movieName) ? "" : movieName;

		String playUrl = movie.getPreplayurl();
		// The listener is attached even when the URL is blank. It then shows a toast itself, but
		// the icon is hidden in that case.
		holder.playView.setOnClickListener(new PlayClickListener(this, playUrl, movie));

	// INVISIBLE rather than GONE, so the row layout keeps the icon's space either way.
	if( StringUtils.isBlank(movie.getPreplayurl()))
	{
		holder.playView.setVisibility(View.INVISIBLE);
	}else{
		holder.playView.setVisibility(View.VISIBLE);
	}

        String starring = movie.getStarring();
		String recommand = movie.getRecommand();
		if (TextUtils.isEmpty(recommand) || recommand.equals("null"))
			recommand = context.getResources().getString(R.string.film_actor) + Html.fromHtml(starring);
		holder.recommendView.setText(Html.fromHtml(recommand));
        holder.upComingRecommendView.setText(Html.fromHtml(recommand));

        // 正在上映
        if (listType == 0)
        {
            // Box office must be a numeric string, since parseFloat throws otherwise. Below 10000,
            // for example "9500", the box-office figure, icon and recommendation are hidden and
            // the upcoming-style recommendation layout is shown instead. At "25000" the formatted
            // figure is shown.
            if(Float.parseFloat(movie.getBoxoffice())<10000 )
            {
                holder.boxOfficeView.setVisibility(View.INVISIBLE);
                holder.boxOfficeIcon.setVisibility(View.INVISIBLE);
                holder.recommendView.setVisibility(View.INVISIBLE);
                holder.upComingLayout.setVisibility(View.VISIBLE);
            }else
            {
                holder.boxOfficeView.setText(StringUtils.formatLargeNumber(movie.getBoxoffice()));
                holder.boxOfficeView.setVisibility(View.VISIBLE);
                holder.boxOfficeIcon.setVisibility(View.VISIBLE);
                holder.recommendView.setVisibility(View.VISIBLE);
                holder.upComingLayout.setVisibility(View.INVISIBLE);
            }

            // Now-showing rows use the larger button text; upcoming rows set the smaller size, so
            // every bind must set one of the two.
            holder.alarmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.movie_item_btn_text_big));

            holder.showingNameLayout.setVisibility(View.VISIBLE);
            holder.upShowingNameLayout.setVisibility(View.INVISIBLE);
            holder.showTimeLayout.setVisibility(View.INVISIBLE);
            holder.showInfoView.setVisibility(View.VISIBLE);
            // Shows how many cinemas are screening the film today.
            holder.showInfoView.setText("今天有"+movie.getCinemanum()+"家影院上映");


            holder.nameView.setText(movieName);
            holder.scoreView.setText(StringUtils.formatOneDecimal(movie.getScore().floatValue()));
			// An availability of 0 labels the button as "view schedule"; any other value labels it
			// as buy ticket.
			if(movie.getAvailable()==0){
				holder.alarmButton.setText("查看排期");
			}else{
				holder.alarmButton.setText(context.getString(R.string.buy_ticket));
			}

            //购票按钮响应方法
            holder.alarmButton.setOnClickListener(new MovieClickListener(this,movie));


        } else if (listType == 1) { // 即将上映
            // Upcoming mode flips every visibility set by the now-showing branch, because a
            // recycled row may come from that mode.
            holder.showingNameLayout.setVisibility(View.INVISIBLE);
            holder.upShowingNameLayout.setVisibility(View.VISIBLE);
            holder.showTimeLayout.setVisibility(View.VISIBLE);
            holder.upComingLayout.setVisibility(View.VISIBLE);
            holder.showInfoView.setVisibility(View.INVISIBLE);

            holder.boxOfficeView.setVisibility(View.INVISIBLE);
            holder.boxOfficeIcon.setVisibility(View.INVISIBLE);
            holder.recommendView.setVisibility(View.INVISIBLE);
            holder.upComingRecommendView.setVisibility(View.VISIBLE);


            holder.upNameView.setText(movieName);

            holder.upScoreView.setText(StringUtils.formatOneDecimal(movie.getScore().floatValue()));

            // An empty release-time string falls back to a localized "unknown" text.
            String showTime = movie.getFruntime();
            if (TextUtils.isEmpty(showTime))
                showTime = context.getResources().getString(R.string.default_unknown_showing_time);

            // Everything up to and including the first 年 is dropped. A value of the form "A年B" is
            // shown as "B".
            if(showTime.contains("年")) {
                int hIndex = showTime.indexOf("年");
                showTime = showTime.substring(hIndex + 1);
            }
            holder.showTimeView.setText(showTime);
            holder.alarmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.movie_item_btn_text_small));
            //提醒按钮响应方法
            holder.alarmButton.setOnClickListener(new ReminderClickListener(this,holder));
            // The button's tag carries the movie id for the reminder listener; the holder itself
            // is handed to that listener.
            holder.alarmButton.setTag(movie.getMovieId());
            // The selected state and the label both come from whether the alarm store holds an
            // entry for this id as a string.
            holder.alarmButton.setSelected(alarmStore.hasAlarm(String.valueOf(movie.getMovieId())));
			if(alarmStore.hasAlarm(String.valueOf(movie.getMovieId()))){
				holder.alarmButton.setText(R.string.alam_ed);
			}else{
				holder.alarmButton.setText(R.string.alam_un);
			}


        }
        return v;
    }


		/**
		 * State 1 reports the task's result, -1 shows a timeout toast, -2 shows a network-error
		 * toast, and any other state shows nothing. The list is redrawn in every case.
		 */
		@Override
		public void update(Observable observable, Object data) {
			// The state is read from the adapter's own task field; the observable only decides
			// which of the two tasks is meant.
			if (observable instanceof AlarmRemindModel) {
				switch (addAlarmTask.getState()) {
				case 1:
					AlarmResult result = addAlarmTask.getResult();
					showAddAlarmResult(result);
					break;
				case -1:
					StringUtils.showShortToast(context, context.getString(R.string.msg_net_timeout));
					break;
				case -2:
					StringUtils.showShortToast(context, context.getString(R.string.msg_net_error));
					break;
				default:
					break;
				}
			} else if (observable instanceof UnremindLoader) {
				switch (removeAlarmTask.getState()) {
				case 1:
					AlarmResult result = removeAlarmTask.getResult();
					showRemoveAlarmResult(result);
					break;
				case -1:
					StringUtils.showShortToast(context, context.getString(R.string.msg_net_timeout));
					break;
				case -2:
					StringUtils.showShortToast(context, context.getString(R.string.msg_net_error));
					break;
				default:
					break;
				}
			}
			// The redraw makes getView query alarmStore again, so reminder labels and selection
			// follow the latest add or remove.
			this.notifyDataSetChanged();
		}


		/**
		 * Holds the views of both display modes from one row layout; getView decides which of them
		 * are visible.
		 */
		class MovieViewHolder {
			private ImageView posterView;
			private ImageView playView;
			/**
			 * This one button serves both modes: it is the ticket button now showing and the
			 * reminder button for upcoming films, with a different label, text size and listener
			 * in each.
			 */
			Button alarmButton;
			private TextView nameView;
			private TextView scoreView;
            private LinearLayout showTimeLayout;
            private LinearLayout upComingLayout;
            private TextView showTimeView;
			private TextView showInfoView;
            private ImageView boxOfficeIcon;
            private TextView upComingRecommendView;
            private RelativeLayout showingNameLayout;
            private RelativeLayout upShowingNameLayout;
            private TextView upScoreView;
            private TextView upNameView;
			private TextView recommendView;
			private TextView boxOfficeView;
		}
}
