/*
 * Shows a pull-to-refresh list of recommended apps, fed by an AppRecommendModel that the activity
 * observes. onCreate registers as observer, creates the backing list before initViews passes it to
 * the adapter, and then starts a load; a pull gesture asks the model to refresh. Each notification
 * hides the loading and error views, ends any running refresh and branches on the model state.
 * States -2 and -1 show a network error or a timeout, and state 1 fills the list or shows the
 * empty view. refreshList refills the list given to the adapter in place and then notifies the
 * adapter.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.AppRecommendAdapter;
import com.velvinia.news.mobile.dao.AppRecommend;
import com.velvinia.news.mobile.dao.EAppRecommend;
import com.velvinia.news.mobile.loader.AppRecommendModel;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppRecommendAct extends Activity implements
	PullToRefreshBase.OnRefreshListener, Observer {

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	private Button funcButton;
	private RelativeLayout backView;
	private TextView titleView;
	
	
	private PullToRefreshListView listView;
	private List<AppRecommend> recommends;
	private AppRecommendAdapter adapter;
	
    AppRecommendModel model;
    RelativeLayout errorView;
    RelativeLayout loadingView;
    private ImageView errorLogo;
    private TextView errorDesc;
    private TextView errorNotice;
    private EAppRecommend result;
    
	
	
	private void initViews(){
		funcButton = (Button) findViewById(R.id.btnFunc);
		funcButton.setVisibility(View.GONE);
		backView = (RelativeLayout)findViewById(R.id.rltBackView);
		titleView = (TextView)findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.app_recommend);
		backView.setOnClickListener(new RecommendBackClickListener(this));
		
		listView = (PullToRefreshListView) findViewById(R.id.lvwApp);		
		listView.setOnRefreshListener(this);		
		// Hidden until the model reports state 1.
		listView.setVisibility(View.GONE);
		
		
		// recommends must already exist here; onCreate assigns it before calling initViews.
		adapter = new AppRecommendAdapter(this,recommends);
		listView.setAdapter(adapter);
		
		errorView = (RelativeLayout) findViewById(R.id.ileNetError);
		loadingView = (RelativeLayout) findViewById(R.id.ileLoading);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
        errorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);
        errorNotice = (TextView) findViewById(R.id.tvwNetErrorNotice);
	}
	
	

	// -2：网络错误，-1：网络超时
	private void showError(int errorState) {
        loadingView.setVisibility(View.GONE);
        if (errorState == -2) {
            // With an empty list there is no earlier data to keep, so the full error view takes
            // the screen. With items already shown, the list stays and only a toast appears.
            if (recommends.isEmpty()) {
                errorView.setVisibility(View.VISIBLE);
                errorLogo.setImageResource(R.drawable.network_error);
                errorNotice.setText(R.string.netErrorNotice);
                errorNotice.setVisibility(View.VISIBLE);
                errorDesc.setText(R.string.netErrorDesc);
            } else {
                errorView.setVisibility(View.GONE);
                ToastUtil.show(this, getString(R.string.netErrorNotice) + "，"
                        + getString(R.string.pls_try_later));
            }
        } else if (errorState == -1) {
            if (recommends.isEmpty()) {
                errorView.setVisibility(View.VISIBLE);
                errorLogo.setImageResource(R.drawable.errorface);
                errorNotice.setText(R.string.msg_net_timeout);
                errorNotice.setVisibility(View.VISIBLE);
                errorDesc.setText(R.string.netErrorDesc);
            } else {
                errorView.setVisibility(View.GONE);
                ToastUtil.show(this, getString(R.string.msg_net_timeout) + "，"
                        + getString(R.string.pls_try_later));
            }
        }
        // Runs for both error states, so the error view becomes tappable for a retry even when
        // only a toast was shown.
        setRetryEnabled(true);
    }

    private void setRetryEnabled(boolean enabled) {
        if (enabled) {
            errorView.setOnClickListener(new RetryClickListener3(this));
        } else {
            errorView.setOnClickListener(null);
        }
    }
    
    private void refreshList(){
    	if(!recommends.isEmpty()){
    		recommends.clear();
    	}
    	// Clears first and then adds the whole new result, so a refresh replaces items instead of
    	// appending them; result must be set before this call.
    	recommends.addAll(result.getAppRecommends());
    	adapter.notifyDataSetChanged();
    }
    
    private void showEmpty() {
        // 空数据界面显示
        errorNotice.setText("暂无推荐应用");
        // Reuses the error view for the empty state, with its own notice text and no description
        // line.
        errorDesc.setVisibility(View.GONE);
        errorLogo.setImageResource(R.drawable.errorface);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_app_recommend);
		model = new AppRecommendModel();
		model.addObserver(this);
		recommends = new ArrayList<AppRecommend>();
		initViews();
		// Passes the application context to the model, not the activity.
		model.load(getApplicationContext());
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppRecommendAct");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppRecommendAct");
		MobclickAgent.onResume(this);
	}



	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		model.refresh(getApplicationContext());
	}



	@Override
	public void update(Observable observable, Object data) {
        if (observable instanceof AppRecommendModel) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            // Ends the pull animation on every outcome, success or failure, so the header resets.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            switch (model.getState()) {
            case -2:
                showError(-2);
                break;
            case -1:
                showError(-1);
                break;
            case 1:
            	// Made visible before the data check; showEmpty hides it again when the result
            	// holds no apps.
            	listView.setVisibility(View.VISIBLE);
                result = model.getResult();
                // Both a null and an empty app list lead to the empty view.
                if (result.getAppRecommends()!= null && !result.getAppRecommends().isEmpty()) {
                	refreshList();
                } else {
                	
                    showEmpty();
                }
                break;
            }
        }

	}

	
	
	

}
