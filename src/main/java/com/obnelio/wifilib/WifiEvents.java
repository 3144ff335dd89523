package com.obnelio.wifilib;

public class WifiEvents {
	/** Posted on EventBus when the Wi-Fi switch state changes. */
	public static class WifiChangedEvent {
	}
}
