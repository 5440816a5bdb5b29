/*
 * When the start text is not "我的位置", resets the route results and posts a code to the activity's
 * handler. It posts 3 if the start is "地图上选的点", otherwise 4 if placeText holds that text. Nothing
 * is posted when neither field matches.
 */
package com.velvinia.news.mobile.act;

import android.content.DialogInterface;

/**
 * 当选择我的位置或者选择地图上点作为开始点或结束点，手动结束的地方更换为地图上点或者我的位置
 */
class RoutePlaningDialogListener  implements DialogInterface.OnClickListener {

	final RoutePlaningAct routePlaningAct;

	RoutePlaningDialogListener(RoutePlaningAct routePlaningAct){
		this.routePlaningAct = routePlaningAct;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!routePlaningAct.startText.getText().equals("我的位置")) {
			if (routePlaningAct.startText.getText().equals("地图上选的点")) {
				routePlaningAct.resetResults();
				routePlaningAct.handler.sendEmptyMessage(3);
			} else if (!routePlaningAct.placeText.getText().equals("我的位置")
					&& routePlaningAct.placeText.getText().equals("地图上选的点")) {
				routePlaningAct.resetResults();
				routePlaningAct.handler.sendEmptyMessage(4);
			}
		}
	}
}
