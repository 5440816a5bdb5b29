/*
 * Wraps a matrix-scaled TouchImageView and a centred ProgressBar in a RelativeLayout. setUrl shows
 * the progress bar and loads the image through Universal Image Loader's shared ImageLoader; on
 * completion it stores the bitmap, hands it to the image view and reports it to the PhotoListener.
 * TouchImageView keeps its own scale and Matrix: the scale and gesture detectors feed zoomBy and
 * panning, and fixTranslation runs after each change to keep the image centred or filling the
 * view. canScrollHorizontally tells a parent ViewPager whether a zoomed image can still move
 * before a page turn.
 */
package com.velvinia.news.mobile.imggallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片的缩放视图：载入时显示进度条，载入后可双指缩放、双击放大/还原、放大后拖动平移，单击通知监听器。
 */
public class UrlTouchImageView extends RelativeLayout {

	/** 图片载入（失败时 bitmap 为 null）和单击（未载入时 bitmap 为 null）的监听 */
	public interface PhotoListener {
		void onLoaded(String url, Bitmap bitmap);

		void onTapped(Bitmap bitmap);
	}

	private final TouchImageView imageView;
	private final ProgressBar progressBar;
	/**
	 * Optional; every callback checks it for null.
	 */
	private PhotoListener listener;
	/**
	 * Null until a load completes; passed to onTapped as it is.
	 */
	private Bitmap bitmap;

	public UrlTouchImageView(Context context, AttributeSet attr) {
		super(context, attr);
		imageView = new TouchImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Clicks arrive from TouchImageView.performClick on a confirmed single tap, not from every
		// touch.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTapped(bitmap);
				}
			}
		});
		// Added after the image view so it draws on top of it.
		progressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(progressBar, params);
	}

	public void setPhotoListener(PhotoListener listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		// Shown at the start of each load and hidden again on failure, completion or cancel.
		progressBar.setVisibility(VISIBLE);
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Failure reports the url with a null bitmap; a bitmap from an earlier load, if
				// any, is kept.
				progressBar.setVisibility(GONE);
				if (listener != null) {
					listener.onLoaded(imageUri, null);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(GONE);
				bitmap = loadedImage;
				imageView.setImageBitmap(loadedImage);
				if (listener != null) {
					listener.onLoaded(imageUri, loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// A cancelled load only hides the progress bar; the listener is not told.
				progressBar.setVisibility(GONE);
			}
		});
	}

	/** ImageView 以矩阵显示图片：1 倍时居中适应视图，最大 3 倍。 */
	static class TouchImageView extends ImageView {
		/**
		 * Upper bound for scale; zoomBy clamps every zoom to between 1 and 3 times the fitted
		 * size.
		 */
		private static final float MAX_SCALE = 3f;
		private final Matrix matrix = new Matrix();
		/**
		 * Zoom relative to the fitted image; fit and zoomBy keep it in step with matrix.
		 */
		private float scale = 1f;
		private final ScaleGestureDetector scaleDetector;
		private final GestureDetector gestureDetector;

		TouchImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Pinch factors compound across events, and each one is clamped in zoomBy.
					zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					return true;
				}
			});
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
					// Panning happens only while zoomed in; at scale 1 drags are consumed but move
					// nothing.
					if (scale > 1f) {
						matrix.postTranslate(-dx, -dy);
						fixTranslation();
					}
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					// At scale 1 a double tap doubles the zoom around the tap point; above 1 the
					// factor 1/scale returns to the fitted size, e.g. at scale 2.5 the factor is
					// 0.4.
					zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return performClick();
				}
			});
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			// Any new bitmap resets the zoom and refits.
			fit();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Refits on size change because the first fit can run before the view has a size,
			// leaving an identity matrix.
			fit();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			gestureDetector.onTouchEvent(event);
			// Always consumes touches so both detectors see the whole gesture.
			return true;
		}

		@Override
		public boolean canScrollHorizontally(int direction) {
			if (scale <= 1f) {
				return false;
			}
			RectF rect = imageRect();
			// A negative direction asks whether the image extends past the left edge, a positive
			// one past the right; the one-pixel margin lets the page turn once an edge is within a
			// pixel of the view edge.
			return direction < 0 ? rect.left < -1f : rect.right > getWidth() + 1f;
		}

		private void fit() {
			scale = 1f;
			matrix.reset();
			// Without a drawable or a measured size the matrix stays at identity.
			if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
				// ScaleToFit.CENTER fits the whole image inside the view, keeping its aspect
				// ratio, and centres it; this fitted state is scale 1.
				matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
						new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			}
			setImageMatrix(matrix);
		}

		private void zoomBy(float factor, float focusX, float focusY) {
			// The target is clamped first and the factor recomputed so matrix and scale agree;
			// e.g. at scale 2.5 a factor of 2 gives target 3 and an applied factor of 1.2.
			float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
			factor = target / scale;
			scale = target;
			matrix.postScale(factor, factor, focusX, focusY);
			fixTranslation();
		}

		private RectF imageRect() {
			RectF rect = new RectF();
			if (getDrawable() != null) {
				rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
				// Intrinsic bounds mapped through the current matrix give the on-screen rectangle;
				// it stays empty when there is no drawable.
				matrix.mapRect(rect);
			}
			return rect;
		}

		/** Keeps the image on screen: centred where it is smaller than the view, edge to edge elsewhere. */
		private void fixTranslation() {
			RectF rect = imageRect();
			float dx = 0, dy = 0;
			if (rect.width() <= getWidth()) {
				// Example: view width 1080 and an image 800 wide with left at 0 give dx = 140,
				// centring it.
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}
	}
}
