/*
 * Applies the grouped city list to CityListAct when a message arrives. It shows the list and side
 * bar, replaces keyCities with msg.obj, rebuilds the section indexer, hides the loading view and
 * starts locating.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvinia.news.mobile.dao.KeyCity;
import com.velvinia.news.mobile.view.ArraySectionIndexer;

import java.util.List;

class CityListHandler extends Handler{
    final CityListAct activity;

    CityListHandler(CityListAct act){
        super();
        this.activity=act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.pullRefreshList.setVisibility(View.VISIBLE);
        activity.sideBar.setVisibility(View.VISIBLE);
        if (!activity.keyCities.isEmpty()) {
            activity.keyCities.clear();
        }
        // msg.obj must be a List of KeyCity, as CityListLoader sends; the cast is unchecked.
        activity.keyCities.addAll((List<KeyCity>) msg.obj);
        activity.sectionIndexer = new ArraySectionIndexer(activity.indexLetters,
                activity.sectionPositions);
        activity.hideLoading();
        activity.startLocating();
    }
}
