/*
 * Renders the app's main screen once. It points the password server and the check address at a
 * local StubServer and loads scan results from the file named by the scan system property
 * (stubs/scan.txt by default). It then starts MainActivity on a 360x640dp xhdpi screen with native
 * graphics, waits a second and drains the looper, draws the window into target/screen.png and
 * prints the header text.
 */
package com.obnelio.wifi;

import android.graphics.*;
import android.view.View;

import com.obnelio.common.util.AppPrefs;
import com.wifi.master.password.update.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

import java.io.FileOutputStream;

import stub.StubServer;

import static com.obnelio.wifi.WifiListFragmentTest.*;

/** The start command (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
	@Test
	public void run() throws Exception {
		StubServer server = new StubServer("stubs/passwords.txt");
		AppPrefs.putString("password_server", server.url("/passwords"));
		AppPrefs.putString("check_url", server.url("/check"));
		scan(System.getProperty("scan", "stubs/scan.txt"));
		View root = start().getWindow().getDecorView();
		Thread.sleep(1000);
		idle();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
		System.out.println(text(R.id.wifi_name));
	}
}
