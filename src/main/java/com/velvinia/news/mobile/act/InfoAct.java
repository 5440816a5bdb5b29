/*
 * Shows the signed-in user's profile screen, with avatar, nickname and bound phone, and opens an
 * editing screen when one of the rows is tapped. onCreate inflates the layout, finds the views,
 * builds the avatar image options, then setupTitle posts message 0 to the handler. loadUserInfo
 * reads the user held by App and fills the views, or finishes the screen when nobody is logged in.
 * Every editor is started for a result, and a RESULT_OK reply posts another refresh. Logout goes
 * through a confirm dialog that is created once, on first use. Screens opened from here slide in
 * from the left, and finish slides out to the right.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.ConfirmDialog2;
import com.velvinia.news.mobile.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class InfoAct extends Activity implements OnClickListener {

	private CircleImageView avatarView;
	private RelativeLayout nickNameLayout;
	private TextView nickNameView;
	private RelativeLayout bindPhoneLayout;
	private TextView bindPhoneView;
	private RelativeLayout passwordLayout;
	private Button logoutButton;

	private RelativeLayout backView;
	private TextView titleView;
	ImageView backgroundView;
	private RelativeLayout avatarLayout;

	/**
	 * 退出提示框
	 */
	ConfirmDialog2 exitDialog;
	
	/**
	 * Built once in initAvatarLoader and passed on every displayImage call, so initViews must run
	 * before loadUserInfo.
	 */
	private DisplayImageOptions avatarOptions;
	
	private ImageLoadingListener avatarListener;
	/**
	 * Created at construction, before onCreate, so requestRefresh can post to it from setupTitle
	 * onward.
	 */
	private Handler handler = new InfoHandler(this);

	/**
	 * The order matters: the views found here are what setupTitle and loadUserInfo write into.
	 */
	private void initViews() {
		findBaseViews();
		findProfileViews();
		initAvatarLoader();
	}

	/**
	 * StringUtil.isEmpty decides the route: no phone on record opens the bind screen, and any
	 * stored number opens the change screen.
	 */
	private void navigateBindPhone(String mobile) {
		if (StringUtil.isEmpty(mobile)) {
			this.openBindPhone();
		} else {
			this.openModifyPhone();
		}
	}

	private void findBaseViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		// This screen hides btnFunc; LoginAct uses the same id as its register button.
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		backgroundView = (ImageView) findViewById(R.id.ivwBackground);
	}

	private void findProfileViews() {
		avatarLayout = (RelativeLayout) findViewById(R.id.rltAvatar);
		avatarLayout.setOnClickListener(this);
		avatarView = (CircleImageView) findViewById(R.id.ivwUserAvatar);
		
		nickNameLayout = (RelativeLayout) findViewById(R.id.rltNickName);
		nickNameLayout.setOnClickListener(this);
		nickNameView = (TextView) findViewById(R.id.tvwNickName);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.rltBindPhone);
		bindPhoneLayout.setOnClickListener(this);
		bindPhoneView = (TextView) findViewById(R.id.tvwBindPhone);
		passwordLayout = (RelativeLayout) findViewById(R.id.ileInfoUpass);
		passwordLayout.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.btnLoginOff);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * Runs after initViews because titleView is assigned there; the refresh it posts fills the
	 * profile once the views exist.
	 */
	private void setupTitle() {
		titleView.setText(R.string.navi_info);
		requestRefresh();
	}
	
	/**
	 * The same drawable covers loading, an empty URI and a failure, so the avatar never shows
	 * blank. RGB_565 stores 2 bytes per pixel instead of 4, and resetViewBeforeLoading(false)
	 * keeps the old image visible while a new one loads.
	 */
	private void initAvatarLoader() {
		avatarOptions = new DisplayImageOptions.Builder()
       	.showImageOnLoading(R.drawable.mine_avatar)
       	.showImageForEmptyUri(R.drawable.mine_avatar)
       	.showImageOnFail(R.drawable.mine_avatar)
       	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
       	.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
       	.build();
		
		avatarListener = new AvatarLoadingListener(this);
	}

	/**
	 * Package-private and final, so other classes in the package can call it. A null user or an
	 * empty usercode finishes the screen before any view is touched.
	 */
	final void loadUserInfo() {
		User user = App.getInstance().getLoginUser();

		if (user == null || TextUtils.isEmpty(user.getUsercode())) {
			finish();
			return;
		}

		ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarOptions,
				avatarListener);
		nickNameView.setText(user.getNickName());
		LogUtil.log("手机号码："+user.getMobile());
		// An empty mobile shows an empty string; otherwise the number goes through
		// StringUtil.formatMobile before display.
		bindPhoneView
				.setText(StringUtil.isEmpty(user.getMobile()) ? ""
						: StringUtil.formatMobile(user.getMobile()));
	}

	/**
	 * Posting message 0, rather than updating the views here, defers the work to the handler's
	 * next turn, for example until after onActivityResult has returned.
	 */
	private void requestRefresh() {
		handler.sendEmptyMessage(0);
	}

	private void openModifyNickName() {
		Intent intent = new Intent(this, ModifyNickNameAct.class);
		// All four editors use request code 201; onActivityResult refreshes when one of them
		// returns RESULT_OK.
		this.startActivityForResult(intent, 201);
	}

	private void openBindPhone() {
		Intent intent = new Intent(this, BindPhoneAct.class);
		this.startActivityForResult(intent, 201);
	}
	private void openModifyPhone() {
		Intent intent = new Intent(this, ModifyPhoneAct.class);
		this.startActivityForResult(intent, 201);
	}

	private void openModifyPassword() {
		Intent intent = new Intent(this, ModifyPasswordAct.class);
		this.startActivityForResult(intent, 201);
	}

	private void showLogoutDialog() {
		createExitDialog();
		exitDialog.show();
	}

	/**
	 * The dialog and its two listeners are built only on the first call, so repeated logout taps
	 * reuse the same instance.
	 */
	private void createExitDialog() {
		if (exitDialog == null) {
			exitDialog = new ConfirmDialog2(this, R.style.dialog);
			exitDialog.setTitleText(R.string.info_exit_title);
			exitDialog.setMessageText(R.string.info_exit_msg);
			
			exitDialog.setOnConfirmListener(new ExitConfirmListener(this));

			exitDialog.setOnCancelListener(new ExitCancelListener(this));
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Pairs with the push_left transitions used when opening screens, so leaving slides the
		// other way.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 200 to 203 are handled the same way: only RESULT_OK posts a refresh, and
		// any other result leaves the views unchanged.
		switch (requestCode) {
		case 200:
			switch (resultCode) {
			case RESULT_OK:
				this.requestRefresh();
				break;
			}
			break;
		case 201:
			switch (resultCode) {
			case RESULT_OK:
				this.requestRefresh();
				break;
			}
			break;
		case 202:
			switch (resultCode) {
			case RESULT_OK:
				this.requestRefresh();
				break;
			}
			break;
		case 203:
			switch (resultCode) {
			case RESULT_OK:
				this.requestRefresh();
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rltNickName:
			this.openModifyNickName();
			break;
		case R.id.rltBindPhone:
			// The user is read again at tap time, so the check sees the current login state rather
			// than what loadUserInfo last showed.
			User user = App.getInstance().getLoginUser();
			if (user == null || TextUtils.isEmpty(user.getUsercode())) {
				ToastUtil.show(this, "请先登录您的帐号");
			} else {
				navigateBindPhone(user.getMobile());
			}
			break;
		case R.id.ileInfoUpass:
			this.openModifyPassword();
			break;
		
		case R.id.btnLoginOff:
			this.showLogoutDialog();
			break;
		
		case R.id.rltBackView:
			// The back row acts like the system back key, whose default handling calls finish and
			// so also plays the right-slide transition.
			this.onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_info);
		initViews();
		// Must follow initViews, since setupTitle writes to titleView and starts the first
		// refresh.
		setupTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page-end call uses the same "InfoAct" name as the page-start in onResume, so the
		// analytics agent can pair them.
		MobclickAgent.onPageEnd("InfoAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InfoAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Overriding here gives every launch from this activity the left-slide transition,
		// including those in the open helpers.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
