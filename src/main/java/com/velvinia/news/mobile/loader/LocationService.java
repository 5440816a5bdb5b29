/*
 * Gets an AMap fix, stores it as the app's LatAndLong and in preferences, and reports the outcome
 * to its own observers as a state. A plain locate goes on to CityLocator, whose result comes back
 * through update. The context from the latest locate call is kept for the callback and the city
 * look-up.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.LatAndLong;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

import java.util.Observable;
import java.util.Observer;

public class LocationService extends ObserveData implements
		AMapLocationListener, Observer {
	private LocationManagerProxy locationManager;
	private CityLocator cityLocator;
	private Context context;
	/**
	 * Set by requestLocation and cleared after every handled fix, whether it succeeded or failed.
	 */
	public boolean manualLocate = false;
	/**
	 * Not reset by this class. While it is true, a successful fix reports state 1 and skips the
	 * CityLocator look-up.
	 */
	public boolean pendingLocate = false;

	public LocationService() {
		cityLocator = new CityLocator();
		// Registering as an observer lets update pass the CityLocator's result on as this
		// service's state.
		cityLocator.addObserver(this);
	}

	public void cancelCityLookup() {
		cityLocator.cancel();
	}

	public void locate(Context context) {
		this.context = context;
		// stopLocating nulls the proxy, so a locate call after a fix gets a fresh instance.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(context);
		}
		locationManager.requestLocationData("lbs",
				-1, 15, this);
		locationManager.setGpsEnable(false);
	}

	public void start(Context context) {
		locate(context);
	}

	public void stop() {
		stopLocating();
	}

	/**
	 * A fix for the caller alone: it is reported with state 2, without the city look-up.
	 */
	public void requestLocation(Context context) {
		manualLocate = true;
		locate(context);
	}

	public void stopLocating() {
		if (locationManager != null) {
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location l) {

	}

	@Override
	public void onLocationChanged(AMapLocation l) {
		// Listening stops before the fix is handled, so another locate call is needed to get a new
		// fix.
		stopLocating();
		if (l != null
				&& l.getAMapException().getErrorCode() == 0) {
			String city = l.getDistrict() + l.getStreet();
			Logger.info("高德定位成功：" + city);
			LatAndLong latAndLong = new LatAndLong(l.getLatitude(),
					l.getLongitude(), city, l.getCityCode());
			App.getInstance().setLatAndLong(latAndLong);
			AppPrefs.saveLastGpsLocation(context, latAndLong);
			if (manualLocate) {
				this.setState(2);
				this.setChanged();
				this.notifyObservers();
			} else if (pendingLocate) {
				this.setState(1);
				this.setChanged();
				this.notifyObservers();
			} else
				cityLocator.locateCity(context);
		} else {
			if (NetworkUtil.isConnected(context)) {
				this.setState(-1);
			} else {
				this.setState(-2);
			}
			this.setChanged();
			this.notifyObservers();
		}
		manualLocate = false;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void update(Observable observable, Object data) {
		// CityLocator states other than 1, -1 and -2 are ignored, and nothing is reported for
		// them.
		if (cityLocator.getState() == 1) {
			this.setState(1);
			this.setChanged();
			this.notifyObservers();
		} else if (cityLocator.getState() == -1) {
			this.setState(-1);
			this.setChanged();
			this.notifyObservers();
		} else if (cityLocator.getState() == -2) {
			this.setState(-2);
			this.setChanged();
			this.notifyObservers();
		}
	}

}
