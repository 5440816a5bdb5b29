/*
 * Observable holder of one cancellable request handle; cancel does nothing while the handle is
 * null.
 */
package com.velvinia.news.mobile.loader;

import com.velvinia.news.mobile.dao.ObserveData;

/**
 * 可取消的请求
 */
public class PayMethodLoader extends ObserveData {

private com.d.a.c.c_2<String> request;
	
	/**
	 * 取消上次的请求
	 */
	public void cancel(){
		if(this.request != null){
			this.request.a(true);
		}
	}
}
