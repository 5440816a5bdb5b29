/*
 * Applies messages from CinemaParseThread to the loader on the handler's thread: 1 sets state 1
 * unless it is already 2, -1 sets -1, and every message notifies observers.
 */
package com.velvinia.news.mobile.loader;

import android.os.Handler;
import android.os.Message;

class CinemaListHandler extends Handler {
	final CinemaListLoader owner;

	CinemaListHandler(CinemaListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1){
			if(owner.getState()!=2){
				owner.setState(1);
			}
			
		}else if(msg.what == -1){
			owner.setState(-1);
		}
		owner.setChanged();
		owner.notifyObservers();
	}
}
