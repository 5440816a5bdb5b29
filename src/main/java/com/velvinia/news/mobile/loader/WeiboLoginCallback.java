/*
 * Completes a Weibo login for a SinaLoginTask. The reply is decoded with Codec, parsed into an
 * EUser and stored with state 1, or with -1 when parsing yields null. A failed call stores null
 * with -1, or with -2 offline. On success the inner user also becomes App's current user before
 * observers are notified.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class WeiboLoginCallback extends com.d.a.c.a.d_2<String>{

	final SinaLoginTask loginRequest;
	private final Context context;
	
	WeiboLoginCallback(SinaLoginTask loginRequest, Context context) {
		this.loginRequest = loginRequest;
		this.context = context;
	}

	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		System.out.println("微博登陆失败数据");
		if(NetworkUtil.isNetworkAvailable(context)){
			loginRequest.setState(-1);
		}else{
			loginRequest.setState(-2);
		}
		loginRequest.setUser(null);
		loginRequest.setChanged();
		loginRequest.notifyObservers();
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String jsonData = response.a;
		String jsonRequest = Codec.decode(jsonData);
        EUser data = loginRequest.parseUser(jsonRequest);
        System.out.println("微博登陆成功 数据"+jsonRequest);
		if(data != null){
			loginRequest.setState(1);
		}else{
			loginRequest.setState(-1);
		}
		loginRequest.setUser(data);
		// An EUser without an inner user still reports state 1 but leaves App's current user
		// unchanged.
		if(data!=null&&data.getUser()!=null)
			App.getInstance().setUser(data.getUser());
		loginRequest.setChanged();
		loginRequest.notifyObservers();
	}
	
}
