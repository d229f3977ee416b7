/*
 * Collects device and app facts for the server in one lazily created instance. init must run
 * before the other getters: it keeps the application context, fills AppConfig.baseUrl if it is
 * unset, and reads the Android id, app version, Wi-Fi MAC and, on request, IMEI and IMSI.
 * getNetType, getSsid and getCsid query system services on every call and return null while no
 * context is set. getUserId defers to DomainInitializer.
 */
package com.iflytek.domain.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.common.util.DeviceInfo;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * What the app tells the server of the device it runs on.
 */
public class DomainConfig {

	private static DomainConfig instance;

	public String osVersion = Build.VERSION.RELEASE;
	public String imei;
	public String mac;
	public String adid;
	public String imsi;
	/**
	 * Read once when the instance is built; System.getProperty may return null.
	 */
	public String userAgent = System.getProperty("http.agent");
	public String appVersion = AppConfig.version;

	private Context context;

	public static synchronized DomainConfig getInstance() {
		if (instance == null)
			instance = new DomainConfig();
		return instance;
	}

	/**
	 * @param readPhone also read the phone's ids (imei, imsi)
	 */
	public void init(Context context, boolean readPhone) {
		// The application context is kept rather than the caller's, so an activity passed in is
		// not held by this long-lived singleton; it must be set before getWifiInfo below, which
		// returns null without it.
		this.context = context.getApplicationContext();
		// A baseUrl set before init takes precedence over the resource value.
		if (AppConfig.baseUrl == null)
			AppConfig.baseUrl = context.getString(R.string.base_url);
		DeviceInfo.init(context);
		adid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A null versionName keeps the AppConfig.version default.
			if (info.versionName != null)
				appVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		WifiInfo wifi = getWifiInfo();
		if (wifi != null)
			mac = wifi.getMacAddress();
		if (readPhone) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Without phone-state permission these calls throw SecurityException, which is
				// caught below and leaves imei and imsi null.
				imei = tm.getDeviceId();
				imsi = tm.getSubscriberId();
			} catch (Exception e) {
				// not allowed on this device
			}
		}
	}

	private WifiInfo getWifiInfo() {
		if (context == null)
			return null;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wm != null ? wm.getConnectionInfo() : null;
	}

	public String getNetType() {
		if (context == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// Gives a name such as "WIFI" or "MOBILE", or null when no network is active.
		return info != null ? info.getTypeName() : null;
	}

	public String getSsid() {
		WifiInfo wifi = getWifiInfo();
		return wifi != null ? wifi.getSSID() : null;
	}

	public String getCsid() {
		if (context == null)
			return null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null ? tm.getNetworkOperator() : null;
	}

	/** The logged-in user's id, which names the session of a synthesis. */
	public String getUserId() {
		return DomainInitializer.getInstance().getUserId();
	}
}
