/*
 * Shows the service agreement. onCreate hides the function button, sets the title and fills a text
 * view with the UTF-8 contents of the asset serviceInfo.txt. The back row uses a listener object
 * given this activity. finish adds a slide-out animation, and pause and resume report the page to
 * analytics under tag.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ServiceProtocolAct extends Activity {
	private RelativeLayout rltBackView;
	private TextView naviTitle;
	private TextView protocolText;
	/**
	 * Used as the analytics page name in both onPause and onResume so each start has a matching
	 * end.
	 */
	private final String tag = "ServiceProtocolAct";

	/**
	 * 读asset txt
	 */
	private String readAssetText(String text) {
		// Sizes the buffer from available() and fills it with one read call. Any failure is
		// printed and leaves the empty string, so the page shows blank text rather than crashing.
		// The finally block closes the stream whether or not reading worked.
		String ret = "";
		InputStream is = null;
		try {
			is = getResources().getAssets().open(text);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			ret = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_info);
		rltBackView = (RelativeLayout) findViewById(R.id.rltBackView);
		rltBackView.setOnClickListener(new ProtocolBackListener(ServiceProtocolAct.this));
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		naviTitle = (TextView) findViewById(R.id.tvwNaviTitle);
		naviTitle.setText(R.string.navi_protocol);
		protocolText = (TextView) findViewById(R.id.service_into);
		protocolText.setText(readAssetText("serviceInfo.txt"));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

}
