/*
 * Tracks the device's connectivity in static volatile fields that any thread can read through the
 * isX and getX queries. register attaches one shared receiver instance for connectivity-change
 * broadcasts and calls refresh once, so the fields are valid before the first broadcast arrives;
 * unregister detaches it. Each broadcast reruns refresh on an IO thread. Only when the connected
 * or wifi flag actually changed does it post an event on the main thread carrying the new
 * connected value. refresh clears every field first and then fills them from the active network,
 * so any lookup failure leaves the "no network" defaults.
 */
package cn.talvavel.seefm.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 监听网络状态变化
 */
public class NetworkUtils extends BroadcastReceiver {

	/**
	 * Guards against registering the single receiver twice; it is set only after registerReceiver
	 * succeeds, so a failed registration leaves it false and a later register call retries.
	 */
	private static boolean registered;

	private static NetworkUtils receiver = new NetworkUtils();

	public static void register(Context context) {
		if (registered) {
			return;
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		try {
			context.registerReceiver(receiver, intentFilter);
			registered = true;
		} catch (Exception e) {
			Preconditions.report(false, e);
		}

		// Runs even when registration failed, so the state fields still reflect the current
		// network.
		refresh(context);
	}

	public static void unregister(Context context) {
		if (!registered) {
			return;
		}

		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			Preconditions.report(false, e);
		}

		// Cleared even if unregisterReceiver threw, so the next register call will try again.
		registered = false;
	}

	private static volatile boolean connected; // 是否有网络连接
	private static volatile boolean wifi; // 当前是否wifi网络

	public static final int NETWORK_UNKNOWN = 0;
	public static final int NETWORK_2G = 1;
	public static final int NETWORK_3G = 2;
	public static final int NETWORK_4G = 3;

	/**
	 * Index into NETWORK_NAMES; stays NETWORK_UNKNOWN for wifi, ethernet and non-mobile types.
	 */
	private static volatile int networkType = NETWORK_UNKNOWN;

	private static volatile String networkName = "UNKNOWN";

	private static final String[] NETWORK_NAMES = { "UNKNOWN", "2G", "3G", "4G" };

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isWifi() {
		return isConnected() && wifi;
	}

	public static boolean isMobile() {
		// True for any connected non-wifi network, including types that isMobileType rejects.
		return isConnected() && !isWifi();
	}

	public static boolean isHighSpeedMobile() {
		// Both 3G and 4G count as high speed; 2G and unknown do not.
		boolean is3G = (getNetworkType() == NETWORK_3G || getNetworkType() == NETWORK_4G);
		return isConnected() && is3G;
	}

	public static boolean is3G() {
		return isConnected() && getNetworkType() == NetworkUtils.NETWORK_3G;
	}

	public static boolean is4G() {
		return isConnected() && getNetworkType() == NetworkUtils.NETWORK_4G;
	}

	public static boolean isFastNetwork() {
		return isWifi() || isHighSpeedMobile();
	}

	public static int getNetworkType() {
		return networkType;
	}

	public static String getNetworkName() {
		return networkName;
	}

	public static boolean isMobileType(int type) {
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public final void onReceive(final Context context, Intent intent) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
				// Snapshots the previous flags before refresh overwrites them, so the comparison
				// below detects a transition: wifi to mobile gives wasWifi true and wifi false,
				// and fires even though connected stays true.
				boolean wasConnected = connected;
				boolean wasWifi = wifi;

				refresh(context);

				if (wasConnected != connected || wasWifi != wifi) {
					// Any transition that leaves the device off wifi, whether on mobile or
					// disconnected, sets the remind preference.
					if (!NetworkUtils.isWifi()){
						AppPrefs.putBoolean("network_to_remind", true);
					}
					// Nothing is emitted when both flags are unchanged, so repeated broadcasts for
					// the same network post no event.
					emitter.onNext(Boolean.valueOf(connected));
                }
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean result) {
				// 通知网络状态变化
				EventBusHelper.postEvent(new EventMsg(1001, result));
			}
		});
	}

	public static void refresh(Context context) {
		// Resets to defaults first, so every early return below means "not connected".
		connected = false;
		wifi = false;
		networkType = NETWORK_UNKNOWN;
		networkName = "UNKNOWN";

		ConnectivityManager conn = null;
		try {
			conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			Preconditions.report(false, e);
		}

		if (conn == null) {
			return;
		}

		NetworkInfo networkInfo = null;

		try {
			networkInfo = conn.getActiveNetworkInfo();
		} catch (Exception e) {
			Preconditions.report(false, e);
		}

		if (networkInfo == null) {
			return;
		}

		int type = networkInfo.getType();

		// Any non-null active network counts as connected, without checking its own connected
		// state.
		connected = true;

		// Ethernet is reported as wifi, so isWifi and isFastNetwork treat wired links the same
		// way.
		if (type == ConnectivityManager.TYPE_WIFI
				|| type == ConnectivityManager.TYPE_ETHERNET) {
			wifi = true;
			networkName = "wifi";
		} else if (isMobileType(type)) {
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:

			case TelephonyManager.NETWORK_TYPE_HSPAP:

			case TelephonyManager.NETWORK_TYPE_UMTS:

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:

			case TelephonyManager.NETWORK_TYPE_EHRPD:
				networkType = NETWORK_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				networkType = NETWORK_4G;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_GSM:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkType = NETWORK_2G;
				break;
			// Unlisted subtypes default to 3G, so isHighSpeedMobile treats unknown mobile subtypes
			// as fast.
			default:
				networkType = NETWORK_3G;
				break;
			}
			// networkType is 1 to 3 here, giving "2G", "3G" or "4G".
			networkName = NETWORK_NAMES[networkType];
		}
	}
}
