/*
 * Maps message codes posted to the registration screen's handler onto calls on that activity. The
 * codes cover the code request and countdown state, request errors, enabling controls, tips, and
 * showing, updating or dismissing its popup. Unknown codes do nothing.
 */
package com.velvinia.news.mobile.act;

import android.os.Handler;
import android.os.Message;

class RegistHandler extends Handler {

	final RegistAct registAct;
	
	RegistHandler(RegistAct registAct){
		this.registAct = registAct;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			registAct.onCodeRequested();
			registAct.setCountdownRunning(true);
			break;
		case 1:
			registAct.onCountdownFinished();
			registAct.setCountdownRunning(false);
			break;
		case -1:
			registAct.handleRequestError();
			break;
		case 99:
			registAct.setSendCodeEnabled(true);
			break;
		case 100:
			registAct.setRegisterEnabled(true);
			break;
		case 101:
			registAct.setInputEnabled(false);
			break;
		case 102:
			// arg1 and arg2 are passed unchanged to showTip, together with a false flag.
			registAct.showTip(false, msg.arg1, msg.arg2);
			break;
		case 2:
			// Each popup case checks for null first, so a message that arrives before the popup or
			// its anchor exists is dropped.
			if (registAct.popupWindow != null && registAct.popupAnchor != null) {
				registAct.popupWindow.showAsDropDown(registAct.popupAnchor);
			}
			break;
		case 3:
			if (registAct.popupWindow != null) {
				registAct.popupWindow.update();
			}
			break;
		case -2:
			if (registAct.popupWindow != null && registAct.popupWindow.isShowing()) {
				registAct.popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
