/*
 * Turns a list of comments into list rows. When the list is empty it shows one placeholder row
 * instead: a load error, a loading indicator or a "no comments" notice, chosen from two flags the
 * caller sets. Every row inflates one layout that holds all four panels, and getView makes exactly
 * one of them visible. The flag setters only store values, so the caller has to trigger a redraw
 * before a new state shows. Avatars load asynchronously through the shared ImageLoader singleton.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Comment;
import com.velvinia.news.mobile.util.StringUtils;
import com.velvinia.news.mobile.view.CircleImageView;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read its size on every call, so changes
     * the caller makes appear on the next redraw.
     */
    private List<Comment> comments;
    private Context context;
    /**
     * When the list is empty, this flag wins over loading: an error panel is shown even if loading
     * is also true.
     */
    private boolean showError = false;
    private boolean loading = false;
    protected ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public CommentAdapter2(Context context, List<Comment> comments) {

        this.context = context;
        this.comments = comments;
        this.imageLoader = ImageLoader.getInstance();
        // One placeholder drawable covers the loading, empty-URL and failure cases. Bitmaps are
        // cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
        // instead of four.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.still_defaultstill)
                .showImageForEmptyUri(R.drawable.still_defaultstill)
                .showImageOnFail(R.drawable.still_defaultstill)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * Only stores the flag; the placeholder row changes on the next getView, after the caller
     * refreshes the list.
     */
    public void setLoadFailed(boolean showError) {
        this.showError = showError;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so the placeholder has a slot: 0 comments gives 1, and
        // 3 comments gives 3.
        return comments.size() > 0 ? comments.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // getView only calls this when the list is non-empty, because position 0 of the one
        // placeholder row has no comment behind it.
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Inflated once per new row; recycled rows reuse the holder stored as the tag and skip
            // every findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.film_comment_item, null);

            holder = new ViewHolder();
            holder.noCommentView = convertView.findViewById(R.id.ileNoComment);
            holder.netErrorView = convertView.findViewById(R.id.ileNetError);
            holder.loadingView = convertView.findViewById(R.id.ileLoading);
            holder.commentView = convertView.findViewById(R.id.rltCommentView);
            holder.userFace = (CircleImageView) convertView.findViewById(R.id.ivwUserFace);
            holder.userName = (TextView) convertView.findViewById(R.id.tvwUserName);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvwContent);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvwCtime);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The priority is error, then loading, then no comments, and the comment panel stays
        // hidden in all three cases.
        if (comments.size() <= 0) {
            holder.commentView.setVisibility(View.GONE);
            if (showError) {
                holder.loadingView.setVisibility(View.GONE);
                holder.netErrorView.setVisibility(View.VISIBLE);
                holder.noCommentView.setVisibility(View.GONE);
                ((TextView) holder.netErrorView.findViewById(R.id.tvwNetErrorNotice)).setText("评论获取失败");
                ((TextView) holder.netErrorView.findViewById(R.id.tvwNetErrorDesc)).setText("请稍候重试");
            } else {
                holder.netErrorView.setVisibility(View.GONE);

                if (loading) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.noCommentView.setVisibility(View.GONE);
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.noCommentView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Every placeholder is hidden explicitly because a recycled row may still be showing
            // one from an earlier empty state.
            holder.netErrorView.setVisibility(View.GONE);
            holder.noCommentView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.commentView.setVisibility(View.VISIBLE);

            Comment comment = (Comment) this.getItem(position);
            imageLoader.displayImage(comment.getUser_face(), holder.userFace, displayOptions);

            String uname = comment.getUser();
            // Null or empty names become "" so a recycled row never keeps the previous user's
            // name.
            uname = TextUtils.isEmpty(uname) ? "" : uname;
            holder.userName.setText(uname);

            String content = comment.getContent();
            content = TextUtils.isEmpty(content) ? "" : content;
            // The content is parsed as HTML, so markup in a comment is rendered as styled text
            // rather than shown as raw tags.
            holder.contentView.setText(Html.fromHtml(content));

            // The timestamp is narrowed to int before formatting, and an empty formatted result is
            // replaced by "".
            String ctime = StringUtils.formatTime(comment.getCtime()
                    .intValue());
            ctime = TextUtils.isEmpty(ctime) ? "" : ctime;
            holder.timeView.setText(ctime);
        }

        return convertView;
    }

    /**
     * Caches the placeholder panels and the comment fields of one inflated row so rebinding does
     * no view lookups.
     */
    class ViewHolder {
        View noCommentView;
        View netErrorView;
        View loadingView;
        View commentView;
        CircleImageView userFace;
        TextView userName;
        TextView contentView;
        TextView timeView;
    }
}
