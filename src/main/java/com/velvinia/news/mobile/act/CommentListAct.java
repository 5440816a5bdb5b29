/*
 * Shows the signed-in user's comments in a pull-to-refresh list and pages through them ten at a
 * time. onCreate binds the views and reads the user code. Only when a user code exists does it
 * create the CommentListModel, register as its observer and load page 1. Pull-down and pull-up
 * requests arrive through a and b, and the model answers through update, which passes a finished
 * load to showComments and sends errors or timeouts to the error panel or a toast. The comments
 * list, the page counter and the list mode are shared state that showComments keeps in step with
 * each result.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CommentAdapter;
import com.velvinia.news.mobile.dao.Comment;
import com.velvinia.news.mobile.dao.EComment;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.loader.CommentListModel;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.Mode;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.OnRefreshListener2;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的评论列表
 */
public class CommentListAct extends Activity implements OnClickListener, OnRefreshListener2<ListView>, Observer {
    // 所有控件
	private RelativeLayout backView;
	private TextView titleView;
	private RelativeLayout loadingView;
	private RelativeLayout netErrorView;
	private ImageView errorLogo;
	private TextView netErrorNotice;
	private TextView netErrorDesc;
	private PullToRefreshListView pullRefreshView;
	private ListView listView;
	
	// 列表数据
	private CommentAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and the adapter notified, so it
	 * must not be replaced after initData. Whether it is empty decides between the full-screen
	 * error panel and a toast.
	 */
	private List<Comment> comments;
	/**
	 * Requested page size; a reply shorter than this is treated as the last page.
	 */
	private final int pageSize = 10;
	/**
	 * Number of the last page loaded; it restarts at 0 when page 1 arrives and goes up by one per
	 * non-empty page, and the next request asks for page + 1.
	 */
	private int page;
	/**
	 * Empty when no user is logged in, and then no loader is created.
	 */
	private String usercode;
	
	// 数据加载器
	private CommentListModel commentLoader;

	// 初始化控件和数据
	private void initUi() {
		bindViews();
		initData();
	}

	// 显示评论列表数据
	private void showComments(EComment eComment) {
	    
	    // 停止正在显示loading界面
        loadingView.setVisibility(View.GONE);
		// A null result falls to the last branch, which picks its message by connectivity.
		if (eComment != null) {
		    Res res = eComment.getRes();
	        if (res != null) {
	            if (res.getResult() == 0) { // 0表示成功
	                
                    // The page the loader was asked for, not this class's counter, tells a refresh
                    // from a load-more. On page 1 the old items are dropped and the counter
                    // restarts, so the increment below brings it to 1.
                    if (commentLoader.getPage() == 1) { // 如果是第一页数据，就清除原有数据
                        comments.clear();
                        page = 0;
                    }
                    
                    comments.addAll(eComment.getComments()); // 添加数据

                    // With pageSize 10: 0 items turns off load-more; 7 items count as the last
                    // page (page goes up, mode drops to pull-down only); 10 items keep both
                    // directions, so the next pull-up asks for page + 1.
                    if (eComment.getComments().size() <= 0) { // 没有数据
                        pullRefreshView.setMode(Mode.PULL_FROM_START); // 设置列表模式
                        String message = eComment.getMessage();
                        if (comments.isEmpty()) {
                            showError(getString(R.string.msg_comment_none), getString(R.string.msg_comment_none_des), R.drawable.errorface);
                            // When there is nothing at all to show, the error panel is disabled,
                            // so tapping it does not start a retry.
                            netErrorView.setEnabled(false);
                        } else { //没有新的内容，显示提示信息
                            ToastUtil.show(this, message);
                        }
                    } else if (eComment.getComments().size() > 0 && eComment.getComments().size() < pageSize) {
                    
                        pullRefreshView.setMode(Mode.PULL_FROM_START); //没有更多的数据可加载
                        page++;                                                                                                 
                    } else {
                        
                        pullRefreshView.setMode(Mode.BOTH); //加载更多
                        page++;
                    }
                    
                    adapter.notifyDataSetChanged(); //刷新数据，界面更新
	            } else if (res.getResult() == 404) { //没有数据
	                String message = eComment.getMessage();
                    if (comments.isEmpty()) {
                        showError(getString(R.string.msg_comment_none_des), null, R.drawable.errorface);
                        netErrorView.setEnabled(false);
                    } else {
                        //没有新的内容，显示提示信息
                        ToastUtil.show(this, message);
                    }
	            } else { //加载失败
	                String message = eComment.getMessage();
	                if (comments.isEmpty()) {
	                    showError(message, getString(R.string.netErrorDesc), R.drawable.errorface);
	                } else {
	                    ToastUtil.show(this, message);
	                }
	            }
	        } else { //连接超时
	            String message_timeout = getString(R.string.msg_net_timeout);
	            if (comments.isEmpty()) {
	                showError(message_timeout, getString(R.string.netErrorDesc), R.drawable.errorface);
	            } else {
	                ToastUtil.show(this, message_timeout);
	            }
	        }
	    } else { // 加载失败
	        String message = getString(R.string.msg_net_timeout);
	        // Timeout text when the network is up, otherwise the network error description.
	        if (NetworkUtil.isNetworkAvailable(this)) {
	            message = getString(R.string.msg_net_timeout);
	        } else {
	            message = getString(R.string.netErrorDesc);
	        }

           // 显示错误信息
            if (comments.isEmpty()) {
                showError(message, getString(R.string.netErrorDesc), R.drawable.errorface);
            } else {
                ToastUtil.show(this, message);
            }
        }
	    
	}

	/**
	 * Fills the full-screen error panel and hides both the loading view and the list. A null or
	 * empty notice or description hides its line instead of leaving a blank TextView.
	 */
	private void showError(String noticeText, String descText, int resId) {
		netErrorNotice.setText(noticeText);
		if (TextUtils.isEmpty(noticeText)) {
			netErrorNotice.setVisibility(View.GONE);
		} else {
			netErrorNotice.setVisibility(View.VISIBLE);
		}
		netErrorDesc.setText(descText);
		if (TextUtils.isEmpty(descText)) {
			netErrorDesc.setVisibility(View.GONE);
		} else {
			netErrorDesc.setVisibility(View.VISIBLE);
		}
		errorLogo.setImageResource(resId);

		loadingView.setVisibility(View.GONE);
		pullRefreshView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.VISIBLE);
	}

	private void bindViews() {
		// 顶部view
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		// The shared title bar's function button is hidden on this screen.
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.mine_comment);

		// 加载中/加载错误
		loadingView = (RelativeLayout) findViewById(R.id.ileLoading);
		netErrorView = (RelativeLayout) findViewById(R.id.ileNetError);
		netErrorView.setOnClickListener(this);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
		netErrorNotice = (TextView) findViewById(R.id.tvwNetErrorNotice);
		netErrorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);

		// 评论列表
		pullRefreshView = (PullToRefreshListView) findViewById(R.id.reLvwComment);
		// Starts in pull-down-only mode; showComments widens it to BOTH once a full page arrives.
		pullRefreshView.setMode(Mode.PULL_FROM_START); // 设置列表模式
		pullRefreshView.setOnRefreshListener(this);
		listView = pullRefreshView.getRefreshableView();
	}
	
	// 初始化页面数据
	private void initData() {
	       //帐号
        usercode = (App.getInstance().getLoginUser() != null) ? (App.getInstance().getLoginUser().getUsercode()) : "";

        // Without a user code the screen closes and commentLoader stays null, which onCreate and
        // onDestroy check before using it.
        if (TextUtils.isEmpty(usercode)) {
            ToastUtil.show(this, "请先登录后，再查看");
            onBackPressed();
        } else {
            // 初始化数据加载器
            commentLoader = new CommentListModel();
            commentLoader.addObserver(this);

            // 初始化变量
            comments = new ArrayList<Comment>();

            // 给列表设置适配器
            adapter = new CommentAdapter(this, comments);
            listView.setAdapter(adapter);
        }
	}

	/**
	 * The full-screen loading view appears only while the list is empty; once items exist, the
	 * list stays visible during later loads.
	 */
	private void showLoading() {
		pullRefreshView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.GONE);
		if (comments.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}

		pullRefreshView.setVisibility(View.VISIBLE);
	}

	// 加载第一页数据
	private void loadFirstPage() {
		showLoading();
		// Scrolling is blocked during a refresh, because page 1 replaces the contents, but it is
		// allowed while more is loading.
		pullRefreshView.setScrollingWhileRefreshingEnabled(false);
		commentLoader.load(this, usercode, "", 1, pageSize);
	}
	
	// 加载下一页数据
	private void loadNextPage() {
		showLoading();
		pullRefreshView.setScrollingWhileRefreshingEnabled(true);
		// Asks for the page after the last one loaded, e.g. page 3 after two full pages.
		commentLoader.load(this, usercode, "", page + 1, pageSize);
	}

	// 刷新列表
	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// The pull-down callback always reloads from page 1.
		loadFirstPage();
	}

	// 加载更多
	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		// The pull-up callback asks for the following page.
		loadNextPage();
	}

	@Override
	public void finish() {
		super.finish();
		// Plays a slide-out animation when the screen closes.
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;
		case R.id.ileNetError:
			// Tapping the error panel retries from page 1, unless showComments disabled the panel
			// because there are no comments.
			loadFirstPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment_list);
		initUi();
		//进入页面自动加载网络数据（未登录时不加载）
		if (commentLoader != null) {
			// Skipped when initData found no user, because commentLoader is then null.
			loadFirstPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (commentLoader != null) {
			commentLoader.cancel();
			// Unregistering stops later notifications from the model from calling update.
			commentLoader.deleteObserver(CommentListAct.this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentListAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentListAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

    @Override
    public void update(Observable observable, Object data) {
        // Only CommentListModel notifications are handled, and any state other than -2, -1 or 1 is
        // ignored.
        if (observable instanceof CommentListModel) {
            pullRefreshView.k();
            switch (commentLoader.getState()) {
            case -2: // 加载出错
                String msg_err = getString(R.string.netErrorNotice);
                // As in showComments, an empty list gets the error panel, while a list with items
                // keeps its content and only shows a toast.
                if (comments.isEmpty()) {
                    showError(msg_err, getString(R.string.netErrorDesc),
                            R.drawable.errorface);
                } else {
                    ToastUtil.show(this, msg_err);
                }
                break;
            case -1: // 加载超时
                String msg_timeout = getString(R.string.msg_net_timeout);
                if (comments.isEmpty()) {
                    showError(msg_timeout, getString(R.string.netErrorDesc),
                            R.drawable.errorface);
                } else {
                    ToastUtil.show(this, msg_timeout);
                }
                break;
            case 1: // 加载完成
                showComments(commentLoader.getData());
                break;
            default:
                break;
            }
        }
    }
}
