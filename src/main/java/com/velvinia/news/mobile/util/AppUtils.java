/*
 * Static helpers shared across the app. They turn nullable boxed numbers and strings into
 * defaults, measure and round map distances, convert dp to pixels, and blur bitmaps by passing
 * packed ARGB pixels through transposing box-blur passes. They also keep one shared Toast, whose
 * static toast and pendingToast references tie showToast to cancelToast. Version info, the current
 * city and the push user are stored in AppPrefs as comma-joined strings and parsed back field by
 * field. The channel id comes from the manifest metadata.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.PushUser;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppUtils {
	/**
	 * Set by showToast; cancelToast clears it together with toast, so the next showToast builds a
	 * fresh Toast.
	 */
	private static Toast pendingToast;

	public static double doubleOrDefault(Double d, double defaultValue) {
		return d!=null?d:defaultValue;
	}

	/**
	 * Distance between two points in km, rounded to two decimals.
	 */
	public static float distanceKm(double lng1, double lat1, double lng2, double lat2) {
		float results[]=new float[1];
		// distanceBetween takes latitude first, while this method takes longitude first, so the
		// arguments are swapped here; results[0] receives metres.
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		float f=results[0];
		f=f/1000;
		// The US locale keeps '.' as the decimal separator so parseFloat can read the text back;
		// e.g. 1234.567 m gives 1.234567 km, which formats as "1.23" and returns 1.23f.
		return Float.parseFloat(new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(f));
	}

	public static float floatOrDefault(Float f, float defaultValue) {
		return f!=null?f:defaultValue;
	}

	public static final int dpToPx(float dp, Context mContext) {
		// Adding 0.5 before the cast rounds non-negative results to nearest; density 2.0 and dp
		// 10.3 give 20.6 + 0.5 = 21.1, so 21.
		return (int) (mContext.getResources().getDisplayMetrics().density * dp + 0.5f);
	}


	/**
	 * Assumes min <= max; otherwise a value below min returns min even though it exceeds max.
	 */
	public static int clamp(int value, int min, int max){
		if(value < min){
			return min;
		}
		if(value > max){
			return max;
		}
		return value;
	}

	public static int intOrDefault(Integer i, int defaultValue) {
		return i!=null?i:defaultValue;
	}

	public static long longOrDefault(Long l, long defaultValue) {
		return l!=null?l:defaultValue;
	}

	public static Bitmap fastBlur(Bitmap sentBitmap) {
		if(sentBitmap==null) return null;
		int width = sentBitmap.getWidth();
		int height = sentBitmap.getHeight();
		// pix and pix2 are used in turn: each pass reads one and writes the other, so after every
		// pair of calls the result is back in pix.
		int[] pix = new int[width * height];
		int[] pix2 = new int[width * height];
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sentBitmap.getPixels(pix, 0, width, 0, 0, width, height);

		// Each boxBlur writes its output transposed, so the second call, with width and height
		// swapped, blurs the other axis and restores the original orientation.
		for(int i = 0; i<blurIterations;i++){
			boxBlur(pix, pix2, width, height, blurRadiusH);
			boxBlur(pix2, pix, height, width, blurRadiusV);
		}

		// With both radii at 3.0 the fractional part is 0, so this pair only transposes twice and
		// leaves the pixels as they were.
		weightedBlur(pix, pix2, width, height, blurRadiusH);
		weightedBlur(pix2, pix, height, width, blurRadiusV);

		bitmap.setPixels(pix, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Blends each pixel with its horizontal neighbours by the fractional part
	 * of the radius and writes the rows out transposed.
	 */
	public static void weightedBlur(int pix[],int pix2[],int w,int h,float blurRadius){
		final float d = blurRadius - (int)blurRadius;//d is always 0 to 1
		// The centre pixel has weight 1 and each neighbour weight d, so dividing by 1 + 2d
		// normalises; radius 3.5 gives d = 0.5 and weight 0.5.
		final float weight = 1 / (1 + 2 * d);

		for (int y = 0; y < h; y++) {
			// The first and last pixels of each row are copied unchanged because they lack a
			// neighbour on one side; output index y + x*h writes the row as a column.
			pix2[y] = pix[y * w];
			int index = y + h;
			for (int x = 1; x < w-1; x++) {
				int a=0,r=0,g=0,b=0;
				int i1 = (y * w)+x;
				int p1 = pix[i1-1];
				int p2 = pix[i1];
				int p3 = pix[i1+1];
				a = (int) (((int) (((p1>>24&0xff) + (p3>>24&0xff)) * d) + (p2>>24&0xff)) * weight);
				r = (int) (((int) (((p1>>16&0xff) + (p3>>16&0xff)) * d) + (p2>>16&0xff)) * weight);
				g = (int) (((int) (((p1>>8&0xff) + (p3>>8&0xff)) * d) + (p2>>8&0xff)) * weight);
				b = (int) (((int) (((p3&0xff) + (p1&0xff)) * d) + (p2&0xff)) * weight);
				pix2[index] = (a<<24) | (r<<16) | (g<<8) | b;
				index += h;
			}
			pix2[index] = pix[(y * w) + w - 1];
		}
	}

	/**
	 * Fast Box Blur
	 * @param in Input:  ARGB Pixel array, in packed int
	 * @param out Output: ARGB Pixel array, in packed int
	 * @param rad blur radius
	 */
	public static void boxBlur(int[] in, int[] out, int w, int h, float rad) {
		int r = (int)rad;
		int wm = w - 1;
		// div is the window width; r = 3 gives 7 pixels.
		int div = (r * 2) + 1;
		// A channel sum over div pixels is at most 255*div, so table[sum] = sum/div replaces a
		// division per pixel; r = 3 gives a table of 1792 entries.
		int[] table = new int[256 * div];

		for (int i = 0; i < 256 * div; i++) {
			table[i] = (i / div);
		}

		int inIndex = 0;

		for (int y = 0; y < h; y++) {
			int outIndex = y;

			int as = 0;
			int rs = 0;
			int gs = 0;
			int bs = 0;

			// The window for x = 0 reads index 0 for every i <= 0, so the edge pixel counts r + 1
			// times; indexes past wm clamp to the last pixel.
			for (int i = -r; i <= r; i++) {
				int p = in[inIndex + clamp(i, 0, wm)];
				as += (p >> 24)&0xff;
				rs += (p >> 16)&0xff;
				gs += (p >> 8 )&0xff;
				bs += p & 0xFF;
			}

			for (int x = 0; x < w; x++) {
				// outIndex starts at y and advances by h, so row y of the input becomes column y
				// of the output.
				out[outIndex] = (table[as] << 24) |
						(table[rs] << 16) |
						(table[gs] << 8 ) |
						table[bs];

				// The window slides one step: the pixel at x+r+1 enters and the one at x-r leaves,
				// both clamped to the row edges.
				int p1 = x + r + 1;
				if (p1 > wm) p1 = wm;
				int p2 = x - r;
				if (p2 < 0) p2 = 0;

				int p1a = in[inIndex+p1];
				int p1r = p1a&0xff0000;
				int p1g = p1a&0xff00;
				int p1b = p1a&0xff;

				int p2a = in[inIndex+p2];
				int p2r = p2a&0xff0000;
				int p2g = p2a&0xff00;
				int p2b = p2a&0xff;
				as += ((p1a>>24)&0xff) - ((p2a>>24)&0xff);
				// The masked values have zero low bits, so shifting their difference gives the
				// exact signed change of the channel.
				rs += (p1r - p2r) >> 16;
				gs += (p1g - p2g) >> 8;
				bs += p1b - p2b;

				outIndex += h;
			}

			inIndex += w;
		}


	}
	private static int blurIterations = 2;
	private static final float blurRadiusH = 3.0f;
	private static final float blurRadiusV = 3.0f;

	public static String stringOrDefault(String string, String defaultValue) {
		// Treats null, the empty string and the literal text "null" as missing.
		return TextUtils.isEmpty(string)||string.equals("null")?defaultValue:string;
	}

	public static void cancelToast() {
		if(pendingToast!=null){
			pendingToast.cancel();
			pendingToast = null;
			toast = null;
		}
	}

	/**
	 * The stored text is "lastShowTime,lastCompatVersionCode". If the stored time is older than
	 * AppConfig.VERSION's, the session is cleared and location and shortcut setup are flagged.
	 * Otherwise the stored values and the installed package version are copied into
	 * AppConfig.VERSION.
	 */
	public static void checkAppVersion(Context mContext) {
		String cinfo = AppPrefs.getVersionUpdateInfo(mContext);
		if(!TextUtils.isEmpty(cinfo)) {
			String vs[] = cinfo.split(String.valueOf(','));
			long lastShowTime = Long.parseLong(vs[0]);
			long lastCompatVersionCode = Long.parseLong(vs[1]);
			if(lastShowTime<AppConfig.VERSION.getLastShowTime()) {
				SessionManager.clear();
				AppPrefs.setLocationInit(mContext, true);
				AppPrefs.setShortcutInit(mContext, true);
			} else {
				PackageInfo pinfo;
				try {
					// If the lookup fails, none of the setters below run, and AppConfig.VERSION
					// keeps its values.
					pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
					AppConfig.VERSION.setLastShowTime(lastShowTime);
					AppConfig.VERSION.setLastCompatVersionCode(lastCompatVersionCode);
					AppConfig.VERSION.setVersionCode(pinfo.versionCode);
					AppConfig.VERSION.setVersionName(pinfo.versionName);
				} catch (PackageManager.NameNotFoundException e) {
					Logger.error(e.getMessage());
				}
			}

		}

		// Runs on every path, including when nothing was stored yet.
		AppPrefs.saveVersionUpdateInfo(mContext);
	}

	private static Toast toast;

	public static void showToastRes(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public static void saveCity(Context mContext, City city) {
		if(mContext==null||city==null) return;
		// Fields go in the order loadCity reads them; a comma inside the title or url would shift
		// every field after it.
		StringBuffer sb = new StringBuffer();
		sb.append(city.getCityid()).append(',')
				.append(city.getParentid()).append(',')
				.append(city.getTitle()).append(',')
				.append(city.getType()).append(',')
				.append(city.getUrl());
		AppPrefs.setCurrentAddress(mContext, sb.toString());
	}

	/**
	 * One Toast is reused and only its text replaced, so repeated calls update the visible
	 * message; context is used only when the Toast is first created.
	 */
	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
		pendingToast = toast;
	}

	public static City loadCity(Context mContext) {
		City city=null;
		String cinfo = AppPrefs.getCurrentAddress(mContext);
		if(!TextUtils.isEmpty(cinfo)) {
			city = new City();
			// -1 keeps a trailing empty field (a city saved with an empty url)
			String vs[] = cinfo.split(String.valueOf(','), -1);
			city.setCityid(vs[0]);
			// parentid and type must be numeric; a NumberFormatException from parseInt propagates
			// to the caller.
			city.setParentid(Integer.parseInt(vs[1]));
			city.setTitle(vs[2]);
			city.setType(Integer.parseInt(vs[3]));
			city.setUrl(vs[4]);
		}
		return city;
	}

	public static PushUser loadPushUser(Context mContext) {
		String pinfo = AppPrefs.getPushInfo(mContext);
        // Never returns null: with nothing stored the PushUser comes back with no fields set.
        PushUser city = new PushUser();
        if(!TextUtils.isEmpty(pinfo)) {
            String vs[] = pinfo.split(String.valueOf(','));
            city.setAppId(vs[0]);
            city.setChannelId(vs[1]);
            city.setUserId(vs[2]);
        }
		return city;
	}

	/**
	 * get channelID from UMENG_CHANNEL,if empty return default channel id
	 */
	public static String getChannelId(Context context) {
		String defaultChannelId = context.getString(R.string.default_channelid);
		String channelId = "";
		try {
			String channel = getUmengChannel(context);
			if (!TextUtils.isEmpty(channel)) {
                Field field;
				// Reflection finds the R.string field named after the channel; getDeclaredField
				// throws NoSuchFieldException rather than returning null, and the catch below
				// turns that into the default id.
				field = R.string.class.getDeclaredField(channel);
                // R.string fields are static, so the argument to getInt is ignored.
                int resId = field!=null?field.getInt(R.string.class):0;
				if(resId!=0)
					channelId = context.getString(resId);
			}

		} catch (Exception e) {
			Logger.error(e.getMessage());
			channelId = "";
		}
		if(TextUtils.isEmpty(channelId)) channelId=defaultChannelId;
		Logger.debug("channel id :"+channelId);
		return channelId;
	}

	public static String getUmengChannel(Context context) {
		String channel = "";
		try {
            // A missing meta-data bundle throws NullPointerException, caught below as ""; a
            // missing key returns null, which TextUtils.isEmpty in getChannelId also treats as
            // empty.
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			Logger.error(e.getMessage());
			channel = "";
		}
		Logger.debug("channel name :"+channel);
		return channel;
	}
}
