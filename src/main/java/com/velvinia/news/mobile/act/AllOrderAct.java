/*
 * Shows the user's orders in a two-tab pager, with radio buttons and a sliding underline kept in
 * step with the pager. onCreate builds the title bar and views, sizes the underline, then creates
 * an OrderModel, observes it and starts loading user extra data. The load uses the logged-in
 * user's code and token, or the device id as a session when nobody is logged in. When the model
 * reports state 1 with a zero result code and a non-null user extra, message 111 goes to the
 * handler that both tab fragments also hold.
 */
package com.velvinia.news.mobile.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EUserExtra;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.dao.UserExtra;
import com.velvinia.news.mobile.fragment.OkOrderFragment;
import com.velvinia.news.mobile.fragment.PayOrderFragment;
import com.velvinia.news.mobile.model.OrderModel;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * 控制全部定单所有行为
 * 
 */
public class AllOrderAct extends FragmentActivity implements ViewPager.OnPageChangeListener,
	View.OnClickListener, RadioGroup.OnCheckedChangeListener, Observer {
    
    private RelativeLayout backView;
    private TextView titleView;
    
    private ViewPager pager;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Public static, so other classes can reach these widgets without an instance; each onCreate
     * overwrites them with the newest activity's views.
     */
    public static RadioGroup orderGroup;
    public static RadioButton okRadio;
    public static RadioButton payRadio;
    // 记录当前选中位置
    private int currentPage;
    private ImageView underline;
    private int screenWidth;
    UserExtra userExtra;
    
    /** model */
    private OrderModel orderModel;
    
    /**
     * Built at field initialisation so it exists before the adapter creates fragments and passes
     * it to them.
     */
    private Handler handler = new OrderHandler(this);
    
    private void onUserExtraLoaded(EUserExtra eUserExtra) {
	// A notification goes out only for result code 0 with a non-null user extra; a null res or a
	// nonzero code changes nothing on screen, though userExtra is still overwritten whenever the
	// wrapper is non-null.
	if (eUserExtra != null) {
	    Res res = eUserExtra.getRes();
	    userExtra = eUserExtra.getUserExtra();
	    if (res != null && res.getResult() == 0 && userExtra != null) {
		notifyOrdersLoaded();
	    }
	}
    }
    
    private void loadOrders(String userCode, String token) {
	// Both values must be non-empty; otherwise no load starts and update is never called.
	if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(token)) {
	    orderModel.loadUserExtra(this, userCode, token);
	}
    }
    
    private void loadOrdersBySession(String session) {
	if (!TextUtils.isEmpty(session)) {
	    orderModel.loadUserExtra(this, session);
	}
    }
    
    private void initTitleBar() {
	backView = (RelativeLayout) findViewById(R.id.rltBackView);
	backView.setOnClickListener(this);
	titleView = (TextView) findViewById(R.id.tvwNaviTitle);
	titleView.setText("电影票");
	findViewById(R.id.btnFunc).setVisibility(View.GONE);
    }
    
    private void initViews() {
	orderGroup = (RadioGroup) findViewById(R.id.rgpOrder);
	okRadio = (RadioButton) findViewById(R.id.rbnOrderOK);
	payRadio = (RadioButton) findViewById(R.id.rbnOrderPay);
	orderGroup.setOnCheckedChangeListener(this);
	underline = (ImageView) findViewById(R.id.ivUnderLine);
	pager = (ViewPager) findViewById(R.id.vprOrder);
	pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
	pager.setAdapter(pagerAdapter);
	pager.setOnPageChangeListener(this);
    }
    
    final void initOrderModel() {
	orderModel = new OrderModel();
	orderModel.addObserver(this);
	loadUserOrders();
    }
    
    /**
     * 加载用户订单
     */
    void loadUserOrders() {
	User user = App.getInstance().getLoginUser();
	if (user != null) {
	    loadOrders(user.getUsercode(), user.getToken());
	} else {
	    loadOrdersBySession(DeviceUtil.getDeviceId(this));
	}
    }
    
    /**
     * 通知订单列表加载完毕
     */
    private void notifyOrdersLoaded() {
	// The same handler instance is given to both tab fragments in getItem.
	handler.sendEmptyMessage(111);
    }
    
    private void initIndicatorWidth() {
	DisplayMetrics dm = new DisplayMetrics();
	getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	screenWidth = dm.widthPixels;
	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) underline
		.getLayoutParams();
	// Half the width because there are exactly two tabs; for example, a 1080 px screen gives a 540
	// px underline.
	layoutParams.width = screenWidth / 2;
	underline.setLayoutParams(layoutParams);
    }
    
    @Override
    public void onPageSelected(int position) {
	if (position == 0) {
	    okRadio.setChecked(true);
	} else {
	    payRadio.setChecked(true);
	}
	currentPage = position;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
	
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) underline
		.getLayoutParams();
	System.out.println(position + "当前页面便宜百分比：" + positionOffset + "当前页面偏移的像素位置："
		+ positionOffsetPixels);
	// Only position 0 is handled, since ViewPager reports the left page while a drag is between
	// pages 0 and 1. From page 0 with offset 0.5 on a 1080 px screen: 0.5*540 + 0 = 270. From page
	// 1 with offset 0.25: -(0.75)*540 + 540 = 135, so the line moves left as the offset falls.
	if (currentPage == 0 && position == 0) {
	    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentPage
		    * (screenWidth / 2));
	} else if (currentPage == 1 && position == 0) {
	    layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentPage
		    * (screenWidth / 2));
	}
	underline.setLayoutParams(layoutParams);
    }
    
    @Override
    public void onBackPressed() {
	super.onBackPressed();
	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	switch (checkedId) {
	// setCurrentItem fires onPageSelected, which checks the radio that is already checked, so no
	// second change event follows.
	case R.id.rbnOrderOK:
	    pager.setCurrentItem(0);
	    break;
	case R.id.rbnOrderPay:
	    pager.setCurrentItem(1);
	    break;
	}
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rltBackView:
	    onBackPressed();
	    break;
	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_all_order);
	initTitleBar();
	// initViews must come before initIndicatorWidth, which reads the underline's layout params.
	initViews();
	initIndicatorWidth();
	initOrderModel();
	
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	orderModel.release();
	// The observer is removed after release, so anything the model reports during release can
	// still reach update.
	orderModel.deleteObserver(this);
    }
    
    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	
    }
    
    @Override
    public void update(Observable observable, Object data) {
	if (observable instanceof OrderModel) {
	    // Only state 1 is handled; every other model state is ignored here.
	    switch (orderModel.getState()) {
	    case 1:
		onUserExtraLoaded(orderModel.getResult());
		break;
	    
	    }
	}
	
    }
    
    class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	@Override
	public int getItemPosition(Object object) {
	    // -2 is PagerAdapter.POSITION_NONE, so on a data set change the pager treats every
	    // existing item as removed and instantiates it again.
	    return -2;
	}
	
	public OrderPagerAdapter(android.support.v4.app.FragmentManager fm) {
	    super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
	    // Builds a new fragment and hands it the activity handler; FragmentPagerAdapter calls this
	    // only when no fragment for that position is already held. Any other position returns
	    // null.
	    Fragment fragment = null;
	    if (position == 0) {
		fragment = new OkOrderFragment();
		((OkOrderFragment) fragment).setHandler(handler);
	    } else if (position == 1) {
		fragment = new PayOrderFragment();
		((PayOrderFragment) fragment).setHandler(handler);
	    }
	    return fragment;
	}
	
	@Override
	public int getCount() {
	    // Must match the two positions built in getItem(int).
	    return 2;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    
	    return super.instantiateItem(container, position);
	}
    }
    
}
