package c.k.wolf.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvarex.QuMiConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The graphics mode gives this class a sandbox of its own, so the ad library's fields start unset, as when a phone starts the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdWithoutPhonePermissionTest {

	@Test
	public void mainScreenStillAsksForAnAd() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Without the phone-state permission, the ad parameters must still be built.
		shadowOf(phone).setReadPhoneStatePermission(false);
		Robolectric.setupActivity(GameActivity.class);
		// The shared static params start unset in this class's own sandbox, so this proves the
		// screen built them.
		assertTrue(QuMiConnect.displayAdURLParams.startsWith("app_code=YOUR_QUMI_APP_ID&"));
	}
}
