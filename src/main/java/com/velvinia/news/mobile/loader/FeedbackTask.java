/*
 * Sends feedback text and a contact value to the feedback endpoint as one GET request. request
 * cancels any pending call and joins the two values as comment=...&email=.... It passes that
 * string through Codec.encode and URL-encodes the result as the single request parameter. It then
 * hands the URL, the app headers and a FeedbackCallback bound to this task to the HTTP client,
 * whose returned handle is kept for cancel.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EFeedback;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackTask extends ObserveData {

	private com.d.a.c.c_2<String> request;
	private EFeedback feedback;

	public EFeedback getResult() {
		return feedback;
	}

	public void request(Context context, String content, String contact) {
		cancel();
		com.d.a.a_2 httpClient = new com.d.a.a_2();
		String baseUrl = "http://api.movieapp.example/Func/retroaction";
		// If URL encoding throws, finalUrl keeps the bare base URL, so the GET goes out with no
		// request parameter.
		String finalUrl = baseUrl;
		String params2 = Codec.encode("comment=" + content + "&email=" + contact);
		System.out.println("意见反馈内容：comment=" + content + "&email=" + contact);
		try {
			finalUrl = baseUrl + "?request="
					+ URLEncoder.encode(params2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(e.getMessage());
		}
		com.d.a.c.d_2 params = new com.d.a.c.d_2();
		params.a(App.getInstance().getHeaders(context));
		request = httpClient.a(com.d.a.c.b.c_2.a_2.GET, finalUrl, params,
				new FeedbackCallback(this, context));
	}

	public void setFeedback(EFeedback feedback) {
		this.feedback = feedback;
	}

	public void cancel() {
		if (request != null) {
			request.a(true);
		}
	}

}
