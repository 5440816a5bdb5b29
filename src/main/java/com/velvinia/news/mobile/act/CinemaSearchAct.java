/*
 * Implements a cinema search screen. Each text change in the search box goes through
 * SearchTextWatcher to search, which refills the shared cinemas list from one of two DAOs. It then
 * shows either a result count in the list footer or an empty-result panel. onCreate reads the
 * movieid intent extra, which decides the DAO, and creates both DAOs before initViews registers
 * the listeners. The back and delete buttons share onClick, and opening or closing screens plays
 * slide animations.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CinemaAdapter;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CinemaDao2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CinemaSearchAct extends Activity implements View.OnClickListener {

    private EditText searchInput;
    private ImageView backIcon;
    private TextView resultText;
    /**
     * Package-private, like cinemas and movieId, so the helper listener classes in this package
     * that receive this activity can reach it.
     */
    ImageButton deleteButton;

    private LinearLayout footerView;
    private ListView resultList;
    List<Cinema> cinemas;
    private CinemaAdapter cinemaAdapter;

    private RelativeLayout netErrorLayout;
    private ImageView errorImage;
    private TextView errorNotice;
    private TextView errorDesc;
    private CinemaDao cinemaDao;
    private CinemaDao2 localCinemaDao;

    /**
     * Set once in onCreate from the movieid extra, defaulting to 0 when the extra is absent.
     */
    int movieId;

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.ivwBackIcon);
        backIcon.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.etSearch);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        deleteButton = (ImageButton) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        // The footer is inflated without a parent and added to the list, so the count text scrolls
        // below the last result instead of sitting outside the list.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.footer_cinema_search_list, null);
        resultText = (TextView) footerView.findViewById(R.id.tvwResult);
        resultList = (ListView) findViewById(R.id.lvResult);
        resultList.addFooterView(footerView);
        resultText.setVisibility(View.GONE);

        // The adapter keeps this same list instance, so search must clear and refill it rather
        // than replace it, then notify the adapter.
        cinemas = new ArrayList<Cinema>();
        cinemaAdapter = new CinemaAdapter(this, cinemas);
        resultList.setAdapter(cinemaAdapter);
        resultList.setOnItemClickListener(new CinemaSearchItemClickListener(this));
        resultList.setOnTouchListener(new SearchTouchListener(this));

        netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
        errorImage = (ImageView) findViewById(R.id.ivwErrorLogo);
        errorNotice = (TextView) findViewById(R.id.tvwNetErrorNotice);
        errorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);
    }

    /**
     * Clears the results first, so every call reflects only the current key. An empty or null key
     * leaves the list empty and hides both the count text and the empty-result panel.
     */
    final void search(String key) {

        cinemas.clear();

        if (!TextUtils.isEmpty(key)) {
            // Escape single quotes so the keyword stays inside the SQL literal
            String escapedKey = key.replace("'", "''");
            // movieId is 0 when the intent carries no "movieid" extra. That case searches
            // CinemaDao (tab_cinema); any other value searches CinemaDao2 (tab_movie_cinema).
            if (movieId == 0) {
                cinemas.addAll(cinemaDao.findByQuery("where cinemaName like '%" + escapedKey
                        + "%' or cinemaAddress like '%" + escapedKey + "%'"));
            } else {
                cinemas.addAll(localCinemaDao.queryCinemas("where cinemaName like '%"
                        + escapedKey + "%' or cinemaAddress like '%" + escapedKey + "%'"));
            }

            // For example, 3 matches make the footer text visible with its padding reset, report
            // the count 3 and hide the empty-result panel.
            if (!cinemas.isEmpty()) {
                resultText.setVisibility(View.VISIBLE);
                resultText.setPadding(0, 0, 0, 0);
                netErrorLayout.setVisibility(View.GONE);
                resultText
                        .setText("共找到" + cinemas.size() + "条搜索结果");
            } else {
                resultText.setVisibility(View.GONE);
                // Negative top padding equal to the text's current height shifts it upward; the
                // zero padding set in the results branch undoes this when matches return.
                resultText.setPadding(0, -resultText.getHeight(), 0, 0);
                netErrorLayout.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.errorface);
                errorNotice.setVisibility(View.GONE);
                errorDesc.setText("没有搜索到相关数据");
            }
        } else {
            resultText.setVisibility(View.GONE);
            resultText.setPadding(0, -resultText.getHeight(), 0, 0);
            netErrorLayout.setVisibility(View.GONE);
        }

        // Notifies after every branch, including the empty key, so the list drops the results of
        // the previous keystroke.
        cinemaAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the input method service defensively: any Throwable from the lookup is printed and
     * the keyboard is left as it is, and a null service is skipped.
     */
    final void hideKeyboard() {
        InputMethodManager im = null;

        try {
            im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (im != null) {
            im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Closing this screen plays the right-push animation, the reverse of the left-push used in
     * startActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivwBackIcon:
                finish();
                break;
            case R.id.btnDelete:
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cinema_search);
        cinemaDao = new CinemaDao(this);
        localCinemaDao = new CinemaDao2(this);
        movieId = getIntent().getIntExtra("movieid", 0);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is logged before the session pause, the reverse of onResume's order, under the
        // same page name.
        MobclickAgent.onPageEnd("CinemaSearchAct");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CinemaSearchAct");
        MobclickAgent.onResume(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
