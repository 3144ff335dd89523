/*
 * Told for each password request whether the lookup finished or failed.
 */
package com.obnelio.wifilib.callback;

public interface PasswordCallback {
	void onGetPasswordSuccess();

	void onGetPasswordFail(String errorMsg);
}
