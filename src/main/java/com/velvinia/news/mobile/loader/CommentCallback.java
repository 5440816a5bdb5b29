/*
 * Handles the comment-list response for CommentListModel: the text is parsed through the owner, a
 * non-null EComment sets state 1 and anything else -1, and the error handler sets -1 or -2 by
 * connectivity and clears the comment.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EComment;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class CommentCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final CommentListModel owner;

	CommentCallback (CommentListModel owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 error, String msg) {
		if (NetworkUtil.isConnected(context)) {
			owner.setState(-1);
		} else {
			owner.setState(-2);
		}
		
		owner.setComment(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String text = response.a;
		Logger.debug(response.a);

		EComment comment = owner.parseComment(text);
		if (comment != null) {
			owner.setState(1);
		} else {
			owner.setState(-1);
		}

		// Set on both outcomes, so a failed parse replaces any earlier comment with null.
		owner.setComment(comment);
		owner.setChanged();
		owner.notifyObservers();
	}
}
