/*
 * Submits a seat order, either for a logged-in user identified by usercode or for a guest
 * identified by device uuid, and parses the reply into an ETrade. Each submit method cancels the
 * pending call and joins twelve fields in a fixed order into one query string. It passes that
 * string through Codec.encode, URL-encodes it, and appends it as the request parameter. It then
 * POSTs with the parameter set from App.getRequestParams and a callback bound to this task:
 * LoggedInOrderCallback or GuestOrderCallback. The result is held in trade, set by setTrade and
 * read by getResult.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.ETrade;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.Trade;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderTask extends ObserveData{

	private com.d.a.c.c_2<String> request;
	
	private ETrade trade;

	public ETrade getResult() {
		return trade;
	}

	public void setTrade(ETrade trade) {
		this.trade = trade;
	}

	public void cancel(){
		if(request != null){
			request.a(true);
		}
	}
	
	/**
	 * 已登录用户提交订单
	 */
	public void submitByUser(Context context, 
			String sourceid,
			String mpid,
			String mobile,
			String filmlanguage,
			String filmedtion,
			String seatlabel,
			String usercode,
			String movieid,
			String cityid,
			String cinemaid,
			float servicefee,
			String otherdata){
		cancel();
		com.d.a.a_2 requestFactory = new com.d.a.a_2();
		String url = "http://api.film.example/Yxpay/addOrder";    

		//url请求要添加一个网站请求参数
		String param = "";
		// Values are appended as they are, with no escaping, so a value holding & or = changes how
		// the joined string splits into fields.
		param += "sourceid="+sourceid;
		param += "&mpid="+mpid;
		param += "&mobile="+mobile;
		param += "&filmlanguage="+filmlanguage;
		param += "&filmedtion="+filmedtion;
		param += "&seatlabel="+seatlabel;
		param += "&usercode="+usercode;
		param += "&movieid="+movieid;
		param += "&cityid="+cityid;
		param += "&cinemaid="+cinemaid;
		// servicefee is a float turned into text by Java's float rules, so 2.5f becomes 2.5 and 3f
		// becomes 3.0.
		param += "&servicefee="+servicefee;
		param += "&otherdata="+otherdata;	
		Logger.debug("参数："+param);
		System.out.println("已登录下单接口参数"+param);
		param = Codec.encode(param);
		try {
			// If this throws, param keeps the raw Codec output and is still appended to the URL
			// unescaped.
			param = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.debug("编码错误："+e.getMessage());
		}
		url += "?request="+param;

		// Here the parameter set comes straight from App.getRequestParams, not from a fresh set
		// filled with getHeaders as in the other loaders.
		com.d.a.c.d_2 params = App.getInstance().getRequestParams(context);
		request = requestFactory.a(com.d.a.c.b.c_2.a_2.POST, url, params, 
				new LoggedInOrderCallback(this, context));		
	}
	
	/**
	 * 未登录用户提交订单
	 */
	public void submitByDevice(Context context,
			String sourceid,
			String mpid,
			String mobile,
			String filmlanguage,
			String filmedtion,
			String seatlabel,
			String uuid,
			String movieid,
			String cityid,
			String cinemaid,
			float servicefee,
			String otherdata
    		){
		cancel();
		com.d.a.a_2 requestFactory = new com.d.a.a_2();
		String url = "http://api.film.example/Yxpay/addOrder";    
		//url请求要添加一个网站请求参数
		String param = "";
		param += "sourceid="+sourceid;
		param += "&mpid="+mpid;
		param += "&mobile="+mobile;
		param += "&filmlanguage="+filmlanguage;
		param += "&filmedtion="+filmedtion;
		param += "&seatlabel="+seatlabel;
		// The guest variant differs from submitByUser only in sending uuid in the usercode slot
		// and in its callback.
		param += "&uuid="+uuid;
		param += "&movieid="+movieid;
		param += "&cityid="+cityid;
		param += "&cinemaid="+cinemaid;
		param += "&servicefee="+servicefee;
		param += "&otherdata="+otherdata;
		Logger.debug("参数："+param);
		System.out.println("未登录下单接口参数"+"sourceid="+sourceid+"&mpid="+mpid+"&mobile="+mobile+"&filmlanguage="+filmlanguage+"&filmedtion="+filmedtion+"&seatlabel="+seatlabel+"&uuid="+uuid
				+"&movieid="+movieid+"&cityid="+cityid+"&cinemaid="+cinemaid+"&servicefee="+servicefee+"&otherdata="+otherdata);
		param = Codec.encode(param);
		try {
			param = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.debug("编码错误："+e.getMessage());
		}
		url += "?request="+param;
		System.out.println("未登录下单接口"+url);
		com.d.a.c.d_2 params = App.getInstance().getRequestParams(context);
		request = requestFactory.a(com.d.a.c.b.c_2.a_2.POST, url, params, 
				new GuestOrderCallback(this, context));	
	}
	
	/**
	 * The ETrade is created before parsing, so any exception resets it to null. A body that parses
	 * to a null JSONObject throws at getString and also yields null. data is mapped to a Trade
	 * only when non-empty.
	 */
	ETrade parseTrade(String data){
		ETrade eTrade = null;
		if(!TextUtils.isEmpty(data)){
			try {
				eTrade = new ETrade();
				JSONObject json =  JSON.parseObject(data);
				eTrade.setRes(JSON.parseObject(json.getString("res"), Res.class));
				eTrade.setMessage(json.getString("message"));
				eTrade.setMsgcode(json.getString("msgcode"));	
				String info = json.getString("data");
				
				if(!TextUtils.isEmpty(info))
					eTrade.setTrade(JSON.parseObject(info, Trade.class));
				
			} catch (Exception e) {
				Logger.error(e.getMessage());
				eTrade = null;	
			}
		}
		return eTrade;
	}
	
}
