/*
 * Test that starts StubServer, opens GameActivity with native graphics and waits until the ad
 * banner holds its ad view. It then prints the text of each TextView found by walking the window's
 * views, and saves a PNG of the whole screen. It asserts nothing; it fails only if a step throws
 * or the ad never arrives.
 */
package c.k.wolf.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarex.AdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/** The start: the stand-in server, then GameActivity as a phone opens it; prints its texts and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		ViewGroup layout = (ViewGroup) activity.findViewById(c.k.wolf.R.id.mainLayout);
		final AdView banner = (AdView) layout.getChildAt(layout.getChildCount() - 1);
		Waits.until("the ad", () -> banner.getChildCount() == 1);

		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size; drawing real pixels needs the NATIVE
		// graphics mode set on this class.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream creates no folders,
		// so target/ must already exist.
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to target/start.png");
	}

	/**
	 * Depth-first walk: text views are printed, groups are descended in child order, and other
	 * views are skipped.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
