/*
 * Applies route-planning UI changes posted to the activity's message queue. Codes 1 and 2 switch
 * which place view is enabled and which marker icon shows. Codes 3 and 4 write "我的位置" into one
 * field, fill startPoint and endPoint from the device location and the cinema, and rerun the
 * search for the current travelMode. Other codes are ignored.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;

class RoutePlaningHandler extends Handler {

	final RoutePlaningAct routePlaningAct;

	RoutePlaningHandler(RoutePlaningAct routePlaningAct){
		this.routePlaningAct = routePlaningAct;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 disables myPlaceView, enables mudiView and shows targetIcon in place of myIcon.
		// Code 2 below is its exact mirror.
		case 1:
			routePlaningAct.myPlaceView.setEnabled(false);
			routePlaningAct.mudiView.setEnabled(true);

			if (routePlaningAct.myIcon.getVisibility() == View.VISIBLE) {
				routePlaningAct.myIcon.setVisibility(View.GONE);
			}
			if (routePlaningAct.targetIcon.getVisibility() == View.GONE) {
				routePlaningAct.targetIcon.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			routePlaningAct.myPlaceView.setEnabled(true);
			routePlaningAct.mudiView.setEnabled(false);
			if (routePlaningAct.myIcon.getVisibility() == View.GONE) {
				routePlaningAct.myIcon.setVisibility(View.VISIBLE);
			}
			if (routePlaningAct.targetIcon.getVisibility() == View.VISIBLE) {
				routePlaningAct.targetIcon.setVisibility(View.GONE);
			}
			break;
		case 3: // 选择我的位置
			routePlaningAct.startText.setText("我的位置");

			if (routePlaningAct.myIcon.getVisibility() == View.GONE) {
				routePlaningAct.myIcon.setVisibility(View.VISIBLE);
			}
			if (routePlaningAct.targetIcon.getVisibility() == View.VISIBLE) {
				routePlaningAct.targetIcon.setVisibility(View.GONE);
			}
			// 手机当前位置，做为起点
			routePlaningAct.startPoint = new LatLonPoint(App.getInstance().getLatAndLong().getLatitude(), App.getInstance()
					.getLatAndLong().getLongitude());
			// 影院位置，做为终点
			routePlaningAct.endPoint = new LatLonPoint(Double.parseDouble(routePlaningAct.cinema.getLatitude()),
					Double.parseDouble(routePlaningAct.cinema.getLongitude()));
			// The search reruns through performClick, so the same handler runs as for a user tap:
			// 1 is bus, 2 car and 3 foot. Any other travelMode leaves the new points set but
			// starts no search. Cinema coordinates are strings, so a non-numeric value makes
			// parseDouble throw before this point.
			if (routePlaningAct.travelMode == 1) {
				routePlaningAct.busButton.performClick();
			} else if (routePlaningAct.travelMode == 2) {
				routePlaningAct.carButton.performClick();
			} else if (routePlaningAct.travelMode == 3) {
				routePlaningAct.footButton.performClick();
			}
			break;
		// Code 4 reverses code 3. placeText shows "我的位置", the cinema becomes startPoint and the
		// device location becomes endPoint, so the route runs from the cinema back to the phone.
		case 4:
			routePlaningAct.placeText.setText("我的位置");

			if (routePlaningAct.myIcon.getVisibility() == View.VISIBLE) {
				routePlaningAct.myIcon.setVisibility(View.GONE);
			}
			if (routePlaningAct.targetIcon.getVisibility() == View.GONE) {
				routePlaningAct.targetIcon.setVisibility(View.VISIBLE);
			}
			// 影院位置，做为起点
			routePlaningAct.startPoint = new LatLonPoint(Double.parseDouble(routePlaningAct.cinema.getLatitude()),
					Double.parseDouble(routePlaningAct.cinema.getLongitude()));

			// 手机当前位置，做为终点
			routePlaningAct.endPoint = new LatLonPoint(App.getInstance().getLatAndLong().getLatitude(), App.getInstance()
					.getLatAndLong().getLongitude());
			if (routePlaningAct.travelMode == 1) {
				routePlaningAct.busButton.performClick();
			} else if (routePlaningAct.travelMode == 2) {
				routePlaningAct.carButton.performClick();
			} else if (routePlaningAct.travelMode == 3) {
				routePlaningAct.footButton.performClick();
			}
			break;
		default:
			break;
		}
	}
}
