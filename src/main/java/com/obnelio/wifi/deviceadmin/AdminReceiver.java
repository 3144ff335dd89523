package com.obnelio.wifi.deviceadmin;

import android.app.admin.DeviceAdminReceiver;

/** The app's device admin, declared in the manifest with xml/device_admin. */
public class AdminReceiver extends DeviceAdminReceiver {
}
