package launch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixderia.Host;
import com.ixderia.bubble.HelloLua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game (HelloLua) on a phone with a China Mobile SIM, or the operator given as
 * -Dsim=..., with the stand-in servers answering, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		HelloLua game = Host.startGame(System.getProperty("sim", "46000"));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("HelloLua shows:\n" + Host.screen(game.getWindow().getDecorView()));
	}
}
