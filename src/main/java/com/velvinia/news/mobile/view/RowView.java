package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 选座界面左侧行号，随 SeatView 平移缩放
 */
public class RowView extends View {

	private String[] rows = new String[0];
	private float offsetY;
	private float boxSize;
	private final Paint paint = new Paint();

	public RowView(Context context) {
		this(context, null);
	}

	public RowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#7c8ca1"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
	}

	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
		invalidate();
	}

	/**
	 * 每行的行号，null 为清空
	 */
	public void setRows(String[] rows) {
		this.rows = rows == null ? new String[0] : rows;
		invalidate();
	}

	/**
	 * 座位区顶部位置和每行高度
	 */
	public void setOffset(float offsetY, float boxSize) {
		this.offsetY = offsetY;
		this.boxSize = boxSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float textMiddle = (metrics.ascent + metrics.descent) / 2;
		for (int i = 0; i < rows.length; i++) {
			float centerY = offsetY + i * boxSize + boxSize / 2;
			canvas.drawText(rows[i], getWidth() / 2f, centerY - textMiddle, paint);
		}
	}
}
