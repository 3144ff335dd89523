/*
 * Drives MainActivity's Wi-Fi list page under Robolectric. scan() feeds fake scan results to the
 * shadow WifiManager, start() builds and resumes the activity, and the static helpers then click
 * views, send broadcasts and press dialog buttons before reading state back. All helpers share the
 * static controller, activity and wifi fields, so scan() must run before start() (setUp does
 * this), and start() must run before any view helper. Every helper that changes something calls
 * idle(), so posted main-thread work runs before the next assertion, and await() polls for work
 * the app finishes later. Launcher reuses these helpers through a static import.
 */
package com.obnelio.wifi;

import android.app.*;
import android.app.admin.*;
import android.content.*;
import android.net.*;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.obnelio.common.util.*;
import com.obnelio.wifi.activity.*;
import com.obnelio.wifi.adapter.*;
import com.obnelio.wifi.deviceadmin.*;
import com.obnelio.wifi.map.view.*;
import com.obnelio.wifi.model.*;
import com.obnelio.wifi.utils.WifiScanner;
import com.obnelio.wifi.view.dialog.*;
import com.obnelio.wifilib.*;
import com.obnelio.wifilib.ZoomyWifiConstant.*;
import com.obnelio.wifilib.bean.*;
import com.wifi.master.password.update.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import stub.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiListFragmentTest {
	static ActivityController<MainActivity> controller;
	static MainActivity activity;
	static WifiManager wifi;

	static void scan(String file) throws Exception {
		// wifi is set here and not in start(), so tests that use wifi or state() before start()
		// depend on setUp having already run scan().
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = new ArrayList<>();
		// Each line is SSID,BSSID,capabilities,level, so a,b,c,-60 gives one result with level
		// -60. A line with fewer than four fields throws, and a comma inside an SSID shifts every
		// later field.
		for (String line : Files.readAllLines(Paths.get(file))) {
			String[] f = line.split(",");
			ScanResult r = new ScanResult();
			r.SSID = f[0];
			r.BSSID = f[1];
			r.capabilities = f[2];
			r.level = Integer.parseInt(f[3]);
			results.add(r);
		}
		shadowOf(wifi).setScanResults(results);
	}

	static MainActivity start() {
		// setup() takes the activity through create, start and resume, and the idle() that follows
		// runs whatever those steps posted.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls at most 500 times with 20 ms sleeps, about 10 seconds, draining the main looper
		// each round so results posted from other threads get delivered; if done is still false
		// after that, the assertTrue below fails the test.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	static View view(int id) {
		return activity.findViewById(id);
	}

	static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	static void click(int id) {
		view(id).performClick();
		idle();
	}

	static void confirm() {
		// Acts on the most recently shown dialog only, and needs that dialog to contain an
		// R.id.confirm view.
		dialog().findViewById(R.id.confirm).performClick();
		idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static ConnectAccessPoint point() {
		return WifiLibInitializer.getWifiManager().getConnectAccessPoint();
	}

	static void state(String ssid, int n, DetailedState state) {
		// The BSSID ends in n, so n=3 gives aa:bb:cc:00:00:03. With a null state only the
		// connection info changes and no broadcast is sent, so the app sees the change only when
		// it reads the info itself, as at start().
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("aa:bb:cc:00:00:0" + n);
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		if (state != null) {
			send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
					ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, false)));
		}
	}

	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		idle();
	}

	static RecyclerView list() {
		return (RecyclerView) view(R.id.wifi_list_recyclerview);
	}

	static WifiItem item(int position) {
		return ((WifiListAdapter) list().getAdapter()).getItem(position);
	}

	static int position(String ssid) {
		int i = 0;
		// The loop has no upper bound, so it depends on the SSID being in the list.
		while (!item(i).ssid.equals(ssid)) {
			i++;
		}
		return i;
	}

	static WifiItem item(String ssid) {
		return item(position(ssid));
	}

	static View row(String ssid) {
		// Without a layout pass the RecyclerView has no view holders and
		// findViewHolderForAdapterPosition returns null. A row outside the 480x800 area still gets
		// none.
		list().layout(0, 0, 480, 800);
		return list().findViewHolderForAdapterPosition(position(ssid)).itemView;
	}

	static void tap(String ssid) {
		row(ssid).performClick();
		idle();
	}

	static Intent started(Class<?> page) {
		// getNextStartedActivity consumes the intent, so a second call checks the one started
		// after it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static WifiConfiguration lastConfig() {
		// Treats the last configured network as the one the app added most recently. With no
		// networks configured, get(-1) throws.
		List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
		return configs.get(configs.size() - 1);
	}

	@Before
	public void setUp() throws Exception {
		scan("stubs/scan.txt");
	}

	@After
	public void tearDown() {
		// This works only because every test calls start(), which replaces the static controller.
		controller.pause().stop().destroy();
	}

	@Test
	public void listPageShowsNearbyNetworks() {
		start();
		// Trims the scan to its first two results before the broadcast, so the header counts 2.
		shadowOf(wifi).setScanResults(wifi.getScanResults().subList(0, 2));
		send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		assertEquals("2WiFi hotspots \n found nearby", text(R.id.wifi_name));
		assertEquals(2, list().getAdapter().getItemCount());
	}

	@Test
	public void wifiOffPanelTurnsWifiOn() {
		// Wi-Fi is turned off before start(), so the activity opens on its Wi-Fi-off panel.
		wifi.setWifiEnabled(false);
		start();
		assertEquals("WiFi is Close", text(R.id.wifi_name));
		click(R.id.open_wifi_button);
		assertTrue(wifi.isWifiEnabled());
		send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(View.VISIBLE, view(R.id.connecting_animation_layout).getVisibility());
	}

	@Test
	public void freeWifiFromServerChangesTypesAndConnects() throws Exception {
		StubServer server = new StubServer("stubs/passwords.txt");
		AppPrefs.putString("password_server", server.url("/passwords"));
		start();
		// The password answer arrives asynchronously, so this waits until Home is marked. Cafe and
		// Shop are checked after the same wait, so their types come from the same answer.
		await(() -> item("Home").wifiType == WifiType.DOWNLOAD_PASSWORD_WIFI);
		server.stop();
		assertEquals(WifiType.ZOOMY_WIFI, item("Cafe").wifiType);
		assertEquals(WifiType.PASSWORD_WIFI, item("Shop").wifiType);
		tap("Home");
		// WifiConfiguration keeps ASCII keys and SSIDs wrapped in double quotes, hence the quoted
		// expected values.
		assertEquals("\"secret\"", lastConfig().preSharedKey);
	}

	@Test
	public void tapConnectsOpenAsksWhenConnectedAndReportsRefusal() {
		start();
		tap("Cafe");
		assertEquals("\"Cafe\"", lastConfig().SSID);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("autoconnectdialog"));
		// Tapping another network while one is connected opens WifiActionDialog first, and
		// confirming it leads on to the password dialog.
		tap("Shop");
		assertTrue(dialog() instanceof WifiActionDialog);
		confirm();
		assertTrue(dialog() instanceof WifiPasswordDialog);
		// After this the shadow's addNetwork fails, so confirming the connect action for Cafe ends
		// in the Connect failed snackbar.
		shadowOf(wifi).setAddNetworkFailure();
		tap("Cafe");
		confirm();
		assertEquals("Connect failed", text(android.support.design.R.id.snackbar_text));
	}

	@Test
	public void passwordDialogConnectsSharesAndReopensOnWrongPassword() {
		start();
		tap("Shop");
		Dialog passwordDialog = dialog();
		// Confirming with the password field still empty adds no network.
		confirm();
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
		((EditText) passwordDialog.findViewById(R.id.password)).setText("pw");
		((CheckBox) passwordDialog.findViewById(R.id.share)).setChecked(true);
		confirm();
		assertEquals("\"pw\"", lastConfig().preSharedKey);
		// Reporting Shop as connected after a shared password marks the item shared and shows
		// Share success.
		state("Shop", 3, DetailedState.CONNECTED);
		assertTrue(item("Shop").isShared());
		assertEquals("Share success", text(android.support.design.R.id.snackbar_text));
		// An authentication error makes the app open a fresh password dialog, which is why the new
		// dialog must not be the same object as the first.
		send(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
		assertNotSame(passwordDialog, dialog());
		assertTrue(dialog() instanceof WifiPasswordDialog);
	}

	@Test
	public void connectionStateFollowsTheDevice() {
		start();
		state("Shop", 3, DetailedState.CONNECTING);
		assertEquals("Shop", text(R.id.wifi_name));
		assertEquals("Connecting\u2026", text(R.id.wifi_status_text));
		state("Shop", 3, DetailedState.CONNECTED);
		assertTrue(item(0).isCurrent());
		assertEquals("Shop", item(0).ssid);
		state("Shop", 3, DetailedState.DISCONNECTED);
		// After the disconnect the header falls back to the count of the three scan results.
		assertEquals("3WiFi hotspots \n found nearby", text(R.id.wifi_name));
		List<String> seen = new ArrayList<>();
		// A separate WifiScanner registered on the activity gets one callback for each scan
		// result.
		new WifiScanner(activity).register((ssid, bssid) -> seen.add(ssid));
		send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		assertEquals(3, seen.size());
	}

	@Test
	public void internetCheckOnResumeAndItsResults() throws Exception {
		StubServer server = new StubServer("stubs/passwords.txt");
		AppPrefs.putString("check_url", server.url("/check"));
		// The connection info is set before start(), so the activity finds Home connected at
		// launch and runs its check against /check, which answers 204.
		state("Home", 1, null);
		start();
		await(() -> point().getCheckResult() == APCheckResult.SUCCESS);
		assertEquals("Connected", text(R.id.wifi_status_text));
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Each URL gives one outcome: the password path answers 200 with a body, which is read as
		// LOGIN; nothing listens on port 1, which gives FAIL; silent accepts the connection but
		// never replies, which gives TIMEOUT.
		String[] urls = {server.url("/passwords?bssid=x"), "http://127.0.0.1:1/", "http://127.0.0.1:" + silent.getLocalPort()};
		APCheckResult[] results = {APCheckResult.LOGIN, APCheckResult.FAIL, APCheckResult.TIMEOUT};
		for (int i = 0; i < urls.length; i++) {
			AppPrefs.putString("check_url", urls[i]);
			// The result is reset to UNKNOWN before each run so that await can tell when the new
			// result has arrived.
			point().setCheckResult(APCheckResult.UNKNOWN);
			WifiLibInitializer.getWifiManager().checkWifiHttp();
			await(() -> point().getCheckResult() != APCheckResult.UNKNOWN);
			assertEquals(results[i], point().getCheckResult());
		}
		server.stop();
	}

	@Test
	public void headerTapActsOnCheckResult() {
		state("Cafe", 2, null);
		start();
		// One header tap per check result: LOGIN opens WebLoginActivity titled WiFi login, SUCCESS
		// shows the discovery view, SUCCESS with shareState 1 opens ConnectedDetailDialog, and
		// FAIL reconnects Cafe, adding its config.
		point().setCheckResult(APCheckResult.LOGIN);
		click(R.id.share_layout_background);
		assertEquals("WiFi login", started(WebLoginActivity.class).getStringExtra("title"));
		point().setCheckResult(APCheckResult.SUCCESS);
		click(R.id.share_layout_background);
		assertEquals(View.VISIBLE, view(R.id.discovery).getVisibility());
		point().setShareState(1);
		click(R.id.share_layout_background);
		assertTrue(dialog() instanceof ConnectedDetailDialog);
		point().setCheckResult(APCheckResult.FAIL);
		click(R.id.share_layout_background);
		assertEquals("\"Cafe\"", lastConfig().SSID);
	}

	@Test
	public void longPressShowsDetailOfCurrentOnly() {
		state("Cafe", 2, null);
		start();
		// Any dialog already showing, such as the device admin prompt, is recorded, so the test
		// can prove that long-pressing a network that is not current opens nothing new.
		Dialog before = dialog();
		row("Shop").performLongClick();
		assertEquals(before, dialog());
		row("Cafe").performLongClick();
		assertTrue(dialog() instanceof ConnectedDetailDialog);
	}

	@Test
	public void findWifiButtonOpensMap() {
		start();
		click(R.id.fabbutton);
		started(MapActivity.class);
	}

	@Test
	public void deviceAdminPromptAsksForTheAppsAdmin() {
		start();
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, started.getAction());
		assertEquals(AdminReceiver.class.getName(), ((ComponentName) started.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN)).getClassName());
		assertFalse(DeviceAdminDialog.shouldShow(activity));
	}
}
