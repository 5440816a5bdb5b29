/*
 * GridView that asks for its full content height rather than the height its parent offers. This
 * lets it sit inside a scrolling container and show every row instead of scrolling on its own.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class XGridView extends GridView {
    public XGridView(Context context) {
        super(context);
    }

    public XGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 父控件给GridView的measureSpec中保存了屏幕的高度。
        // 为了不让GridView给自己（孩子）的MeasureSpec也设定一个高度为屏幕高度，需要自定义一个高度。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The height is replaced with an AT_MOST spec of Integer.MAX_VALUE >> 2, the largest size
        // that fits in the 30 bits a MeasureSpec leaves for size. So the grid can take the full
        // height of all its rows; the width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
