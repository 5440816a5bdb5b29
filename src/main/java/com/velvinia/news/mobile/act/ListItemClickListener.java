/*
 * Toggles a tapped row's content text between a three-line preview and its full length. The
 * TextView's selected flag records which of the two states it is in.
 */
package com.velvinia.news.mobile.act;

import android.text.Layout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;

/**
 *  说明：点击条目展开或收起内容
 */
class ListItemClickListener implements AdapterView.OnItemClickListener{

	final MovieDetailAct movieDetailAct;
	
	ListItemClickListener(MovieDetailAct movieDetailAct){
		this.movieDetailAct = movieDetailAct;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int v_pos,
			long id) {
		// Rows whose id is -1, such as list headers, are skipped.
		if(id != -1){
			TextView tView = (TextView)view.findViewById(R.id.tvwContent);
			//判断当前是否部分展开，如已展开，则进行收起
			if(tView.isSelected()){
				tView.setMaxLines(3);
				tView.setSelected(false);
				tView.postInvalidate();
			}else{
				Layout layout = tView.getLayout();
				if(layout != null){
					int nLineCount = layout.getLineCount();
					if(nLineCount > 0){
						// The row expands only when the last laid-out line is ellipsized, meaning
						// the text was cut. A text that fits in three lines stays unselected and
						// unchanged.
						if(layout.getEllipsisCount(nLineCount - 1) > 0){
							tView.setMaxLines(Integer.MAX_VALUE);
							tView.setSelected(true);
							tView.postInvalidate();
						}
					}
				}
			}
		}
	}
}
