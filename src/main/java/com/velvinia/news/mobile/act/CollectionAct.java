/*
 * Shows the user's collected cinemas in a swipe list whose rows reveal a right-side area of fixed
 * width, wired to CollectionRemoveListener. onCreate builds the header and DAOs, then the list,
 * then sets the title and loads the collection. Loading goes through refreshList, which replaces
 * the contents of the adapter's list. Opening and closing screens play slide animations, and the
 * back icon goes through onBackPressed.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CinemaAdapter2;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.view.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists collected cinemas from CollectDao. Returning from any started screen reloads the list.
 */
public class CollectionAct extends Activity implements View.OnClickListener {
    private RelativeLayout backView;
    private TextView titleView;
    private TextView noDataView; 

    SlideListView collectionList;
    /**
     * Shared with the adapter, which holds this instance, so refreshList changes it in place
     * rather than replacing it.
     */
    List<Cinema> cinemas;
    CinemaAdapter2 adapter;
    
    CollectDao collectDao;
    CinemaDao cinemaCacheDao;

    private void initViews() {
        noDataView = (TextView) findViewById(R.id.ivwNoData);

        initHeader();
        initList();
    }

    /**
     * Null or empty input clears the list and shows the no-data view; otherwise the list is
     * cleared, refilled and the view hidden. Example: three collected cinemas replace whatever was
     * shown and hide the no-data text.
     */
    final void refreshList(List<Cinema> datas) {
        if (datas == null || datas.isEmpty()) {
            cinemas.clear();
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            cinemas.clear();
            cinemas.addAll(datas);
        }

        adapter.notifyDataSetChanged();
    }

    private void initHeader() {
        // The DAOs are created here because initViews runs initHeader before showTitleAndLoad
        // reads collectDao.
        collectDao = new CollectDao(this);
        cinemaCacheDao = new CinemaDao(this);
        backView = (RelativeLayout) findViewById(R.id.rltBackView);
        backView.setOnClickListener(this);
        findViewById(R.id.btnFunc).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tvwNaviTitle);
    }

    private void initList() {
        cinemas = new ArrayList<Cinema>();
        collectionList = (SlideListView) findViewById(R.id.lvwCollectCinema);
        // The swipe width comes from a dimension and is read back from the list for the adapter,
        // so rows and list agree on it.
        collectionList.setRightViewWidth(getResources().getDimensionPixelSize(R.dimen.collect_right_w));

        adapter = new CinemaAdapter2(cinemas, this, collectionList.getRightViewWidth(), new CollectionRemoveListener(this));
        collectionList.setAdapter(adapter);
        collectionList.setOnItemClickListener(new CollectionItemClickListener(this));
    }

    private void showTitleAndLoad() {
        titleView.setText(R.string.navi_collection);
        loadCollected();
    }

    private void loadCollected() {
        refreshList(collectDao.getCollects());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadCollected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltBackView:
                // For a plain activity, onBackPressed ends in finish, so the right-push exit
                // animation still plays.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        initViews();
        showTitleAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectionAct");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectionAct");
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
}
