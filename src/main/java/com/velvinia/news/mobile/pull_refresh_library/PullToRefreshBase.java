/*
 * Stacks a header LoadingLayout, a FrameLayout around the refreshable view, and a footer in one
 * LinearLayout. onInterceptTouchEvent starts a drag once the finger passes the touch slop while
 * the subclass reports the matching end ready. onTouchEvent then feeds each move to pullEvent,
 * which divides the travel by FRICTION and moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH.
 * Lifting in RELEASE_TO_REFRESH with a listener set enters REFRESHING, which updates the loading
 * layouts and then calls the listener. Every state change goes through setState. mode holds the
 * ends allowed, and currentMode holds the end in use.
 */
package com.velvinia.news.mobile.pull_refresh_library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.pull_refresh_library.internal.LoadingLayout;

/**
 * 下拉刷新控件的基类：一个 LinearLayout，依次放头部（LoadingLayout）、可刷新的 View、底部。
 * 头部和底部平时隐藏；在可刷新 View 的顶端下拉（或底端上拉）时显示，拉过头部的高度后松开即进入刷新状态并通知监听器，
 * onRefreshComplete 之后恢复。setRefreshing 可由代码发起刷新。
 *
 * @param <T> 可刷新的 View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 松开即刷新所需的最小拉动距离（dp），头部尚未量出高度时使用。
	 */
	private static final int MIN_PULL_DP = 48;

	/**
	 * 拉动距离与手指移动距离之比。
	 */
	private static final float FRICTION = 2.0f;

	/**
	 * 可刷新的 View。
	 */
	protected T refreshableView;

	/**
	 * Holds the refreshable view and any empty view. It takes the remaining space between header
	 * and footer.
	 */
	private FrameLayout refreshableViewWrapper;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	/**
	 * mode is the configured set of ends. currentMode is the single end in use, with BOTH resolved
	 * to start or end.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;

	/**
	 * Starts true and no method here changes it, so showRefreshingView's reveal depends only on
	 * doScroll and layoutVisibilityChangesEnabled.
	 */
	private boolean showViewWhileRefreshing = true;
	private boolean scrollingWhileRefreshingEnabled;
	/**
	 * Cleared by disableLoadingLayoutVisibilityChanges and set back to true on every reset.
	 */
	private boolean layoutVisibilityChangesEnabled = true;

	/**
	 * At most one of the two listeners is set: each setter clears the other.
	 */
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private int touchSlop;
	/**
	 * Along a horizontal layout these hold X positions, since position() follows the orientation.
	 */
	private float initialY;
	private float lastY;
	private boolean beingDragged;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// This abstract method runs during construction, before any subclass field initialisers,
		// so its implementation must not read subclass fields. The same holds for
		// createRefreshableView below.
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// Values outside 0–4 fall back to PULL_FROM_START.
			mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
		footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
		boolean vertical = getOrientation() == VERTICAL;
		// super.addView is required here, because this class's own addView forwards children into
		// the refreshable view.
		super.addView(headerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero size with weight 1 along the orientation lets the wrapper fill whatever header and
		// footer leave.
		super.addView(refreshableViewWrapper, -1, vertical
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
				: new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			if (background != null) {
				refreshableView.setBackgroundDrawable(background);
			}
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
			scrollingWhileRefreshingEnabled = a.getBoolean(
					R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
		}
		// Subclasses read the array before it is recycled; it must not be touched after recycle.
		handleStyledAttributes(a);
		a.recycle();

		// Sets currentMode from mode and hides both ends, since nothing is refreshing yet.
		updateUIForMode();
	}

	/**
	 * 布局文件里写在本控件内的子 View 放进可刷新的 View（如 ScrollView 的内容）。
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children declared inside this view in XML arrive through this method. A refreshable view
		// that is not a ViewGroup makes them throw.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	/**
	 * 滚动方向。
	 */
	public abstract Orientation getPullToRefreshScrollDirection();

	/**
	 * 创建可刷新的 View（构造时调用一次）。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的 View 是否在顶端（可以下拉）。
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 可刷新的 View 是否在底端（可以上拉）。
	 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * 子类读取自己的样式属性。
	 */
	protected void handleStyledAttributes(TypedArray array) {
	}

	/**
	 * 创建头部（PULL_FROM_START）或底部（PULL_FROM_END）。
	 */
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		// Created hidden. Pulls and refreshes make it visible later.
		LoadingLayout layout = new LoadingLayout(context, mode, attrs);
		layout.setVisibility(View.GONE);
		return layout;
	}

	/**
	 * 给定两端的 LoadingLayout 合在一起。
	 */
	protected LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Only ends that the current mode shows are added. For example, PULL_FROM_START with both
		// flags true yields just the header.
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart && mode.showHeaderLoadingLayout()) {
			proxy.addLayout(headerLayout);
		}
		if (includeEnd && mode.showFooterLoadingLayout()) {
			proxy.addLayout(footerLayout);
		}
		return proxy;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * 可刷新 View 外面的 FrameLayout（空视图也放在这里）。
	 */
	final FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	protected final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	protected final int getHeaderSize() {
		return headerLayout.getContentSize();
	}

	protected final int getFooterSize() {
		return footerLayout.getContentSize();
	}

	public final Mode getMode() {
		return mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final State getState() {
		return state;
	}

	public final void setMode(Mode mode) {
		// Setting the same mode again does nothing.
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	public final boolean getShowViewWhileRefreshing() {
		return showViewWhileRefreshing;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isPullToRefreshEnabled() {
		// DISABLED and MANUAL_REFRESH_ONLY switch off touch pulls. Refreshing from code still
		// works.
		return mode.permitsPullToRefresh();
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	/**
	 * isRefreshing()
	 */
	public final boolean j() {
		return isRefreshing();
	}

	/**
	 * 刷新结束：头部/底部收起。
	 */
	public final void onRefreshComplete() {
		// Ignored unless refreshing, so a second call does nothing.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * onRefreshComplete()
	 */
	public final void k() {
		onRefreshComplete();
	}

	/**
	 * 由代码发起刷新：显示头部并通知监听器。
	 */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			// A refresh already in progress is left alone. doScroll is passed through to
			// showRefreshingView.
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	final void setState(State newState, boolean... params) {
		// The state is stored before the switch. A listener reached from showRefreshingView
		// therefore already sees isRefreshing() as true, and can call onRefreshComplete.
		state = newState;
		switch (state) {
			case RESET:
				resetHeader();
				break;
			case PULL_TO_REFRESH:
				loadingLayoutFor(currentMode).pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				loadingLayoutFor(currentMode).releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				// No extra argument means true. setRefreshing(false) is how a refresh starts
				// without revealing the active end.
				showRefreshingView(params.length == 0 || params[0]);
				break;
		}
	}

	private LoadingLayout loadingLayoutFor(Mode m) {
		// PULL_FROM_END and MANUAL_REFRESH_ONLY use the footer; every other mode uses the header.
		return m == Mode.PULL_FROM_END || m == Mode.MANUAL_REFRESH_ONLY ? footerLayout : headerLayout;
	}

	/**
	 * 进入刷新状态：头部（或底部）显示进度；doScroll 时把它露出来。最后通知监听器。
	 */
	protected void showRefreshingView(boolean doScroll) {
		// Each end the mode shows enters its refreshing look, visible or not.
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.refreshing();
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.refreshing();
		}
		// The active end is revealed only when doScroll is true and visibility changes are
		// enabled.
		if (doScroll && showViewWhileRefreshing && layoutVisibilityChangesEnabled) {
			LoadingLayout layout = loadingLayoutFor(currentMode);
			layout.refreshing();
			layout.setVisibility(View.VISIBLE);
		}
		// The listener is called last, after the loading layouts are updated. This applies to
		// manual refreshes as well as touch ones.
		callRefreshListener();
	}

	/**
	 * 回到初始状态：头部、底部复原并收起。
	 */
	protected void resetHeader() {
		beingDragged = false;
		layoutVisibilityChangesEnabled = true;
		headerLayout.reset();
		footerLayout.reset();
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		// smoothScrollTo jumps straight to the value with scrollTo and does not animate.
		smoothScrollTo(0);
	}

	/**
	 * 之后的刷新/复原不再改头部、底部的显示与否（子类自己显示列表内的那一份时用）。
	 */
	protected final void disableLoadingLayoutVisibilityChanges() {
		layoutVisibilityChangesEnabled = false;
	}

	protected final void setHeaderScroll(int value) {
		if (getOrientation() == VERTICAL) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	protected final void smoothScrollTo(int scrollValue) {
		setHeaderScroll(scrollValue);
	}

	private void callRefreshListener() {
		// onRefreshListener takes priority. onRefreshListener2 is called only when currentMode is
		// PULL_FROM_START or PULL_FROM_END; under MANUAL_REFRESH_ONLY neither of its methods runs.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void updateUIForMode() {
		// BOTH starts as PULL_FROM_START until a drag toward the end switches it.
		currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
		// Ends stay visible during a refresh, so changing mode does not hide a running one.
		if (!isRefreshing()) {
			headerLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		}
	}

	private boolean isReadyForPull() {
		// DISABLED and MANUAL_REFRESH_ONLY never count as ready.
		switch (mode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullStart() || isReadyForPullEnd();
			default:
				return false;
		}
	}

	private float position(MotionEvent event) {
		return getOrientation() == VERTICAL ? event.getY() : event.getX();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		// Lifting or cancelling ends any drag. Release handling itself happens in onTouchEvent.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		// Once dragging, every later move is taken from the child.
		if (action != MotionEvent.ACTION_DOWN && beingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// 刷新中且不许滚动时吃掉移动事件
				if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
					return true;
				}
				if (isReadyForPull()) {
					// Measured from the ACTION_DOWN position. For example, with a 16 px slop, a 20
					// px move down gives diff 20, which starts a pull from the start if the list
					// is at its top.
					final float diff = position(event) - lastY;
					if (Math.abs(diff) > touchSlop) {
						if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
							// Only lastY moves here. initialY stays at the down point, so the pull
							// distance includes the slop already travelled.
							lastY = position(event);
							beingDragged = true;
							if (mode == Mode.BOTH) {
								currentMode = Mode.PULL_FROM_START;
							}
						} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
							lastY = position(event);
							beingDragged = true;
							if (mode == Mode.BOTH) {
								currentMode = Mode.PULL_FROM_END;
							}
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					// Positions are recorded only when ready. Otherwise a stale lastY from the
					// last gesture is kept.
					lastY = initialY = position(event);
					beingDragged = false;
				}
				break;
			}
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false on ACTION_DOWN means Android sends this view no further events
				// for that gesture.
				if (isReadyForPull()) {
					lastY = initialY = position(event);
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (beingDragged) {
					lastY = position(event);
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (beingDragged) {
					beingDragged = false;
					// A release past the threshold refreshes only when a listener exists. Without
					// one it falls through to RESET.
					if (state == State.RELEASE_TO_REFRESH
							&& (onRefreshListener != null || onRefreshListener2 != null)) {
						setState(State.REFRESHING, true);
						return true;
					}
					// A refresh started during the drag, e.g. by setRefreshing, is kept rather
					// than reset.
					if (isRefreshing()) {
						return true;
					}
					setState(State.RESET);
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 拉动中：露出对应的一端，拉过其高度后提示“松开刷新”。
	 */
	private void pullEvent() {
		// Example: a 200 px finger travel gives distance 100. If the header's content size is 0
		// and density is 2, the threshold is 96, so the state becomes RELEASE_TO_REFRESH.
		final float distance = Math.abs(initialY - lastY) / FRICTION;
		LoadingLayout layout = loadingLayoutFor(currentMode);
		if (layoutVisibilityChangesEnabled && layout.getVisibility() != View.VISIBLE) {
			layout.setVisibility(View.VISIBLE);
		}
		// During a refresh, only visibility is updated and the state does not change.
		if (isRefreshing()) {
			return;
		}
		int threshold = layout.getContentSize();
		if (threshold <= 0) {
			threshold = (int) (MIN_PULL_DP * getResources().getDisplayMetrics().density);
		}
		if (distance >= threshold) {
			// Each state is set only on a change, so the LoadingLayout hears once per threshold
			// crossing.
			if (state != State.RELEASE_TO_REFRESH) {
				setState(State.RELEASE_TO_REFRESH);
			}
		} else if (state != State.PULL_TO_REFRESH) {
			setState(State.PULL_TO_REFRESH);
		}
	}

	/**
	 * 刷新方式。
	 */
	public static enum Mode {

		/** 不可下拉刷新 */
		DISABLED(0x0),

		/** 在顶端下拉 */
		PULL_FROM_START(0x1),

		/** 在底端上拉 */
		PULL_FROM_END(0x2),

		/** 两端都可以 */
		BOTH(0x3),

		/** 只由代码发起 */
		MANUAL_REFRESH_ONLY(0x4);

		private final int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.intValue) {
					return value;
				}
			}
			// Unknown values map to PULL_FROM_START, the same as the field default.
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			// MANUAL_REFRESH_ONLY counts as showing the footer, matching loadingLayoutFor.
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/**
	 * 滚动方向。
	 */
	public static enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/**
	 * 刷新状态。
	 */
	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/**
	 * 刷新监听。
	 */
	public static interface OnRefreshListener<V extends View> {

		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 分别监听下拉和上拉。a/b 是 onPullDownToRefresh/onPullUpToRefresh 的另一种写法，实现其中一种即可。
	 */
	public static interface OnRefreshListener2<V extends View> {

		/**
		 * The default forwards to a, and onPullUpToRefresh forwards to b. An implementer overrides
		 * one name of each pair; overriding neither makes the refresh do nothing.
		 */
		default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
			a(refreshView);
		}

		default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
			b(refreshView);
		}

		/**
		 * onPullDownToRefresh
		 */
		default void a(PullToRefreshBase<V> refreshView) {
		}

		/**
		 * onPullUpToRefresh
		 */
		default void b(PullToRefreshBase<V> refreshView) {
		}
	}
}
