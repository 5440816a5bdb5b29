package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Seat;

import java.util.ArrayList;
import java.util.List;

/**
 * 选座视图：按行列画出座位（可选、已售、已选），点击选座/取消，拖动平移，双指缩放。
 * 座位状态：-1 走廊（不画），0 已售（不可选），1 可选；null 不画。
 * 同时驱动左侧行号（RowView）、上方影厅名（ColumnView）和缩略图数据。
 */
public class SeatView extends View {

	/**
	 * 选座监听
	 */
	public interface SeatSelectionListener {
		void onSeatSelected(Seat seat);

		void onSeatDeselected(Seat seat);

		void onSelectionLimitReached(int max);
	}

	/**
	 * 平移、缩放监听
	 */
	public interface SeatRefreshListener {
		void onScrollChanged(float scrollX, float scrollY);
	}

	private Seat[][] seats;
	private int rows;
	private int columns;
	private final List<Seat> selectedSeats = new ArrayList<Seat>();

	private int selectNum;
	private int minBoxSize = 20;
	private int maxBoxSize = 80;
	/** 适配宽度时的座位格大小，缩放比例以它为 1 */
	private float baseBoxSize;
	private float boxSize;
	/** 座位区左上角相对于视图的位置 */
	private float offsetX;
	private float offsetY;

	private ColumnView columnView;
	private RowView rowView;
	private SeatSelectionListener selectionListener;
	private SeatRefreshListener refreshListener;

	private Bitmap thumbBitmap;
	private int thumbCellSize;

	private Drawable saleDrawable;
	private Drawable soldDrawable;
	private Drawable selectedDrawable;
	private final Paint thumbPaint = new Paint();

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public SeatView(Context context) {
		this(context, null);
	}

	public SeatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		saleDrawable = getResources().getDrawable(R.drawable.siteicn);
		soldDrawable = getResources().getDrawable(R.drawable.sold_siteicn);
		selectedDrawable = getResources().getDrawable(R.drawable.seleted_siteicn);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onSeatTapped(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveBy(-distanceX, -distanceY);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setMinBoxSize(int minBoxSize) {
		this.minBoxSize = minBoxSize;
	}

	public void setMaxBoxSize(int maxBoxSize) {
		this.maxBoxSize = maxBoxSize;
	}

	public void setColumnView(ColumnView columnView) {
		this.columnView = columnView;
	}

	public void setRowView(RowView rowView) {
		this.rowView = rowView;
	}

	public void setOnSeatItemSelectedListener(SeatSelectionListener listener) {
		this.selectionListener = listener;
	}

	public void setOnRefreshSeatViewListener(SeatRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 设置座位数据，null 表示清空；已选座位一并清空
	 */
	public void setDataSeat(Seat[][] seats) {
		this.seats = seats;
		selectedSeats.clear();
		rows = seats == null ? 0 : seats.length;
		columns = 0;
		for (int i = 0; i < rows; i++) {
			if (seats[i] != null && seats[i].length > columns) {
				columns = seats[i].length;
			}
		}
		if (rowView != null) {
			String[] labels = new String[rows];
			for (int i = 0; i < rows; i++) {
				labels[i] = rowLabel(i);
			}
			rowView.setRows(labels);
		}
		thumbCellSize = columns == 0 ? 0 : Math.max(2, Math.min(8, 160 / columns));
		baseBoxSize = 0;
		layoutSeats();
		refreshThumb();
		invalidate();
	}

	private String rowLabel(int row) {
		if (seats[row] != null) {
			for (Seat seat : seats[row]) {
				if (seat != null && seat.rownum != null) {
					return seat.rownum;
				}
			}
		}
		return "";
	}

	/**
	 * 按视图宽度确定初始座位大小，座位区水平居中
	 */
	private void layoutSeats() {
		if (getWidth() == 0 || columns == 0) {
			return;
		}
		baseBoxSize = Math.max(minBoxSize, Math.min(maxBoxSize, getWidth() / (float) columns));
		boxSize = baseBoxSize;
		offsetX = (getWidth() - columns * boxSize) / 2f;
		offsetY = 0;
		clampOffsets();
		notifyMoved();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutSeats();
		invalidate();
	}

	/** 座位区小于视图时居中，否则不能拖出视图 */
	private void clampOffsets() {
		float contentWidth = columns * boxSize;
		float contentHeight = rows * boxSize;
		if (contentWidth <= getWidth()) {
			offsetX = (getWidth() - contentWidth) / 2f;
		} else {
			offsetX = Math.min(0, Math.max(getWidth() - contentWidth, offsetX));
		}
		if (contentHeight <= getHeight()) {
			offsetY = 0;
		} else {
			offsetY = Math.min(0, Math.max(getHeight() - contentHeight, offsetY));
		}
	}

	private void moveBy(float dx, float dy) {
		if (baseBoxSize == 0) {
			return;
		}
		offsetX += dx;
		offsetY += dy;
		clampOffsets();
		notifyMoved();
		invalidate();
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (baseBoxSize == 0) {
			return;
		}
		float newSize = Math.max(minBoxSize, Math.min(maxBoxSize, boxSize * factor));
		float real = newSize / boxSize;
		offsetX = focusX - (focusX - offsetX) * real;
		offsetY = focusY - (focusY - offsetY) * real;
		boxSize = newSize;
		clampOffsets();
		notifyMoved();
		invalidate();
	}

	/** 通知行号、影厅名和缩略图 */
	private void notifyMoved() {
		if (rowView != null) {
			rowView.setOffset(offsetY, boxSize);
		}
		if (columnView != null && columnView.getMeasuredHeight() > 0) {
			columnView.setCenterX(offsetX + columns * boxSize / 2f);
		}
		if (refreshListener != null) {
			refreshListener.onScrollChanged(offsetX, offsetY);
		}
	}

	private void onSeatTapped(float x, float y) {
		if (seats == null || boxSize == 0) {
			return;
		}
		int col = (int) Math.floor((x - offsetX) / boxSize);
		int row = (int) Math.floor((y - offsetY) / boxSize);
		if (row < 0 || row >= rows || seats[row] == null || col < 0 || col >= seats[row].length) {
			return;
		}
		Seat seat = seats[row][col];
		if (seat == null || seat.status != 1) {
			return;
		}
		if (selectedSeats.contains(seat)) {
			selectedSeats.remove(seat);
			if (selectionListener != null) {
				selectionListener.onSeatDeselected(seat);
			}
		} else if (selectedSeats.size() >= selectNum) {
			if (selectionListener != null) {
				selectionListener.onSelectionLimitReached(selectNum);
			}
			return;
		} else {
			selectedSeats.add(seat);
			if (selectionListener != null) {
				selectionListener.onSeatSelected(seat);
			}
		}
		refreshThumb();
		notifyMoved();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (seats == null) {
			return;
		}
		if (baseBoxSize == 0) {
			layoutSeats();
		}
		int pad = Math.max(1, (int) (boxSize / 10));
		for (int i = 0; i < rows; i++) {
			if (seats[i] == null) {
				continue;
			}
			for (int j = 0; j < seats[i].length; j++) {
				Drawable d = drawableFor(seats[i][j]);
				if (d != null) {
					int left = (int) (offsetX + j * boxSize);
					int top = (int) (offsetY + i * boxSize);
					d.setBounds(left + pad, top + pad, (int) (left + boxSize) - pad, (int) (top + boxSize) - pad);
					d.draw(canvas);
				}
			}
		}
	}

	private Drawable drawableFor(Seat seat) {
		if (seat == null || seat.status == -1) {
			return null;
		}
		if (seat.status == 0) {
			return soldDrawable;
		}
		return selectedSeats.contains(seat) ? selectedDrawable : saleDrawable;
	}

	/** 缩略图：每个座位一个色块 */
	private void refreshThumb() {
		if (rows == 0 || columns == 0) {
			thumbBitmap = null;
			return;
		}
		thumbBitmap = Bitmap.createBitmap(getThumbSeatBitmapWidth(), getThumbSeatBitmapHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumbBitmap);
		for (int i = 0; i < rows; i++) {
			if (seats[i] == null) {
				continue;
			}
			for (int j = 0; j < seats[i].length; j++) {
				Seat seat = seats[i][j];
				if (seat == null || seat.status == -1) {
					continue;
				}
				if (seat.status == 0) {
					thumbPaint.setColor(Color.GRAY);
				} else if (selectedSeats.contains(seat)) {
					thumbPaint.setColor(Color.rgb(0xff, 0x8c, 0x00));
				} else {
					thumbPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
				}
				canvas.drawRect(j * thumbCellSize + 1, i * thumbCellSize + 1, (j + 1) * thumbCellSize - 1,
						(i + 1) * thumbCellSize - 1, thumbPaint);
			}
		}
	}

	public Bitmap getThumbSeatBitmap() {
		return thumbBitmap;
	}

	public int getThumbSeatBitmapWidth() {
		return columns * thumbCellSize;
	}

	public int getThumbSeatBitmapHeight() {
		return rows * thumbCellSize;
	}

	/** 缩略图像素 / 座位区像素（缩放比例为 1 时） */
	public float getThumbScale() {
		return baseBoxSize == 0 ? 0 : thumbCellSize / baseBoxSize;
	}

	/** 当前缩放比例 */
	public float getScale() {
		return baseBoxSize == 0 ? 1 : boxSize / baseBoxSize;
	}

	/** 可见区域在缩略图上的宽度 */
	public float getThumbRectWidth() {
		return getWidth() * getThumbScale() / getScale();
	}

	/** 可见区域在缩略图上的高度 */
	public float getThumbRectHeight() {
		return getHeight() * getThumbScale() / getScale();
	}
}
