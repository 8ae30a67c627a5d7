package launch;

import android.os.SystemClock;

import com.ixderia.Host;
import com.ixderia.ads.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the ad demo (ads.MainActivity) with the stand-in servers answering, lets it download
 * its ads, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdDemo {

	@Test
	public void start() throws Exception {
		Host.phone("46000");
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		final long end = SystemClock.uptimeMillis() + 3000;
		Host.until(() -> SystemClock.uptimeMillis() > end);
		System.out.println("MainActivity shows:\n" + Host.screen(demo.getWindow().getDecorView()));
	}
}
