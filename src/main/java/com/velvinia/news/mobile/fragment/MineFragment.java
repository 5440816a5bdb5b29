/*
 * Shows the account tab: signed-in or signed-out panels, avatar, display name, VIP badge and three
 * counters, plus entries that open other screens. Each resume posts handler message 0. loadUser
 * picks the panel, loads the avatar, posts the name as message 1 and calls refreshCounts, which
 * asks OrderModel for counts. The model then notifies update, which writes the counters once its
 * state is 1. Entries that need an account open the login screen with a key code instead, and
 * onDestroyView removes the observer and releases the model.
 */
package com.velvinia.news.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CollectionAct;
import com.velvinia.news.mobile.act.CommentListAct;
import com.velvinia.news.mobile.act.InfoAct;
import com.velvinia.news.mobile.act.LoginAct;
import com.velvinia.news.mobile.act.OrderPaidAct;
import com.velvinia.news.mobile.act.PendingPaymentAct;
import com.velvinia.news.mobile.act.SettingsAct;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.dao.UserExtra;
import com.velvinia.news.mobile.model.OrderModel;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Observable;
import java.util.Observer;

/**
 * 首页“我的”标签页：登录状态（头像、名字、VIP），待付款/已付款/影评数，各入口
 */
public class MineFragment extends Fragment implements View.OnClickListener, Observer {

	TextView nameView, commentView, newOrderView, paidOrderView;
	ImageView avatarView;
	DisplayImageOptions avatarOptions;
	ImageLoadingListener avatarListener = new ImageLoadCallback(this);
	View vipView;
	/** 0 读登录用户，1 显示名字，2 显示未登录 */
	Handler handler = new ViewStateHandler(this);
	private View signView, unsignView;
	private OrderModel countModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_mine, container, false);
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_avatar).showImageForEmptyUri(R.drawable.mine_avatar)
				.showImageOnFail(R.drawable.mine_avatar).cacheInMemory(true).cacheOnDisk(true).build();
		nameView = (TextView) view.findViewById(R.id.tvwUserName);
		avatarView = (ImageView) view.findViewById(R.id.ivwUserAvatar);
		vipView = view.findViewById(R.id.ivwUserFaceIcon);
		signView = view.findViewById(R.id.lltSignUser);
		unsignView = view.findViewById(R.id.lltUnsignUser);
		newOrderView = (TextView) view.findViewById(R.id.tvwPaymentNum);
		paidOrderView = (TextView) view.findViewById(R.id.tvwAllNum);
		commentView = (TextView) view.findViewById(R.id.tvwCommentNum);
		// All seven entries share onClick, which dispatches on the view id.
		for (int id : new int[] { R.id.btnLogin, R.id.rltAvatar, R.id.rltPayment, R.id.rltAllTicket,
				R.id.rltComment, R.id.rltCollection, R.id.rltSettings }) {
			view.findViewById(id).setOnClickListener(this);
		}
		countModel = new OrderModel();
		// Each created view makes and registers a fresh model; onDestroyView unregisters and
		// releases it.
		countModel.addObserver(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		countModel.deleteObserver(this);
		countModel.release();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 个人资料页返回 RESULT_OK 表示已退出登录
		if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
			// 104 is the request code the avatar entry passes for InfoAct in onClick; other codes
			// and results are ignored.
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onClick(View v) {
		User user = getUser();
		switch (v.getId()) {
		case R.id.btnLogin:
			startActivity(new Intent(getActivity(), LoginAct.class));
			break;
		case R.id.rltAvatar:
			if (user != null) {
				startActivityForResult(new Intent(getActivity(), InfoAct.class), 104);
			} else {
				openLogin(104);
			}
			break;
		case R.id.rltPayment:
			startActivity(new Intent(getActivity(), PendingPaymentAct.class));
			break;
		case R.id.rltAllTicket:
			if (user != null) {
				startActivity(new Intent(getActivity(), OrderPaidAct.class));
			} else {
				openLogin(102);
			}
			break;
		case R.id.rltComment:
			if (user != null) {
				Intent intent = new Intent(getActivity(), CommentListAct.class);
				intent.putExtra("usercode", user.getUsercode());
				intent.putExtra("commentcount", user.getCommentcount());
				startActivity(intent);
			} else {
				openLogin(103);
			}
			break;
		case R.id.rltCollection:
			startActivity(new Intent(getActivity(), CollectionAct.class));
			break;
		case R.id.rltSettings:
			startActivity(new Intent(getActivity(), SettingsAct.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 按登录状态显示头像、名字、VIP 标记，并取数量
	 */
	void loadUser() {
		User user = getUser();
		// When signed out, loadUser swaps the panels, posts message 2 and returns before
		// refreshCounts, so the device-id branch of refreshCounts is not reached from here.
		if (user == null) {
			signView.setVisibility(View.GONE);
			unsignView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(2);
			return;
		}
		signView.setVisibility(View.VISIBLE);
		unsignView.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarOptions, avatarListener);
		// The nickname wins unless empty; otherwise userName is used, and a null result becomes ""
		// so the message never carries null. For example, nickname "" and userName "abc" posts
		// "abc".
		String name = TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
		handler.obtainMessage(1, name == null ? "" : name).sendToTarget();
		// The badge shows only when the field equals the string "1"; null or any other value hides
		// it.
		vipView.setVisibility("1".equals(user.getM1905_vip()) ? View.VISIBLE : View.GONE);
		refreshCounts();
	}

	void showUsername(String name) {
		nameView.setText(name);
	}

	/**
	 * 从服务器取影评数、待付款和已付款订单数；未登录时按本机 uuid 取
	 */
	void refreshCounts() {
		User user = getUser();
		// With a login the request carries usercode and token; otherwise the device id is used,
		// only when non-empty. If neither applies, nothing is requested and the counters keep
		// their text.
		if (user != null) {
			countModel.loadUserExtra(getActivity(), user.getUsercode(), user.getToken());
		} else if (!TextUtils.isEmpty(DeviceUtil.getDeviceUid(getActivity()))) {
			countModel.loadUserExtra(getActivity(), DeviceUtil.getDeviceUid(getActivity()));
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Ignores notifications after detach, any state other than 1, and a null result, leaving
		// the previous counts shown.
		if (getActivity() == null || countModel.getState() != 1 || countModel.getResult() == null) {
			return;
		}
		UserExtra extra = countModel.getResult().getUserExtra();
		// A null UserExtra also leaves the counters unchanged.
		if (extra != null) {
			commentView.setText(String.valueOf(extra.getCommentcount()));
			newOrderView.setText(String.valueOf(extra.getNeworder()));
			paidOrderView.setText(String.valueOf(extra.getPaidorder()));
		}
	}

	private User getUser() {
		User user = App.getInstance().getLoginUser();
		// A stored user with an empty usercode counts as logged out, so every caller gets null in
		// that case.
		return user == null || TextUtils.isEmpty(user.getUsercode()) ? null : user;
	}

	private void openLogin(int keyCode) {
		Intent intent = new Intent(getActivity(), LoginAct.class);
		// Started with startActivity, not for a result, so the key code reaches LoginAct only as
		// the "key_code" extra and onActivityResult is never called for it.
		intent.putExtra("key_code", keyCode);
		startActivity(intent);
	}
}
