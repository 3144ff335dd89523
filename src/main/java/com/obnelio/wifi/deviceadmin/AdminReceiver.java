/*
 * Empty device admin receiver; only its ComponentName is used, to name the admin component.
 */
package com.obnelio.wifi.deviceadmin;

import android.app.admin.DeviceAdminReceiver;

public class AdminReceiver extends DeviceAdminReceiver {
}
