/*
 * Requests seat data for one show and parses the reply into an ESeatInfo holding res, message,
 * msgcode, the ticket, the seat list and otherdata. load builds and encodes the query and hands it
 * to a fresh client with a SeatCallback. That callback calls parseSeatInfo and setSeatInfo, so
 * getSeatInfo reflects the latest reply.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.ESeatInfo;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.SeatInfo;
import com.velvinia.news.mobile.dao.TicketInfo;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SeatLoader extends ObserveData {
	private com.d.a.c.c_2<String> request;

	/**
	 * An empty string returns null without entering the try. A null top-level parse throws at
	 * result.getString, and like any exception it resets the value to null. When data is absent,
	 * the ticket, seats and otherdata stay unset.
	 */
	ESeatInfo parseSeatInfo(String json) {
		ESeatInfo seatinfo = null;
		if (!TextUtils.isEmpty(json))

			try {
				seatinfo = new ESeatInfo();
				JSONObject result = JSON.parseObject(json);
				Res res = JSON.parseObject(result.getString("res"),
						Res.class);
				seatinfo.setRes(res);
				seatinfo.setMessage(result.getString("message"));
				seatinfo.setMsgcode(result.getString("msgcode"));
				JSONObject data = JSON.parseObject(result
						.getString("data"));
				if (data != null) {
					TicketInfo ticketInfo = JSON.parseObject(data
							.getString("ticket"), TicketInfo.class);
					seatinfo.setTicket(ticketInfo);
					List<SeatInfo> infos = JSON.parseArray(data
							.getString("seatList"), SeatInfo.class);
					seatinfo.setSeatInfos(infos);
					seatinfo.setOtherdata(data.getString("otherdata"));
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				seatinfo = null;
			}
		return seatinfo;
	}

	private ESeatInfo seatInfo;

	public SeatLoader() {
	}

	public ESeatInfo getSeatInfo() {
		return seatInfo;
	}

	/**
	 * For sourceid "1", mpid "2" and infoid "3", the plain string is "sourceid=1&mpid=2&infoid=3".
	 * It goes through Codec.encode and then URL encoding as the request parameter. If encoding
	 * throws, the POST goes ahead without the query.
	 */
	public void load(Context context, String sourceid, String mpid,
			String infoid) {
		cancel();
		com.d.a.a_2 client = new com.d.a.a_2();
		com.d.a.c.d_2 headers = new com.d.a.c.d_2();
		String url = "http://api.filmtickets.example/Yxpay/getSeat";
		String param1 = "sourceid=" + sourceid + "&mpid=" + mpid
				+ "&infoid=" + infoid;
		String param = Codec.encode(param1);
		try {
			url = url + "?request=" + URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		System.out.println("座位请求参数：" + param1);
		System.out.println("座位请求：" + url);
		headers.a(App.getInstance().getHeaders(context));
		request = client.a(com.d.a.c.b.c_2.a_2.POST,
				url, headers, new SeatCallback(this, context));
	}

	public void setSeatInfo(ESeatInfo seatInfo) {
		this.seatInfo = seatInfo;
	}

	public void cancel() {
		if (request != null)
			request.a(true);
	}
}
