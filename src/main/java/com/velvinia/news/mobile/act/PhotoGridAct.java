/*
 * Shows a grid of stage photos passed in the intent under "stages", with the "key_title" extra
 * followed by "剧照" as the header. onCreate reads the extras before initViews, which builds the
 * adapter from them. Pull-to-refresh is turned off, so the wrapped GridView only displays the
 * list. Item clicks go to PhotoItemClickListener2, and the slide animations are overridden for
 * starting and finishing screens.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.PhotoAdapter2;
import com.velvinia.news.mobile.dao.Stage;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAct extends Activity implements View.OnClickListener {
	private RelativeLayout backButton;
	private TextView titleText;
	private PullToRefreshGridView photoGrid;
	/**
	 * Replaced in onCreate by the "key_title" extra before the header is built.
	 */
	private String title = "";
	private List<Stage> stages;
	private GridView gridView;
	private PhotoAdapter2 photoAdapter;
	ArrayList<String> photoUrls;

	private void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tvw_back);
		photoGrid = (PullToRefreshGridView) findViewById(R.id.reGvwFilmPhoto);
		// DISABLED turns off both pull directions, since the list arrives complete in the intent.
		photoGrid.setMode(PullToRefreshBase.Mode.DISABLED);
		titleText.setText(title + " 剧照");
		gridView = photoGrid.getRefreshableView();
		gridView.setOnItemClickListener(new PhotoItemClickListener2(this));
		photoAdapter = new PhotoAdapter2(this, stages);
		gridView.setAdapter(photoAdapter);
		// 设置滚动监听器
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	@Override
	public void finish() {
		super.finish();
		// Slides out to the right, matching the left slide in startActivity.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_grid);
		title = getIntent().getExtras().getString("key_title");
		photoUrls = getIntent().getStringArrayListExtra("photoUrls");
		// The "stages" extra is cast unchecked to a list of Stage. It must be read before
		// initViews, because the adapter is built from this field.
		stages = (List<Stage>)getIntent().getSerializableExtra("stages");
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhotoGridAct");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhotoGridAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
