/*
 * Loads one page of comments, optionally filtered by user and movie, and parses them into an
 * EComment. load records the requested page before sending, so observers can read it through
 * getPage when the result arrives, then issues a GET with pi, ps and the optional filters as plain
 * query parameters. CommentCallback receives the response; parseComment and setComment turn it
 * into the result read through getData.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.Comment;
import com.velvinia.news.mobile.dao.EComment;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Logger;

public class CommentListModel extends ObserveData {
	private EComment comment;
	private com.d.a.c.c_2<String> handle;
	private int pageIndex;
	
	EComment parseComment(String json) {
		// Empty input yields null; on any parse error the partial result is dropped and null
		// returned.
		EComment comment = null;
		
		if(!TextUtils.isEmpty(json)) {
			try {
				// Created before parsing, so a valid object without data still yields an EComment
				// carrying only res, message and msgcode.
				comment = new EComment();
				JSONObject root = JSON.parseObject(json);
				comment.setRes(JSON.parseObject(root.getString("res"), Res.class));
				comment.setMessage(root.getString("message"));
				comment.setMsgcode(root.getString("msgcode"));
				JSONObject data = JSON.parseObject(root.getString("data"));
				if(data != null) {
					comment.setCount(data.getInteger("count"));
					comment.setPi(data.getInteger("pi"));
					comment.setPs(data.getInteger("ps"));
					comment.setComments(JSON.parseArray(data.getString("cmts"), Comment.class));
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				comment = null;
			}
		}
		
		return comment;
	}
	
	public EComment getData() {
		return comment;
	}

	public int getPage() {
		return pageIndex;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void load(Context ctx, String usercode, String movieId, int pageIndex, int pageSize) {
		cancel();
		// Stored before the request goes out, so getPage reports the page of the pending request;
		// e.g. load(…, 3, 20) makes getPage return 3 at once.
		setPageIndex(pageIndex);
		
		com.d.a.a_2 client = new com.d.a.a_2();
		
		StringBuffer url = new StringBuffer("http://api.example/Yx/comment");
		url.append("?");
		// Values are appended without URL encoding, and usercode and movieid only when non-empty;
		// e.g. page 2, size 10, movie 55 gives "?pi=2&ps=10&movieid=55".
		url.append("pi=" + pageIndex);
		url.append("&ps=" + pageSize);
		if(!TextUtils.isEmpty(usercode)) {
			url.append("&usercode=" + usercode);
		}
		if(!TextUtils.isEmpty(movieId)) {
			url.append("&movieid=" + movieId);
		}
		
		Logger.debug(url.toString());
		
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(ctx));     
        
        handle = client.a(com.d.a.c.b.c_2.a_2.GET, url.toString(), params, new CommentCallback(this, ctx));
	}
	
	public void setComment(EComment comment) {
		this.comment = comment;
	}

	public void cancel() {
        if (handle != null) {
            handle.a(true);
        }
    }
	
}
