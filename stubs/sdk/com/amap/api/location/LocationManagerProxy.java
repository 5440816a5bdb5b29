package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location manager: plain, no real service and no device. Each
 * requestLocationData answers once, on the main looper right after the request, with the point
 * that these system properties name (read at each request):
 * <pre>
 * stub.location.lat       latitude,   default 39.9042
 * stub.location.lng       longitude,  default 116.4074
 * stub.location.citycode  AMap city code, default "010"
 * stub.location.district  district,   default "东城区"
 * stub.location.street    street,     default "东长安街"
 * stub.location.error     error code, default 0 (good fix); any other value gives a failed fix
 * </pre>
 * The default is Beijing (北京市), a city of the API stand-in's seed data. destroy() drops the
 * listeners, so a fix not yet delivered is not delivered.
 */
public class LocationManagerProxy {

	private static final String PROP_LAT = "stub.location.lat";
	private static final String PROP_LNG = "stub.location.lng";
	private static final String PROP_CITYCODE = "stub.location.citycode";
	private static final String PROP_DISTRICT = "stub.location.district";
	private static final String PROP_STREET = "stub.location.street";
	private static final String PROP_ERROR = "stub.location.error";

	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnabled = true;

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/**
	 * Asks for a fix from the provider ("lbs" = network). The stand-in answers once per request,
	 * whatever minTime and minDistance say.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		final AMapLocation fix = currentFix(provider);
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean registered;
				synchronized (listeners) {
					registered = listeners.remove(listener);
				}
				if (registered) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void setGpsEnable(boolean enable) {
		gpsEnabled = enable;
	}

	public void destroy() {
		synchronized (listeners) {
			listeners.clear();
		}
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private static AMapLocation currentFix(String provider) {
		AMapLocation fix = new AMapLocation(provider);
		int error = Integer.parseInt(System.getProperty(PROP_ERROR, "0").trim());
		if (error != 0) {
			fix.setAMapException(new AMapLocException(error, "定位失败"));
			return fix;
		}
		fix.setLatitude(Double.parseDouble(System.getProperty(PROP_LAT, "39.9042").trim()));
		fix.setLongitude(Double.parseDouble(System.getProperty(PROP_LNG, "116.4074").trim()));
		fix.setCityCode(System.getProperty(PROP_CITYCODE, "010"));
		fix.setDistrict(System.getProperty(PROP_DISTRICT, "东城区"));
		fix.setStreet(System.getProperty(PROP_STREET, "东长安街"));
		fix.setAccuracy(30f);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}
}
