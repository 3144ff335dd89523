package com.obnelio.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnelio.common.util.AppPrefs;
import com.obnelio.wifi.model.WifiItem;
import com.obnelio.wifilib.WifiLibInitializer;
import com.obnelio.wifilib.wificore.ZoomyWifiManager;
import com.wifi.master.password.update.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiListFragmentTest {
	static ActivityController<MainActivity> controller;
	static Activity activity;
	static WifiManager wifi;

	/** Sets the device's scan results from lines "ssid,bssid,capabilities,level". */
	static void scan(String file) throws Exception {
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(file))) {
			String[] f = line.split(",");
			ScanResult r = new ScanResult();
			r.SSID = f[0];
			r.BSSID = f[1];
			r.capabilities = f[2];
			r.level = Integer.parseInt(f[3]);
			r.frequency = 2412;
			results.add(r);
		}
		shadowOf(wifi).setScanResults(results);
	}

	static Activity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	static String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		scan("stubs/scan.txt");
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void listPageShowsNearbyNetworks() {
		start();
		assertEquals("3WiFi hotspots \n found nearby", text(R.id.wifi_name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wifi_list_recyclerview).getVisibility());
		assertEquals(3, ((RecyclerView) activity.findViewById(R.id.wifi_list_recyclerview)).getAdapter().getItemCount());
	}
}
