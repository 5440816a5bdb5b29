package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvinia.news.mobile.adapter.PinnedHeaderAdapter;

/**
 * 分组列表：当前分组的标题固定画在列表顶部，下一组的标题到达时把它推上去。
 * 适配器须实现 PinnedSectionSource（如 PinnedHeaderAdapter）。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 分组数据源：标题行的位置、位置所属的分组和分组标题视图。
	 */
	public static interface PinnedSectionSource {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionView(int section, View convertView, ViewGroup parent);

		int getSectionViewType(int section);

		int getCount();
	}

	private OnScrollListener onScrollListener;
	private PinnedSectionSource adapter;
	private View currentHeader;
	private int currentHeaderViewType = 0;
	private float headerOffset;
	private int currentSection = -1;
	private int widthMode;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		currentHeader = null;
		currentSection = -1;
		this.adapter = adapter instanceof PinnedSectionSource ? (PinnedSectionSource) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (adapter == null || adapter.getCount() == 0 || firstVisibleItem < getHeaderViewsCount()) {
			currentHeader = null;
			headerOffset = 0.0f;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(View.VISIBLE);
			}
			return;
		}
		int first = firstVisibleItem - getHeaderViewsCount();
		int section = adapter.getSectionForPosition(first);
		int viewType = adapter.getSectionViewType(section);
		currentHeader = getSectionHeaderView(section, currentHeaderViewType != viewType ? null : currentHeader);
		currentHeaderViewType = viewType;
		headerOffset = 0.0f;
		// 下一组的标题顶到固定标题时，固定标题随之上移；已滚到顶部之上的标题行隐藏，只显示固定的那个。
		for (int i = first; i < first + visibleItemCount && i < adapter.getCount(); i++) {
			if (adapter.isSectionHeader(i)) {
				View header = getChildAt(i - first);
				if (header == null) {
					continue;
				}
				float headerTop = header.getTop();
				float pinnedHeight = currentHeader.getMeasuredHeight();
				header.setVisibility(View.VISIBLE);
				if (pinnedHeight >= headerTop && headerTop > 0) {
					headerOffset = headerTop - header.getHeight();
				} else if (headerTop <= 0) {
					header.setVisibility(View.INVISIBLE);
				}
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private View getSectionHeaderView(int section, View oldView) {
		boolean shouldLayout = section != currentSection || oldView == null;
		View view = adapter.getSectionView(section, oldView, this);
		if (view != oldView) {
			// 固定标题只是画出来的，不接收点击。
			view.setOnTouchListener(new TouchLogListener(this));
		}
		if (shouldLayout) {
			ensurePinnedHeaderLayout(view, true);
			currentSection = section;
		}
		return view;
	}

	private void ensurePinnedHeaderLayout(View header, boolean forceLayout) {
		if (header.isLayoutRequested() || forceLayout) {
			int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			header.measure(widthSpec, heightSpec);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (adapter == null || currentHeader == null) {
			return;
		}
		int saveCount = canvas.save();
		canvas.translate(0, headerOffset);
		canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
		currentHeader.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
	}

	/**
	 * 把列表位置换成（分组，组内位置）：标题行调 onHeaderClick，其余调 onChildClick。列表头视图不算在内。
	 */
	public static abstract class PinnedHeaderClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
			if (listAdapter instanceof HeaderViewListAdapter) {
				listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			}
			PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) listAdapter;
			int position = rawPosition - ((ListView) adapterView).getHeaderViewsCount();
			if (position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			if (adapter.isSectionHeader(position)) {
				onHeaderClick(adapterView, view, section, id);
			} else {
				onChildClick(adapterView, view, section, adapter.getPositionInSection(position), id);
			}
		}

		public abstract void onChildClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onHeaderClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
