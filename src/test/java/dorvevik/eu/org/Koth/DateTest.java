/*
 * Checks Date's schedule helpers, which number days 1 (Dimanche) to 7 (Samedi), take times as
 * "H:MM" strings and answer with hour, minute and day name. Daycheck gets the current hour, minute
 * and day and returns today's first later entry, "now" on an exact match and "none" once every
 * entry is past. NextEvent gives a day's first entry, and getNextDay wraps 7 back to 1.
 */
package dorvevik.eu.org.Koth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The schedule's rules: today's next entry, a later day's first entry, the week's wrap.
 */
public class DateTest {

	@Test
	public void daycheckFindsTodaysNextEntry() {
		assertArrayEquals(new String[] { "14", "45", "Lundi" }, Date.Daycheck(14, 30, 2, list("14:10", "14:45", "15:00")));
		assertArrayEquals(new String[] { "16", "05", "Dimanche" }, Date.Daycheck(14, 30, 1, list("13:00", "16:05")));
		// 14:30 equals the middle entry, so "now" fills all three slots even though 14:45 comes
		// later.
		assertArrayEquals(new String[] { "now", "now", "now" }, Date.Daycheck(14, 30, 2, list("14:10", "14:30", "14:45")));
		assertArrayEquals(new String[] { "none", "none", "none" }, Date.Daycheck(14, 30, 2, list("9:00", "14:10")));
	}

	@Test
	public void nextEventTakesTheDaysFirstEntry() {
		assertArrayEquals(new String[] { "8", "15", "Mardi" }, Date.NextEvent(3, list("8:15", "20:00")));
		assertArrayEquals(new String[] { "none", "none", "none" }, Date.NextEvent(3, list()));
	}

	@Test
	public void theWeekWrapsFromSaturdayToSunday() {
		assertEquals(7, Date.getNextDay(6));
		assertEquals(1, Date.getNextDay(7));
		assertEquals("Samedi", Date.DayIntToString(7));
	}

	private static ArrayList<String> list(String... times) {
		return new ArrayList<String>(Arrays.asList(times));
	}
}
