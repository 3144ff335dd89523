package com.obnelio.wifilib.util;

import android.net.NetworkInfo;

public class NetworkStates {
	/** The coarse state of a detailed connect state, as NetworkInfo pairs them; null stays null. */
	public static NetworkInfo.State toState(NetworkInfo.DetailedState state) {
		if (state == null) {
			return null;
		}
		switch (state) {
			case IDLE:
			case SCANNING:
			case DISCONNECTED:
			case FAILED:
			case BLOCKED:
				return NetworkInfo.State.DISCONNECTED;
			case CONNECTED:
				return NetworkInfo.State.CONNECTED;
			case SUSPENDED:
				return NetworkInfo.State.SUSPENDED;
			case DISCONNECTING:
				return NetworkInfo.State.DISCONNECTING;
			default:
				return NetworkInfo.State.CONNECTING;
		}
	}
}
