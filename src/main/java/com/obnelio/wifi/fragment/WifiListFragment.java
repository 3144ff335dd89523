/*
 * Shows the nearby Wi-Fi list with a header for the current connection, and switches among three
 * panels: a Wi-Fi-off panel, a scanning animation panel and the list. The Wi-Fi manager from
 * WifiLibInitializer pushes data in through listeners that onStart registers and onStop removes.
 * AccessPointListener reloads listModel, the WifiStateListener methods update the connected entry
 * and the header, the password callback ends a free-Wi-Fi lookup, and EventBus delivers Wi-Fi
 * switch changes. Taps on the header or a list row pick an action from the connection state and
 * check result: reconnect, web login, details, a discovery broadcast, or a connect call chosen by
 * Wi-Fi type.
 */
package com.obnelio.wifi.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.recyclerkit.widget.StickyHeaderDecoration;
import com.recycler.widget.click.ItemClickSupport;
import com.umeng.analytics.MobclickAgent;
import com.wifi.master.password.update.R;
import com.obnelio.common.util.AppContext;
import com.obnelio.common.util.AppLog;
import com.obnelio.common.util.AppPrefs;
import com.obnelio.wifi.adapter.WifiListAdapter;
import com.obnelio.wifi.activity.WebLoginActivity;
import com.obnelio.wifi.model.WifiItem;
import com.obnelio.wifi.model.WifiListModel;
import com.obnelio.wifi.base.BaseActivity;
import com.obnelio.wifi.base.BaseFragment;
import com.obnelio.wifi.listener.WifiEventListener;
import com.obnelio.wifi.deviceadmin.DeviceAdminDialog;
import com.obnelio.wifi.map.view.MapActivity;
import com.obnelio.wifi.utils.WifiScanner;
import com.obnelio.wifi.view.FindWifiFab;
import com.obnelio.wifi.view.RandomWifiIconView;
import com.obnelio.wifi.view.WaveView;
import com.obnelio.wifi.view.dialog.ConnectedDetailDialog;
import com.obnelio.wifi.view.dialog.WifiActionDialog;
import com.obnelio.wifi.view.dialog.WifiDialog;
import com.obnelio.wifi.view.dialog.WifiDialogFactory;
import com.obnelio.wifi.view.dialog.WifiPasswordDialog;
import com.obnelio.wifilib.WifiEvents;
import com.obnelio.wifilib.WifiLibInitializer;
import com.obnelio.wifilib.ZoomyWifiConstant;
import com.obnelio.wifilib.callback.PasswordCallback;
import com.obnelio.wifilib.callback.WifiListListener;
import com.obnelio.wifilib.callback.WifiStateListener;
import com.obnelio.wifilib.bean.AccessPoint;
import com.obnelio.wifilib.bean.ConnectAccessPoint;
import com.obnelio.wifilib.util.NetworkStates;
import com.obnelio.wifilib.wificore.ZoomyWifiManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Hosts the Wi-Fi list page. It handles the open-Wi-Fi button as its own click listener, and it
 * receives connection callbacks both from the Wi-Fi manager and from WifiScanner.
 */
public class WifiListFragment extends BaseFragment
		implements View.OnClickListener, WifiEventListener, WifiStateListener {

	//UI
	private View rootView;
	private RecyclerView recyclerView;
	private RelativeLayout headerLayout;
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout connectingLayout;
	private RelativeLayout closedLayout;
	private Button openWifiButton;
	private WaveView waveView;
	private FindWifiFab findFab;
	private RandomWifiIconView randomIconView;
	private TextView animationText;
	private ImageView shareBackground;
	//header
	private TextView wifiNameView, statusView;
	private ImageView stateImage, statusImage;

	//model
	private WifiListModel listModel;
	private ZoomyWifiManager wifiManager;
	private WifiScanner wifiScanner;
	private List<AccessPoint> accessPoints;
	private Context context;
	/**
	 * Snapshot taken once in loadResources during onCreate, so it only chooses the first panel in
	 * buildView. Later switch changes arrive through updateWifiSwitch instead.
	 */
	private boolean wifiEnabled;
	private WifiListAdapter adapter;
	private AccessPointListener accessPointListener;
	/**
	 * Size of the last access-point list. updateHeaderView reads it while there is no connection,
	 * for example 0 gives "No WiFi Nearby".
	 */
	private int nearbyCount;
	//flag
	private boolean passwordChecked;
	//string
	private String connectedText;
	private String connectingText;
	private String checkingText;
	private String availableText;
	private String failText;
	private String loginText;
	private String timeoutText;
	//drawable
	private Drawable loginIcon, retryIcon, shareIcon, connectIcon, wifiIcon, tickIcon, warnIcon, disconnectIcon, closeIcon, connectingIcon;

	/**
	 * Both outcomes stop the fab animation and the refresh spinner and set passwordChecked, so
	 * AccessPointListener will not start another lookup. Only success triggers a rescan, so the
	 * list can pick up the new passwords.
	 */
	private PasswordCallback passwordCallback = new PasswordCallback() {
		@Override
		public void onGetPasswordSuccess() {
			AppLog.log("onGetPasswordSuccess");
			findFab.stopAnimation();
			wifiManager.startScan();
			passwordChecked = true;
			refreshLayout.setRefreshing(false);
		}

		@Override
		public void onGetPasswordFail(String errorMsg) {
			AppLog.log("onGetPasswordFail");
			findFab.stopAnimation();
			AppLog.log("onGetPasswordFail " + errorMsg);
			refreshLayout.setRefreshing(false);
			passwordChecked = true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application context, used for strings and drawables so they do not depend on the
		// attached activity.
		context = AppContext.get();
		accessPointListener = new AccessPointListener();
		wifiManager = WifiLibInitializer.getWifiManager();
		wifiScanner = new WifiScanner(getContext());
		// Must run after wifiManager is assigned, because it reads isWifiEnabled into wifiEnabled.
		loadResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return buildView();
	}

	/**
	 * Inflates a fresh layout on every call and reassigns all view fields. The setup calls must
	 * all finish before the panel switch, because setWifiClosedView and setWifiListView touch the
	 * list, wave, header and closed views together.
	 */
	private View buildView() {
		rootView = View.inflate(context, R.layout.layout_wifi_open, null);
		setupListViews();
		setupWaveViews();
		setupHeaderViews();
		setupClosedViews();
		// wifiEnabled is read in loadResources. true shows the scanning panel with the header
		// hidden, and false shows the Wi-Fi-off panel.
		if (wifiEnabled) {
			setWifiClosedView(false);
			setWifiListView(false);
		} else {
			setWifiClosedView(true);
		}

		if (DeviceAdminDialog.shouldShow(getActivity())) {
			new DeviceAdminDialog(getActivity()).show();
		}
		return rootView;
	}


	/**
	 * Wires pull-to-refresh to findFreeWifi and the fab to the map screen. It builds the adapter
	 * from listModel's items; every later model change is followed by notifyDataSetChanged.
	 */
	private void setupListViews() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.wifi_list_recyclerview);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.wifi_list_layout);
		refreshLayout.setColorSchemeResources(R.color.blueColor);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				findFreeWifi();
			}
		});
		findFab = (FindWifiFab) rootView.findViewById(R.id.fabbutton);
		findFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MapActivity.class);
				startActivity(intent);
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		listModel = new WifiListModel();
		adapter = new WifiListAdapter(getContext(), listModel.getItems());
		StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setAdapter(adapter);

		ItemClickSupport.from(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position, long id) {
				// The bounds check drops a click whose position is no longer within the adapter's
				// item count. Only AP rows react, and items of any other type are ignored.
				if (position < adapter.getItemCount()) {
					WifiItem item = adapter.getItem(position);
					switch (item.itemType) {
						case AP:
							handleItemClick(item);
							break;
					}
				}
			}
		});
		ItemClickSupport.from(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
				if (position < adapter.getItemCount()) {
					WifiItem item = adapter.getItem(position);
					switch (item.itemType) {
						case AP:
							showActionDialog(item);
							break;
					}
				}
				// Always consumes the long press, even when no dialog opens for the row.
				return true;
			}
		});

	}

	private void setupWaveViews() {
		connectingLayout = (RelativeLayout) rootView.findViewById(R.id.connecting_animation_layout);
		waveView = (WaveView) rootView.findViewById(R.id.wave_view);
		randomIconView = (RandomWifiIconView) rootView.findViewById(R.id.random_icon_view);
		animationText = (TextView) rootView.findViewById(R.id.animation_dest_text);
		// Started here and restarted by setWifiClosedView(false). setWifiListView(true) stops them
		// through stopAnimations.
		waveView.startAnimation();
		randomIconView.startAnimation();
	}

	private void setupClosedViews() {
		closedLayout = (RelativeLayout) rootView.findViewById(R.id.wifi_closed_layout);
		openWifiButton = (Button) rootView.findViewById(R.id.open_wifi_button);
		openWifiButton.setOnClickListener(this);
	}

	private void setupHeaderViews() {
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout);
		wifiNameView = (TextView) rootView.findViewById(R.id.wifi_name);
		statusView = (TextView) rootView.findViewById(R.id.wifi_status_text);
		statusImage = (ImageView) rootView.findViewById(R.id.status_img);
		stateImage = (ImageView) rootView.findViewById(R.id.wifi_state_img);
		shareBackground = (ImageView) rootView.findViewById(R.id.share_layout_background);
	}

	/**
	 * Takes the no-connection branch when point is null, has neither SSID nor BSSID, has no
	 * connect state, or maps to DISCONNECTED. Otherwise it shows the SSID and sets the status from
	 * the state and check result. The header tap handler is rebound on each call.
	 */
	private void updateHeaderView(final ConnectAccessPoint point, boolean b) {

		AppLog.log("csc", "updateHeaderView");
		if (point == null || (TextUtils.isEmpty(point.getSsid()) && TextUtils.isEmpty(point.getBssid())) || point.getConnectState() == null || NetworkStates.toState(point.getConnectState()) == NetworkInfo.State.DISCONNECTED) {
			AppLog.log("csc", "null");
			stateImage.setImageDrawable(warnIcon);
			statusImage.setImageDrawable(connectIcon);
			wifiNameView.setMaxLines(2);
			statusView.setVisibility(View.GONE);
			// For example, nearbyCount 0 shows "No WiFi Nearby", and any other count shows that
			// count followed by the found-nearby text.
			if (nearbyCount == 0) {
				wifiNameView.setText("No WiFi Nearby");
			} else {
				wifiNameView.setText(nearbyCount + "WiFi hotspots \n found nearby");
			}
			wifiNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			shareBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passing null makes handleHeaderClick fall back to the manager's current
					// access point when tapped.
					handleHeaderClick(null);
				}
			});
		} else {
			statusView.setVisibility(View.VISIBLE);
			wifiNameView.setMaxLines(1);
			String headerText = "";
			wifiNameView.setText(point.getSsid());
			wifiNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			NetworkInfo.State state = NetworkStates.toState(point.getConnectState());
			// States other than CONNECTING and CONNECTED leave the status text and icons as they
			// were, but the click handler below is still rebound.
			if (state != null) {
				if (state.equals(NetworkInfo.State.CONNECTING)) {
					statusView.setText(connectingText);
					stateImage.setImageDrawable(warnIcon);
					statusImage.setImageDrawable(connectingIcon);
				}

				if (state.equals(NetworkInfo.State.CONNECTED)) {
					// Default text, kept only if the check result matches none of the listed
					// cases.
					headerText = context.getString(R.string.wifi_checked);
					switch (point.getCheckResult()) {
						case SUCCESS:
							headerText = connectedText;
							if (point.isShared()) {
								statusImage.setImageDrawable(shareIcon);
							} else {
								statusImage.setImageDrawable(wifiIcon);
							}
							stateImage.setImageDrawable(tickIcon);
							break;
						case TIMEOUT:
							headerText = timeoutText;
							stateImage.setImageDrawable(warnIcon);
							statusImage.setImageDrawable(retryIcon);
							break;
						case FAIL:
							headerText = failText;
							stateImage.setImageDrawable(warnIcon);
							statusImage.setImageDrawable(retryIcon);
							break;
						case LOGIN:
							headerText = loginText;
							stateImage.setImageDrawable(warnIcon);
							statusImage.setImageDrawable(loginIcon);
							break;
						case UNKNOWN:
							// UNKNOWN changes only the text and keeps the icons from the previous
							// update.
							headerText = connectedText + " " + checkingText;
							break;
					}
					statusView.setText(headerText);

				}
				// The listener captures this point, so a tap acts on the state that this update
				// displayed.
				shareBackground.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleHeaderClick(point);
					}
				});
			}
		}
	}

	/**
	 * Caches every label and icon once, so header updates only reassign them. wifiEnabled is
	 * snapshotted here as well.
	 */
	private void loadResources() {
		wifiEnabled = wifiManager.isWifiEnabled();
		connectedText = context.getString(R.string.wifi_connected);
		connectingText = context.getString(R.string.wifi_connecting);
		checkingText = context.getString(R.string.hv_wifi_checking);
		availableText = context.getString(R.string.network_available);
		failText = context.getString(R.string.hv_wifi_checked_fail);
		loginText = context.getString(R.string.hv_wifi_checked_login);
		timeoutText = context.getString(R.string.hv_wifi_checked_timeout);
		loginIcon = context.getResources().getDrawable(R.drawable.weblogin_btn_w_b);
		retryIcon = context.getResources().getDrawable(R.drawable.refresh_ico_w_b);
		shareIcon = context.getResources().getDrawable(R.drawable.share_ico_w_b);
		connectIcon = context.getResources().getDrawable(R.drawable.connect_ico_w_b);
		wifiIcon = context.getResources().getDrawable(R.drawable.wifi_ico_w_b);
		closeIcon = context.getResources().getDrawable(R.drawable.ico_wifi_close_header);
		connectingIcon = context.getResources().getDrawable(R.drawable.connecting_ico_w_b);
		disconnectIcon = context.getResources().getDrawable(R.drawable.ico_disconnect_header_s);
		warnIcon = context.getResources().getDrawable(R.drawable.ico_warn_header_s);
		tickIcon = context.getResources().getDrawable(R.drawable.tick_ico);
	}

	/**
	 * true shows the Wi-Fi-off panel and re-enables the open button. false shows the scanning
	 * panel with the header and restarts both animations, and the list stays hidden until the next
	 * access-point list.
	 */
	private void setWifiClosedView(boolean show) {
		AppLog.log("setIsWifiClosedView");
		if (show) {
			openWifiButton.setClickable(true);
			closedLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.GONE);
			stateImage.setImageDrawable(warnIcon);
			statusView.setVisibility(View.VISIBLE);
			wifiNameView.setMaxLines(1);
			wifiNameView.setText("WiFi is Close");
			wifiNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("Please Open WiFi");
			statusImage.setImageDrawable(closeIcon);
		} else {
			recyclerView.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			waveView.startAnimation();
			randomIconView.startAnimation();
			closedLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * true shows the list and header and stops the animations. false shows the scanning panel with
	 * the header hidden, and it does not restart the animations.
	 */
	private void setWifiListView(boolean show) {
		AppLog.log("setIsWifiListView", show);
		if (show) {
			recyclerView.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			closedLayout.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.GONE);
			stopAnimations();
		} else {
			connectingLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			closedLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
		}
	}

	private void stopAnimations() {
		randomIconView.stopAnimation();
		waveView.stopAnimation();
	}


	/**
	 * Each registration here is undone in onStop. The list listener is added before startScan, so
	 * it is already in place when scan results are delivered.
	 */
	@Override
	public void onStart() {
		AppLog.log("onStart");
		super.onStart();
		wifiManager.addWifiListListener(accessPointListener);
		wifiManager.startScan();
		wifiManager.addPasswordCallback(passwordCallback);
		wifiManager.addWifiStateListener(this);
		wifiScanner.register(this);
		// EventBus registration delivers WifiChangedEvent to onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		AppLog.log("onStop");
		super.onStop();
		// Removes every listener added in onStart, so callbacks no longer reach this fragment's
		// views while it is stopped.
		wifiManager.removeWifiListListener(accessPointListener);
		wifiManager.stopScan();
		wifiManager.removePasswordCallback(passwordCallback);
		wifiManager.removeWifiStateListener(this);
		EventBus.getDefault().unregister(this);
		wifiScanner.unregister(this);
	}

	@Override
	public void onResume() {
		AppLog.log("onResume");
		super.onResume();
		AppLog.log("onResume get access point");
		// Asks the manager to reload access points, which later reach AccessPointListener.
		// setActive(true) is paired with setActive(false) in onPause.
		wifiManager.loadAccessPoints();
		wifiManager.setActive(true);
		// Re-runs the HTTP check whenever the last result was anything but SUCCESS, for example
		// after returning from a login page.
		if (wifiManager.getConnectAccessPoint().getCheckResult() != ZoomyWifiConstant.APCheckResult.SUCCESS){
			AppLog.log("checkWifiHttpResult");
			wifiManager.checkWifiHttp();
		}
		// Catches Wi-Fi being turned off while the fragment was paused.
		if (!wifiManager.isWifiEnabled()) {
			setWifiClosedView(true);
		}
		// Page start is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("ENTER_WIFI_FRAGMENT");

	}

	@Override
	public void onPause() {
		AppLog.log("onPause");
		super.onPause();
		wifiManager.setActive(false);
		MobclickAgent.onPageEnd("ENTER_WIFI_FRAGMENT");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.open_wifi_button:
				AppLog.log("onclick");
				// The button is disabled only when the enable request was accepted.
				// updateWifiSwitch makes it clickable again on DISABLING or DISABLED.
				if (wifiManager.setWifiEnabled(true)) {
					openWifiButton.setClickable(false);
				}
				MobclickAgent.onEvent(getContext(), "OPEN_WIFI_SWITCH");
				break;
		}
	}

	@Override
	public void onScanResult(String ssid, String bssid) {

	}

	private void showDetailDialog(ConnectAccessPoint point) {
		ConnectedDetailDialog dialog = new ConnectedDetailDialog(getContext(), point);
		// Sized from dimension resources before show; the same sizing is used by
		// showPasswordDialog.
		dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.with), (int) context.getResources().getDimension(R.dimen.hight));
		dialog.show();
	}

	private void showActionDialog(WifiItem wifiItem) {
		WifiDialog actionDialog = WifiDialogFactory.create(getActivity(), wifiItem);
		// The factory can return null, in which case the long press shows nothing.
		if (actionDialog != null) {
			actionDialog.show();
		}
	}

	/**
	 * Called by the event bus when the Wi-Fi switch state changes.
	 **/
	public void onEventMainThread(WifiEvents.WifiChangedEvent event) {
		updateWifiSwitch();
	}

	/**
	 * Maps the system Wi-Fi state to the button and the panel. ENABLED switches to the scanning
	 * panel, and the list returns with the next access-point list. States not listed change
	 * nothing.
	 */
	private void updateWifiSwitch() {
		switch (wifiManager.getWifiState()) {
			case WifiManager.WIFI_STATE_DISABLING:
				openWifiButton.setClickable(true);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				openWifiButton.setClickable(true);
				setWifiClosedView(true);
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				openWifiButton.setClickable(false);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				openWifiButton.setClickable(false);
				setWifiClosedView(false);
				break;
		}
	}

	@Override
	public void onWifiConnecting(ConnectAccessPoint point) {
		// WifiScanner is unregistered while a connection is in progress, and onWifiConnected
		// registers it again.
		wifiScanner.unregister(this);
		listModel.update(point);
		adapter.notifyDataSetChanged();
		updateHeaderView(point, true);
	}

	@Override
	public void onWifiConnected(ConnectAccessPoint point, String ssid, long time) {
		wifiScanner.register(this);
		AppLog.log("onWifiConnected listfragment");
		// A BSSID stored under "Wifi_Share_Bssid" marks a network the user shared. When the new
		// connection matches it, the success is reported once, the pref is cleared so later
		// connects do not repeat it, and the point is marked shared with state 1.
		if (AppPrefs.getString("Wifi_Share_Bssid", "").equals(point.getBssid())) {
			MobclickAgent.onEvent(getContext(), "SHARE_SUCCESS");
			AppPrefs.putString("Wifi_Share_Bssid", "");
			showSnackbar(context.getString(R.string.share_success));
			point.setShareState(1);
		}
		// Shows the list if the manager reports it is not visible, for example when a connection
		// completes before any access-point list arrived.
		if (!wifiManager.isListVisible()){
			AppLog.log("set visible");
			setWifiListView(true);
		}
		listModel.update(point);
		adapter.notifyDataSetChanged();
		updateHeaderView(point, false);
		// Rescans after connecting so the list refreshes around the new connection.
		wifiManager.startScan();

	}

	@Override
	public void onWifiStateChanged(ConnectAccessPoint point) {
		listModel.update(point);
		adapter.notifyDataSetChanged();
		// Header and list follow each state change, including check-result updates for the current
		// connection.
		updateHeaderView(point, false);
	}


	@Override
	public void onWifiDisconnected(ConnectAccessPoint point) {
		AppLog.log("csc", "list onWifiDisconnected");
		wifiScanner.unregister(this);
		MobclickAgent.onEvent(getContext(), "WIFI_DISCONNECTED");
		listModel.update(point);
		adapter.notifyDataSetChanged();
		// Passes null on purpose, so the header always shows the no-connection view whatever the
		// point holds.
		updateHeaderView(null, false);
	}


	@Override
	public void onWifiConnectFailed(ConnectAccessPoint point, int errorCode) {
		wifiScanner.unregister(this);
		setWifiListView(true);
		// point may be null here. updateHeaderView treats null as no connection.
		if (point != null) {
			listModel.update(point);

		}
		adapter.notifyDataSetChanged();
		updateHeaderView(point, false);
		MobclickAgent.onEvent(getContext(), "CONNECT_WIFI_FAILED");
	}

	@Override
	public void onWifiInfoUpdated(ConnectAccessPoint point, String ssid, long time) {

	}

	@Override
	public void onPasswordError(ConnectAccessPoint point) {
		wifiScanner.unregister(this);
		listModel.update(point);
		adapter.notifyDataSetChanged();
		updateHeaderView(point, false);
		// The point must be an AccessPoint at runtime, or this cast throws ClassCastException.
		showPasswordDialog((AccessPoint) point);
	}

	/**
	 * A null point, or one with no connect state, is replaced by the manager's current access
	 * point, and nothing happens if that is also missing. The point is wrapped in a WifiItem so
	 * the reconnect path can reuse connectWifi. Only CONNECTED acts: TIMEOUT and FAIL disconnect
	 * and then reconnect the same network, SUCCESS shows details or the discovery page, and LOGIN
	 * opens web login.
	 */
	private void handleHeaderClick(ConnectAccessPoint point) {
		if (point == null || point.getConnectState() == null) {
			point = wifiManager.getConnectAccessPoint();
			if (point == null || point.getConnectState() == null) {
				return;
			}
		}
		NetworkInfo.State state = NetworkStates.toState(point.getConnectState());
		ZoomyWifiConstant.APCheckResult result = point.getCheckResult();
		WifiItem wifiItem = WifiItem.create();
		wifiItem.reset();
		wifiItem.setConnectAccessPoint(point);
		// CONNECTING, DISCONNECTED and any other state do nothing on a header tap, and an UNKNOWN
		// check result does nothing either.
		if (state != NetworkInfo.State.CONNECTING) {
			if (state == NetworkInfo.State.CONNECTED) {
				switch (result) {
					case TIMEOUT:
						wifiManager.disconnect();
						connectWifi(wifiItem);
						break;
					case FAIL:
						wifiManager.disconnect();
						connectWifi(wifiItem);
						break;
					case SUCCESS:
						if (point.isShared()) {
							showDetailDialog(point);
						} else {
							gotoDiscovery();
						}
						break;
					case LOGIN:
						AppLog.log("Login");
						openWebLogin();
						break;
				}
			}
		}

	}

	/**
	 * For the current network it mirrors handleHeaderClick when connected, asks before connecting
	 * when it is neither connected nor connecting, and ignores taps while connecting. Any other
	 * network goes through confirmConnect.
	 */
	private void handleItemClick(WifiItem wifiItem) {
		if (wifiItem.isCurrent()) {
			NetworkInfo.State state = NetworkStates.toState(wifiItem.connectState);
			ZoomyWifiConstant.APCheckResult result = wifiItem.checkResult;
			if (state != NetworkInfo.State.CONNECTING) {
				if (state == NetworkInfo.State.CONNECTED) {
					switch (result) {
						case TIMEOUT:
							wifiManager.disconnect();
							connectWifi(wifiItem);
							break;
						case FAIL:
							wifiManager.disconnect();
							connectWifi(wifiItem);
							break;
						case SUCCESS:
							if (wifiItem.isShared()) {
								// Shows the manager's current point rather than the row, because
								// the detail dialog takes a ConnectAccessPoint.
								showDetailDialog(wifiManager.getConnectAccessPoint());
							} else {
								gotoDiscovery();
							}
							break;
						case LOGIN:
							AppLog.log("Login");
							openWebLogin();
							break;
					}
				} else {
					confirmConnect(wifiItem);
				}
			}
		} else {
			confirmConnect(wifiItem);
		}
	}

	/**
	 * With no current connection, meaning neither SSID nor BSSID is set, it connects at once.
	 * Otherwise it shows a confirmation dialog first, and cancel only dismisses it.
	 */
	private void confirmConnect(final WifiItem wifiItem) {
		if (TextUtils.isEmpty(wifiManager.getConnectAccessPoint().getSsid()) && TextUtils.isEmpty(wifiManager.getConnectAccessPoint().getBssid())) {
			connectWifi(wifiItem);
		} else {
			final WifiActionDialog actionDialog = new WifiActionDialog(getActivity());
			actionDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionDialog.dismiss();
					connectWifi(wifiItem);
				}
			});
			actionDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionDialog.dismiss();
				}
			});
			actionDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.with), (int) getResources().getDimension(R.dimen.small_hight));
			actionDialog.show();
		}
	}

	/**
	 * A null item is ignored. Every branch except a password network without a stored password
	 * shows the auto-connect dialog before the connect call. If that call returns false, the
	 * dialog is dismissed and a snackbar reports failure; later results arrive through the
	 * WifiStateListener callbacks. Types not listed only log the click event.
	 */
	private void connectWifi(WifiItem wifiItem) {
		if (wifiItem != null) {
			MobclickAgent.onEvent(getContext(), "CLICK_LIST_TO_CONNECT");
			ZoomyWifiConstant.WifiType type = wifiItem.wifiType;
			switch (type) {
				case ZOOMY_WIFI:
					MobclickAgent.onEvent(getContext(), "TRY_CONNECT_ZOOMY_WIFI");
					AutoConnectDialogFragment connectDialogFragment = new AutoConnectDialogFragment();
					connectDialogFragment.show(getActivity().getSupportFragmentManager(), "autoconnectdialog");
					// These types connect with an empty password string.
					if (!wifiManager.connect(wifiItem.ssid, wifiItem.bssid, wifiItem.security, "")) {
						connectDialogFragment.dismiss();
						showSnackbar(context.getResources().getString(R.string.connect_wifi_failed));
					}
					break;
				case AIRPORT_WIFI:
					MobclickAgent.onEvent(getContext(), "TRY_CONNECT_AIRPORT_WIFI");
					AutoConnectDialogFragment connectDialogFragment1 = new AutoConnectDialogFragment();
					connectDialogFragment1.show(getActivity().getSupportFragmentManager(), "autoconnectdialog");
					if (!wifiManager.connect(wifiItem.ssid, wifiItem.bssid, wifiItem.security, "")) {
						connectDialogFragment1.dismiss();
						showSnackbar(context.getResources().getString(R.string.connect_wifi_failed));
					}
					break;


				case PASSWORD_WIFI:
					MobclickAgent.onEvent(getContext(), "TRY_CONNECT_PASSWORD_WIFI");
					// Without a stored password the user is asked for one, and no connect call is
					// made here.
					if (wifiItem.hasPassword()) {
						AutoConnectDialogFragment connectDialogFragment2 = new AutoConnectDialogFragment();
						connectDialogFragment2.show(getActivity().getSupportFragmentManager(), "autoconnectdialog");
						if (!wifiManager.connectWithPassword(wifiItem.ssid, wifiItem.bssid, wifiItem.security, wifiItem.password)) {
							showSnackbar(context.getResources().getString(R.string.connect_wifi_failed));
							connectDialogFragment2.dismiss();
						}
					} else {
						showPasswordDialog(wifiItem.getAccessPoint());
					}
					break;
				case DOWNLOAD_PASSWORD_WIFI:
					MobclickAgent.onEvent(getContext(), "TRY_CONNECT_DOWNLOAD_PASSWORD_WIFI");
					AutoConnectDialogFragment connectDialogFragment3 = new AutoConnectDialogFragment();
					connectDialogFragment3.show(getActivity().getSupportFragmentManager(), "autoconnectdialog");
					if (!wifiManager.connectWithDownloadedPassword(wifiItem.ssid, wifiItem.bssid, wifiItem.security, wifiItem.password)) {
						showSnackbar(context.getResources().getString(R.string.connect_wifi_failed));
						connectDialogFragment3.dismiss();
					}
					break;
				case WIFI_ID_WIFI:
					MobclickAgent.onEvent(getContext(), "TRY_CONNECT_WIFIID_WIFI");

					AutoConnectDialogFragment connectDialogFragment4 = new AutoConnectDialogFragment();
					connectDialogFragment4.show(getActivity().getSupportFragmentManager(), "autoconnectdialog");
					if (!wifiManager.connect(wifiItem.ssid, wifiItem.bssid, wifiItem.security, "")) {
						showSnackbar(context.getResources().getString(R.string.connect_wifi_failed));
						connectDialogFragment4.dismiss();
					}
					break;
				case OPEN_WIFI:
					MobclickAgent.onEvent(getContext(), "TRY_CONNECT_OPEN_WIFI");
					AutoConnectDialogFragment connectDialogFragment5 = new AutoConnectDialogFragment();
					connectDialogFragment5.show(getActivity().getSupportFragmentManager(), "autoconnectdialog");
					if (!wifiManager.connect(wifiItem.ssid, wifiItem.bssid, wifiItem.security, "")) {
						showSnackbar(context.getResources().getString(R.string.connect_wifi_failed));
						connectDialogFragment5.dismiss();
					}
					break;
			}
		}
	}

	private void showPasswordDialog(AccessPoint accessPoint) {
		// Needs an attached activity, because it passes the activity's fragment manager to the
		// dialog.
		WifiPasswordDialog passwordDialog = new WifiPasswordDialog(getContext(), accessPoint, getActivity().getSupportFragmentManager());
		passwordDialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.with), (int) context.getResources().getDimension(R.dimen.hight));
		passwordDialog.show();
	}

	private void openWebLogin() {
		Intent intent = new Intent(getContext(), WebLoginActivity.class);
		// Passes a title and a fixed start URL as extras to WebLoginActivity.
		intent.putExtra("title", context.getResources().getString(R.string.web_auth));
		intent.putExtra("url", "http://www.apple.com/");
		startActivity(intent);
	}

	private void findFreeWifi() {
		AppLog.log("findFreeWifi");
		// Records when the last lookup ran under "last_find_wifi_time".
		AppPrefs.putLong("last_find_wifi_time", System.currentTimeMillis());
		// false means no request was started, so the spinner and fab animation stop here.
		// Otherwise passwordCallback stops them when the request ends.
		if (!wifiManager.requestPasswords()) {
			findFab.stopAnimation();
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * 提示
	 **/
	private void showSnackbar(String content) {
		// Does nothing when the fragment is detached or the activity has no snackbar view. The
		// attached activity must be a BaseActivity, or the cast throws ClassCastException.
		if (getActivity() != null && ((BaseActivity) getActivity()).getSnackbarView() != null) {
			View view = ((BaseActivity) getActivity()).getSnackbarView();
			if (view != null) {
				Snackbar.make(view, content, Snackbar.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends an app-wide broadcast with action "goto.discovery.page" through the application
	 * context.
	 */
	private void gotoDiscovery() {
		Intent intent = new Intent();
		intent.setAction("goto.discovery.page");
		AppContext.get().sendBroadcast(intent);

	}

	/**
	 * Ignores lists that arrive while Wi-Fi is disabled. Otherwise it reloads the model with the
	 * list and connected point, shows the list, updates the nearby count and header, and starts a
	 * free-Wi-Fi lookup until passwordChecked is set.
	 */
	private class AccessPointListener implements WifiListListener {
		@Override
		public void onAccessPointsChanged(List<AccessPoint> source, ConnectAccessPoint net) {
			accessPoints = source;
			if (wifiManager.isWifiEnabled()) {
				// net must be non-null here, because getLevel is called on it.
				AppLog.log("csc", net.getLevel());
				listModel.setData(source, net);
				adapter.notifyDataSetChanged();
				setWifiListView(true);
				nearbyCount = source.size();
				updateHeaderView(net, false);
				// passwordChecked is set only by passwordCallback. If requestPasswords returns
				// false, it stays false, and each later list starts another lookup.
				if (!passwordChecked) {
					findFreeWifi();
				}
			}
		}
	}
}
