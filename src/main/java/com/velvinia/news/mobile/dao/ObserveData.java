package com.velvinia.news.mobile.dao;

import java.util.Observable;

/**
 * state starts at 0, which matches none of the STATE constants. The setters do not call setChanged
 * or notifyObservers.
 */
public class ObserveData extends Observable {
	public static final int STATE_NET_DISCONN = -2;
	public static final int STATE_NET_TIMEOUT = -1;
	public static final int STATE_OK = 1;
	public static final int STATE_REFRESH = 2;
	
	private int state = 0;
	private int what;

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @return the what
	 */
	public int getWhat() {
		return what;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param what the what to set
	 */
	public void setWhat(int what) {
		this.what = what;
	}

	/**
	 * Open to the loaders' callbacks, which mark the data changed before they notify.
	 */
	@Override
	public void setChanged() {
		super.setChanged();
	}
}
