/*
 * Event types posted on the event bus; WifiChangedEvent carries no data.
 */
package com.obnelio.wifilib;

public class WifiEvents {
	public static class WifiChangedEvent {
	}
}
