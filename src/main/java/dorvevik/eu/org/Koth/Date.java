/*
 * Works out when the next scheduled event falls, from config lists keyed by French weekday names
 * whose entries read hour:minute. getNextDate first scans today's list with Daycheck for a time
 * still ahead of or equal to the current minute. It then walks forward one weekday at a time with
 * getNextDay and takes each later day's first entry through NextEvent. Every result is a
 * three-string array of hour, minute and day name. "none" in each slot means nothing was found,
 * and "now" means an entry matches the current minute.
 */
package dorvevik.eu.org.Koth;

import java.util.ArrayList;
import java.util.Calendar;

public class Date {

	public static String[] getNextDate() {
		ArrayList<String> liste;
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_WEEK);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String[] returnListe;
		int newDay = day;
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(day));
			returnListe = Daycheck(hour, minute, day, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		// Reached when today's list has no later time or threw while parsing, for example on an
		// entry without a colon. Each following block moves one weekday ahead, and an exception
		// only skips that day.
		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] != "none") {
				return returnListe;
			}
		} catch (Exception ex) {
		}

		// Seventh step: the weekday has wrapped back to today, so this reads today's first entry
		// as next week's event. Null here means no day yielded an event.
		newDay = getNextDay(newDay);
		try {
			liste = (ArrayList<String>) Main.getInstance().getConfig()
					.getStringList(DayIntToString(newDay));
			returnListe = NextEvent(newDay, liste);
			if (returnListe[0] == "none") {
				return null;
			} else {
				return returnListe;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Steps through Calendar's DAY_OF_WEEK numbering, 1 for Sunday to 7 for Saturday, wrapping 7
	 * back to 1.
	 */
	public static int getNextDay(int previous) {
		if (previous == 7) {
			return 1;
		}
		return previous + 1;
	}

	/**
	 * Maps those 1–7 values to the config keys; any other number falls through to the empty
	 * string.
	 */
	public static String DayIntToString(int dayint) {
		if (dayint == 1) {
			return "Dimanche";
		}

		if (dayint == 2) {
			return "Lundi";
		}

		if (dayint == 3) {
			return "Mardi";
		}

		if (dayint == 4) {
			return "Mercredi";
		}

		if (dayint == 5) {
			return "Jeudi";
		}

		if (dayint == 6) {
			return "Vendredi";
		}

		if (dayint == 7) {
			return "Samedi";
		}

		return "";

	}

	/**
	 * Returns the first entry, in list order, whose time is later than Hour:Minute, or the "now"
	 * triple when an entry equals the current minute. The list must run earliest first for the
	 * nearest time to win. Example: at 14:30 with 14:00, 14:45 and 18:00, the first entry fails
	 * both tests, so 14:45 is returned with the day's name.
	 */
	public static String[] Daycheck(int Hour, int Minute, int Day,
			ArrayList<String> liste) {
		String[] returnListe = new String[3];
		for (String st : liste) {
			// Limit 2 splits on the first colon only, so args[0] is the hour text and args[1] is
			// everything after it. parseInt throws on non-numeric parts, and getNextDate catches
			// that.
			String[] args = st.split("[:]", 2);
			if (Hour == Integer.parseInt(args[0])) {
				if (Minute < (Integer.parseInt(args[1]))) {
					returnListe[0] = args[0];
					returnListe[1] = args[1];
					returnListe[2] = DayIntToString(Day);
					return returnListe;
				} else {
					if (Minute == (Integer.parseInt(args[1]))) {
						returnListe[0] = "now";
						returnListe[1] = "now";
						returnListe[2] = "now";
						return returnListe;
					}
				}
			} else {
				if (Hour < (Integer.parseInt(args[0]))) {
					returnListe[0] = args[0];
					returnListe[1] = args[1];
					returnListe[2] = DayIntToString(Day);
					return returnListe;
				}
			}
		}
		returnListe[0] = "none";
		returnListe[1] = "none";
		returnListe[2] = "none";
		return returnListe;

	}

	/**
	 * Used for later days, where every time is still ahead, so no comparison with the clock is
	 * needed.
	 */
	public static String[] NextEvent(int Day, ArrayList<String> liste) {
		String[] returnListe = new String[3];
		// Only the first scheduled time of the day is used
		for (String st : liste) {
			String[] args = st.split("[:]", 2);

			returnListe[0] = args[0];
			returnListe[1] = args[1];
			returnListe[2] = DayIntToString(Day);
			return returnListe;
		}
		returnListe[0] = "none";
		returnListe[1] = "none";
		returnListe[2] = "none";
		return returnListe;

	}

}
