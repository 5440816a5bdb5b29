/*
 * Lists the user's own comments, one row per Comment, showing the time, the related movie name and
 * the text. Rows are reused through a view holder. Each bind reads the comment again by position
 * from the list passed in at construction, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Comment;
import com.velvinia.news.mobile.util.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> comments;

	public CommentAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}
	/**
	 * Typed lookup used by getItem and getView; the position must be within the list.
	 */
	public Comment getComment(int position) {
		return comments.get(position);
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_comment_item, null);
			holder = new CommentViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.ctime);
			holder.movieNameView = (TextView) convertView.findViewById(R.id.tvwMovieName);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// The creation time is narrowed to int before StringUtils.formatDate formats it. A space
		// and a fixed label are then appended.
		holder.timeView.setText(StringUtils.formatDate(getComment(position).getCtime().intValue())+" 评论");
		// The movie name is wrapped in the Chinese book-title marks 《 and 》.
		holder.movieNameView.setText("《"+getComment(position).getRelatename()+"》");
		holder.contentView.setText(getComment(position).getContent());
		return convertView;
	}

	class CommentViewHolder {
		TextView timeView;
		TextView movieNameView;
		TextView contentView;
	}
}
