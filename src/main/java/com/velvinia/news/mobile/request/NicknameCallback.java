/*
 * Completes a nickname change for a NicknameModifier: the body goes through Codec.decrypt, is
 * logged, parsed with parseNickname and stored with setNickname. State is 1 when parsing gives a
 * result and -1 when it gives null. A failed request stores null and sets -1 if connected or -2 if
 * offline, and observers are notified last in each case.
 */
package com.velvinia.news.mobile.request;

import android.content.Context;

import com.velvinia.news.mobile.dao.EModifyNickname;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class NicknameCallback extends com.d.a.c.a.d_2<String> {
	private final Context context;
	final NicknameModifier owner;
	
	NicknameCallback(NicknameModifier owner, Context context) {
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
		owner.setNickname(null);
		owner.setChanged();
		owner.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> entity) {
		String content = Codec.decrypt(entity.a);
		Logger.info(content);
		EModifyNickname nickname = owner.parseNickname(content);
		if (nickname != null) {
			owner.setState(1);
		} else {
			owner.setState(-1);
		}
		owner.setNickname(nickname);
		owner.setChanged();
		owner.notifyObservers();
	}
}
