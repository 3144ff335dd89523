/*
 * Collapses a detailed network state to the coarse State. Null stays null, and any state not
 * listed, such as AUTHENTICATING or OBTAINING_IPADDR, counts as CONNECTING.
 */
package com.obnelio.wifilib.util;

import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkStates {
	public static State toState(NetworkInfo.DetailedState state) {
		if (state == null) {
			return null;
		}
		switch (state) {
			case IDLE:
			case SCANNING:
			case DISCONNECTED:
			case FAILED:
			case BLOCKED:
				return State.DISCONNECTED;
			case CONNECTED:
				return State.CONNECTED;
			case SUSPENDED:
				return State.SUSPENDED;
			case DISCONNECTING:
				return State.DISCONNECTING;
			default:
				return State.CONNECTING;
		}
	}
}
