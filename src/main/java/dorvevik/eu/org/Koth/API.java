/*
 * Tells callers whether a game is under way, judged from Main's shared region and status.
 */
package dorvevik.eu.org.Koth;

public class API {

	public static boolean isOnGame() {
		if (Main.region == null && Main.status != "Game" && Main.status != "Timer")
			return false;
		return true;
	}

}
