/*
 * Wraps the system WifiManager: one broadcast receiver turns Wi-Fi broadcasts into list, state and
 * password events for registered listeners on the main thread. The shared connectAccessPoint is
 * the only record of the current connection; broadcasts, connect and loadAccessPoints overwrite it
 * in place, and every listener gets that same object. Scan results become the accessPoints list,
 * with types and passwords taken from the found map, which connectWithPassword and
 * requestPasswords fill. Network requests run on new threads and post their results back through
 * the main-looper handler.
 */
package com.obnelio.wifilib.wificore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.obnelio.common.util.AppPrefs;
import com.obnelio.wifilib.WifiEvents;
import com.obnelio.wifilib.ZoomyWifiConstant.APCheckResult;
import com.obnelio.wifilib.ZoomyWifiConstant.WifiType;
import com.obnelio.wifilib.bean.AccessPoint;
import com.obnelio.wifilib.bean.ConnectAccessPoint;
import com.obnelio.wifilib.callback.PasswordCallback;
import com.obnelio.wifilib.callback.WifiListListener;
import com.obnelio.wifilib.callback.WifiStateListener;
import com.obnelio.wifilib.util.NetworkStates;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoomyWifiManager {
	public static final String PASSWORD_SERVER = "password_server", CHECK_URL = "check_url";
	private final WifiManager wifiManager;
	/**
	 * Worker threads post through this handler so that results reach listeners and shared fields
	 * on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<WifiListListener> listListeners = new ArrayList<>();
	private final List<WifiStateListener> stateListeners = new ArrayList<>();
	private final List<PasswordCallback> passwordCallbacks = new ArrayList<>();
	/**
	 * Handed to every listener and updated in place, never replaced.
	 */
	private final ConnectAccessPoint connectAccessPoint = new ConnectAccessPoint();
	/**
	 * Known types and passwords, keyed by BSSID; entries are merged into each new scan and are
	 * never removed.
	 */
	private final Map<String, AccessPoint> found = new HashMap<>();
	private List<AccessPoint> accessPoints = new ArrayList<>();
	private boolean active, scanning, requesting;

	public ZoomyWifiManager(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				onBroadcast(intent);
			}
		}, filter);
	}

	private void onBroadcast(Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			EventBus.getDefault().post(new WifiEvents.WifiChangedEvent());
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			// Results are handled only while a screen has set active and a scan has been started;
			// stopScan or setActive(false) stops list updates.
			if (active && scanning) {
				loadAccessPoints();
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			onNetworkState(info.getDetailedState());
		} else {
			// -1 means there is no error extra, so plain supplicant changes notify nobody. An
			// authentication error reports a wrong password; any other code reports a failed
			// connect.
			int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
			// The loop runs over a copy, so a listener can remove itself during its callback.
			for (WifiStateListener l : new ArrayList<>(stateListeners)) {
				if (error == WifiManager.ERROR_AUTHENTICATING) {
					l.onPasswordError(connectAccessPoint);
				} else if (error != -1) {
					l.onWifiConnectFailed(connectAccessPoint, error);
				}
			}
		}
	}

	private void onNetworkState(NetworkInfo.DetailedState detailed) {
		State state = NetworkStates.toState(detailed);
		// Read before the shared record is overwritten, so the step into CONNECTED can be
		// detected.
		boolean wasConnected = NetworkStates.toState(connectAccessPoint.getConnectState()) == State.CONNECTED;
		if (state == State.DISCONNECTED) {
			// Clears the SSID and BSSID but keeps the old level, security, type and password,
			// because set ignores a null AccessPoint.
			connectAccessPoint.set("", "", null);
		} else {
			setCurrent(wifiManager.getConnectionInfo());
		}
		// The raw detailed state is stored, but the callback is chosen by the coarse State; for
		// example, OBTAINING_IPADDR calls onWifiConnecting.
		connectAccessPoint.setConnectState(detailed);
		ConnectAccessPoint p = connectAccessPoint;
		for (WifiStateListener l : new ArrayList<>(stateListeners)) {
			if (state == State.CONNECTING) {
				l.onWifiConnecting(p);
			} else if (state == State.CONNECTED) {
				l.onWifiConnected(p, p.getSsid(), System.currentTimeMillis());
			} else if (state == State.DISCONNECTED) {
				l.onWifiDisconnected(p);
			} else {
				l.onWifiStateChanged(p);
			}
		}
		// Checking only on entering CONNECTED keeps repeated CONNECTED broadcasts from starting
		// new checks. The result reads UNKNOWN until the check posts back.
		if (state == State.CONNECTED && !wasConnected) {
			p.setCheckResult(APCheckResult.UNKNOWN);
			checkWifiHttp();
		}
	}

	private void setCurrent(WifiInfo info) {
		// The pattern strips one leading and one trailing double quote from the SSID, so
		// "\"Home\"" becomes Home.
		connectAccessPoint.set(info.getSSID().replaceAll("^\"|\"$", ""), info.getBSSID(), find(info.getBSSID()));
	}

	private AccessPoint find(String bssid) {
		for (AccessPoint ap : accessPoints) {
			if (ap.getBssid().equals(bssid)) {
				return ap;
			}
		}
		return null;
	}

	public void loadAccessPoints() {
		List<AccessPoint> list = new ArrayList<>();
		for (ScanResult result : wifiManager.getScanResults()) {
			AccessPoint ap = new AccessPoint(result);
			AccessPoint known = found.get(ap.getBssid());
			if (known != null) {
				ap.setType(known.getType(), known.getPassword());
			}
			list.add(ap);
		}
		accessPoints = list;
		WifiInfo info = wifiManager.getConnectionInfo();
		// A completed supplicant state refreshes the current network, which is assumed CONNECTED
		// only if no broadcast has set a state yet.
		if (info.getSupplicantState() == SupplicantState.COMPLETED) {
			setCurrent(info);
			if (connectAccessPoint.getConnectState() == null) {
				connectAccessPoint.setConnectState(NetworkInfo.DetailedState.CONNECTED);
			}
		}
		for (WifiListListener l : new ArrayList<>(listListeners)) {
			l.onAccessPointsChanged(accessPoints, connectAccessPoint);
		}
	}

	/**
	 * Returns false if the system rejects adding or enabling the network, leaving the record
	 * untouched. On success, the record is set to this network as CONNECTING before any broadcast
	 * confirms it.
	 */
	public boolean connect(String ssid, String bssid, int security, String password) {
		WifiConfiguration config = new WifiConfiguration();
		// The platform expects SSID and key text wrapped in double quotes when given as plain
		// strings.
		config.SSID = "\"" + ssid + "\"";
		config.BSSID = bssid;
		if (security == AccessPoint.SECURITY_PSK) {
			config.preSharedKey = "\"" + password + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (security == AccessPoint.SECURITY_WEP) {
				config.wepKeys[0] = "\"" + password + "\"";
			}
		}
		int id = wifiManager.addNetwork(config);
		if (id == -1 || !wifiManager.enableNetwork(id, true)) {
			return false;
		}
		wifiManager.saveConfiguration();
		connectAccessPoint.set(ssid, bssid, find(bssid));
		connectAccessPoint.setConnectState(NetworkInfo.DetailedState.CONNECTING);
		return true;
	}

	public boolean connectWithPassword(String ssid, String bssid, int security, String password) {
		// Recorded before the attempt, so later scans tag this BSSID as PASSWORD_WIFI with the
		// typed password even if the connect fails.
		AccessPoint known = new AccessPoint();
		known.setType(WifiType.PASSWORD_WIFI, password);
		found.put(bssid, known);
		return connect(ssid, bssid, security, password);
	}

	public boolean connectWithDownloadedPassword(String ssid, String bssid, int security, String password) {
		return connect(ssid, bssid, security, password);
	}

	public void disconnect() {
		wifiManager.disconnect();
	}

	// The password server answers lines "bssid TYPE [password]" for the bssids it knows.
	public boolean requestPasswords() {
		// Returns false without starting anything when there is no scan list or server value, or
		// when a request is already running.
		final String server = AppPrefs.getString(PASSWORD_SERVER, "");
		if (accessPoints.isEmpty() || server.isEmpty() || requesting) {
			return false;
		}
		requesting = true;
		final StringBuilder bssids = new StringBuilder();
		for (AccessPoint ap : accessPoints) {
			bssids.append(ap.getBssid()).append(',');
		}
		new Thread() {
			@Override
			public void run() {
				final Map<String, AccessPoint> answer = new HashMap<>();
				String error = null;
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(open(server + "?bssid=" + bssids).getInputStream(), "UTF-8"));
					for (String line; (line = in.readLine()) != null; ) {
						// At most three fields, so a password containing spaces stays whole; a
						// line with two fields stores a null password.
						String[] f = line.split(" ", 3);
						AccessPoint ap = new AccessPoint();
						// An unknown type name or a line that is too short throws, which ends the
						// read and reports a failure; answers read before it are still merged.
						ap.setType(WifiType.valueOf(f[1]), f.length > 2 ? f[2] : null);
						answer.put(f[0], ap);
					}
				} catch (Exception e) {
					error = e.toString();
				}
				final String errorMsg = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						requesting = false;
						// Merged even on failure; the answers take effect at the next
						// loadAccessPoints, not in the current list.
						found.putAll(answer);
						for (PasswordCallback c : new ArrayList<>(passwordCallbacks)) {
							if (errorMsg == null) {
								c.onGetPasswordSuccess();
							} else {
								c.onGetPasswordFail(errorMsg);
							}
						}
					}
				});
			}
		}.start();
		return true;
	}

	public void checkWifiHttp() {
		if (NetworkStates.toState(connectAccessPoint.getConnectState()) != State.CONNECTED) {
			return;
		}
		final String url = AppPrefs.getString(CHECK_URL, "");
		new Thread() {
			@Override
			public void run() {
				APCheckResult result;
				try {
					HttpURLConnection connection = open(url);
					// Redirects are returned as their own status codes. Only HTTP 204 counts as
					// SUCCESS; any other status counts as LOGIN.
					connection.setInstanceFollowRedirects(false);
					result = connection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT ? APCheckResult.SUCCESS : APCheckResult.LOGIN;
				} catch (SocketTimeoutException e) {
					result = APCheckResult.TIMEOUT;
				} catch (Exception e) {
					result = APCheckResult.FAIL;
				}
				final APCheckResult checkResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						connectAccessPoint.setCheckResult(checkResult);
						for (WifiStateListener l : new ArrayList<>(stateListeners)) {
							l.onWifiStateChanged(connectAccessPoint);
						}
					}
				});
			}
		}.start();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection;
	}

	public ConnectAccessPoint getConnectAccessPoint() {
		// Returns the same live object every time, so callers see later changes to it and cannot
		// treat it as a snapshot.
		return connectAccessPoint;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public boolean setWifiEnabled(boolean enabled) {
		return wifiManager.setWifiEnabled(enabled);
	}

	public int getWifiState() {
		return wifiManager.getWifiState();
	}

	public void startScan() {
		scanning = true;
		wifiManager.startScan();
	}

	public void stopScan() {
		scanning = false;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isListVisible() {
		return !accessPoints.isEmpty();
	}

	public void addWifiListListener(WifiListListener l) {
		listListeners.add(l);
	}

	public void removeWifiListListener(WifiListListener l) {
		listListeners.remove(l);
	}

	public void addWifiStateListener(WifiStateListener l) {
		stateListeners.add(l);
	}

	public void removeWifiStateListener(WifiStateListener l) {
		stateListeners.remove(l);
	}

	public void addPasswordCallback(PasswordCallback c) {
		passwordCallbacks.add(c);
	}

	public void removePasswordCallback(PasswordCallback c) {
		passwordCallbacks.remove(c);
	}
}
