/*
 * Header or footer shown while pulling. The constructor inflates the vertical layout, picks the
 * pull, release and refreshing labels by mode, applies any background and text colours from the
 * styled attributes, and ends in the reset state. Callers move it through pullToRefresh,
 * releaseToRefresh and refreshing, then back to reset; each of these sets the text and the arrow's
 * rotation or visibility. hideAllViews and showInvisibleViews toggle what is drawn without
 * changing the label or rotation.
 */
package com.velvinia.news.mobile.pull_refresh_library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.Mode;

/**
 * 下拉刷新的头部/底部：箭头（或进度圈）和提示文字，随状态切换。
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * The child views are looked up by id in pull_to_refresh_header_vertical. If an id is missing,
	 * the field is null and later state calls fail.
	 */
	private final View innerLayout;
	private final ImageView headerImage;
	private final ProgressBar headerProgress;
	private final TextView headerText;
	private final TextView subHeaderText;

	/**
	 * Fixed at construction; reset and pullToRefresh both show pullLabel.
	 */
	private final CharSequence pullLabel;
	private final CharSequence refreshingLabel;
	private final CharSequence releaseLabel;

	public LoadingLayout(Context context, Mode mode, TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		innerLayout = findViewById(R.id.fl_inner);
		headerImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) findViewById(R.id.pull_to_refresh_text);
		subHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);

		// 底部的文字说“加载更多”，头部的说“刷新”
		if (mode == Mode.PULL_FROM_END) {
			pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}

		// attrs may be null, in which case the look from the inflated layout is kept.
		if (attrs != null) {
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
				Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
				if (background != null) {
					setBackgroundDrawable(background);
				}
			}
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
				ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
				if (colors != null) {
					headerText.setTextColor(colors);
				}
			}
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
				ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
				if (colors != null) {
					subHeaderText.setTextColor(colors);
				}
			}
		}
		// Puts the views into a known start state whatever the XML defaults are: pull label, arrow
		// visible at 0 degrees, progress GONE.
		reset();
	}

	/**
	 * 高度（头部/底部完全显示时占的像素）。
	 */
	public final int getContentSize() {
		// Uses the inner layout's laid-out height, so the result is 0 until a layout pass has run.
		return innerLayout.getHeight();
	}

	/**
	 * 下拉中，还没到松开刷新的距离。
	 */
	public final void pullToRefresh() {
		headerText.setText(pullLabel);
		// Rotation 0 is the arrow as drawn; releaseToRefresh turns it by 180 degrees, and this
		// call or reset turns it back.
		headerImage.setRotation(0);
	}

	/**
	 * 已到松开即刷新的距离。
	 */
	public final void releaseToRefresh() {
		headerText.setText(releaseLabel);
		headerImage.setRotation(180);
	}

	/**
	 * 正在刷新：进度圈代替箭头。
	 */
	public final void refreshing() {
		headerText.setText(refreshingLabel);
		// INVISIBLE keeps the arrow's space in the layout; reset makes it visible again.
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 回到初始样子。
	 */
	public final void reset() {
		// Undoes both refreshing and releaseToRefresh: pull label, unrotated visible arrow, and
		// progress removed with GONE.
		headerText.setText(pullLabel);
		headerImage.setRotation(0);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
	}

	/**
	 * 隐藏文字和图标（布局仍占位）。
	 */
	public final void hideAllViews() {
		// Only VISIBLE views are changed, so a progress bar that is GONE after reset stays GONE.
		if (headerText.getVisibility() == View.VISIBLE) {
			headerText.setVisibility(View.INVISIBLE);
		}
		if (headerProgress.getVisibility() == View.VISIBLE) {
			headerProgress.setVisibility(View.INVISIBLE);
		}
		if (headerImage.getVisibility() == View.VISIBLE) {
			headerImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 把 hideAllViews 隐藏的文字和图标再显示出来。
	 */
	public final void showInvisibleViews() {
		// Only INVISIBLE views are shown, so views that are GONE are left as they are.
		if (headerText.getVisibility() == View.INVISIBLE) {
			headerText.setVisibility(View.VISIBLE);
		}
		if (headerProgress.getVisibility() == View.INVISIBLE) {
			headerProgress.setVisibility(View.VISIBLE);
		}
		if (headerImage.getVisibility() == View.INVISIBLE) {
			headerImage.setVisibility(View.VISIBLE);
		}
	}
}
