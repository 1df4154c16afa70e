/*
 * Ends a game by ranking the teams in Main.points, running the configured win commands and
 * flagging online members of the top three teams for rewards. It then draws rare-reward winners
 * and resets the shared game state. Teams are resolved through SimpleClans when Main.isSimpleClan
 * is set and through Factions otherwise. Teams in Main.teamAlreadyPlay get the reduced "Ralready"
 * key instead of their place's key, and this game's placed teams become the new list.
 */
package dorvevik.eu.org.Koth;

import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.FactionColl;
import com.massivecraft.factions.entity.MPlayer;

import java.util.ArrayList;
import java.util.List;

import dorvevik.eu.org.Koth.Command.CommandKoth;

import net.sacredlabyrinth.phaed.simpleclans.Clan;
import net.sacredlabyrinth.phaed.simpleclans.ClanPlayer;

import org.bukkit.Bukkit;

public class Finish {

	public static void Finishgame() {
		String t1 = "", t2 = "", t3 = "";
		// A team replaces the pick only when its score is strictly higher, so on a tie the team
		// met first in keySet order keeps the place. Example with iteration order A=5, B=9, C=9:
		// pass one ends on B, pass two (skipping B) ends on C, and pass three ends on A.
		for (String team : Main.points.keySet()) {
			if (Main.points.getOrDefault(team, 0) > Main.points.getOrDefault(
					t1, 0)) {
				t1 = team;
				CommandKoth.team1 = team;
				CommandKoth.team1int = Main.points.get(team);

			}
		}
		// Later passes repeat the search while skipping places already taken. If nothing is
		// picked, t2 stays empty and CommandKoth.team2 and team2int keep their earlier values.
		for (String team : Main.points.keySet()) {
			if (Main.points.getOrDefault(team, 0) > Main.points.getOrDefault(
					t2, 0) && !team.equals(t1)) {
				t2 = team;
				CommandKoth.team2 = team;
				CommandKoth.team2int = Main.points.get(team);
			}
		}
		for (String team : Main.points.keySet()) {
			if (Main.points.getOrDefault(team, 0) > Main.points.getOrDefault(
					t3, 0) && !team.equals(t1) && !team.equals(t2)) {
				t3 = team;
				CommandKoth.team3 = team;
				CommandKoth.team3int = Main.points.get(team);
			}
		}

		// Placeholders take the chosen names, or nothing for an unfilled place, and each command
		// runs from the console.
		for (String st : Main.getInstance().getConfig()
				.getStringList("command-on-win")) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
					st.replace("%team1", t1).replace("%team2", t2)
							.replace("%team3", t3));
		}
		// Collects this game's placed teams, by clan tag or faction ID, to become
		// Main.teamAlreadyPlay at the end.
		ArrayList<String> newTeamAlreadyPlay = new ArrayList<String>();

		Main.timerRewards = 20;
		ArrayList<String> top1 = new ArrayList<String>();
		ArrayList<String> top2 = new ArrayList<String>();
		ArrayList<String> top3 = new ArrayList<String>();
		ArrayList<String> topA = new ArrayList<String>();
		// Any exception while resolving or messaging this place's team is swallowed, so the other
		// places, the draw and the reset still run.
		try {
			if (Main.isSimpleClan) {
				Clan clan = Main.simpleClans.getClanManager().getClan(t1);

				// Membership is checked by clan tag here and by faction ID in the Factions branch,
				// matching what each branch adds to newTeamAlreadyPlay.
				if (Main.teamAlreadyPlay.contains(clan.getTag())) {
					for (ClanPlayer p : clan.getOnlineMembers()) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eVotre équipe a déjà participé à la dernière partie. Vos récompenses sont alors réduites.");

						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");

						// Repeat teams enter the topA draw pool instead of their place's pool.
						Main.rewards.put(p.getName(), "Ralready");
						topA.add(p.getName());
					}

				} else {
					for (ClanPlayer p : clan.getOnlineMembers()) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "RTop1");
						top1.add(p.getName());
					}
				}
				// Added even for a repeat team, so a team that places in consecutive games stays
				// flagged for the next one.
				newTeamAlreadyPlay.add(clan.getTag());
			} else {
				Faction faction = FactionColl.get().getByName(t1);
				if (Main.teamAlreadyPlay.contains(faction.getId())) {
					for (MPlayer p : faction.getMPlayersWhereOnline(true)) {
						p.getSender()
								.sendMessage(
										Main.CS
												+ Main.P
												+ ": "
												+ "§eVotre équipe a déjà participé à la dernière partie. Vos récompenses sont alors réduites.");
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "Ralready");
						topA.add(p.getName());
					}

				} else {
					for (MPlayer p : faction.getMPlayersWhereOnline(true)) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "RTop1");
						top1.add(p.getName());
					}
				}
				newTeamAlreadyPlay.add(faction.getId());
			}
		} catch (Exception ex) {

		}
		// Second and third places follow the same handling with the RTop2 and RTop3 keys.
		try {
			if (Main.isSimpleClan) {
				Clan clan = Main.simpleClans.getClanManager().getClan(t2);

				if (Main.teamAlreadyPlay.contains(clan.getTag())) {
					for (ClanPlayer p : clan.getOnlineMembers()) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eVotre équipe a déjà participé à la dernière partie. Vos récompenses sont alors réduites.");

						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");

						Main.rewards.put(p.getName(), "Ralready");
						topA.add(p.getName());
					}

				} else {
					for (ClanPlayer p : clan.getOnlineMembers()) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "RTop2");
						top2.add(p.getName());
					}
				}
				newTeamAlreadyPlay.add(clan.getTag());
			} else {
				Faction faction = FactionColl.get().getByName(t2);
				if (Main.teamAlreadyPlay.contains(faction.getId())) {
					for (MPlayer p : faction.getMPlayersWhereOnline(true)) {
						p.getSender()
								.sendMessage(
										Main.CS
												+ Main.P
												+ ": "
												+ "§eVotre équipe a déjà participé à la dernière partie. Vos récompenses sont alors réduites.");
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");

						Main.rewards.put(p.getName(), "Ralready");
						topA.add(p.getName());
					}

				} else {
					for (MPlayer p : faction.getMPlayersWhereOnline(true)) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "RTop2");
						top2.add(p.getName());
					}
				}
				newTeamAlreadyPlay.add(faction.getId());
			}
		} catch (Exception ex) {

		}
		try {
			if (Main.isSimpleClan) {
				Clan clan = Main.simpleClans.getClanManager().getClan(t3);

				if (Main.teamAlreadyPlay.contains(clan.getTag())) {
					for (ClanPlayer p : clan.getOnlineMembers()) {

						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eVotre équipe a déjà participé à la dernière partie. Vos récompenses sont alors réduites.");
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "Ralready");
						topA.add(p.getName());
					}

				} else {
					for (ClanPlayer p : clan.getOnlineMembers()) {
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "RTop3");
						top3.add(p.getName());
					}
				}
				newTeamAlreadyPlay.add(clan.getTag());
			} else {
				Faction faction = FactionColl.get().getByName(t3);
				if (Main.teamAlreadyPlay.contains(faction.getId())) {
					for (MPlayer p : faction.getMPlayersWhereOnline(true)) {
						p.getSender()
								.sendMessage(
										Main.CS
												+ Main.P
												+ ": "
												+ "§eVotre équipe a déjà participé à la dernière partie. Vos récompenses sont alors réduites.");
						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");

						Main.rewards.put(p.getName(), "Ralready");
						topA.add(p.getName());
					}

				} else {
					for (MPlayer p : faction.getMPlayersWhereOnline(true)) {

						Bukkit.getPlayer(p.getName()).sendMessage(
								Main.CS
										+ Main.P
										+ ": "
										+ "§eFaite §b/koth open §epour recevoir votre récompense. §cVous avez 20 minutes !§8 (laissez votre inventaire vide)");
						Main.rewards.put(p.getName(), "RTop3");
						top3.add(p.getName());
					}
				}
				newTeamAlreadyPlay.add(faction.getId());
			}
		} catch (Exception ex) {

		}
		// Runs after all three places are handled, so every pool is complete.
		selectRare(top1, top2, top3, topA);

		// Save
		CommandKoth.teamAlreadyPlaySave.addAll(Main.teamAlreadyPlay);
		// The old list was copied into the save just above; clear() empties that old object before
		// Main.teamAlreadyPlay is pointed at this game's teams.
		Main.teamAlreadyPlay.clear();
		Main.teamAlreadyPlay = newTeamAlreadyPlay;
		// With status "None" and region null, API.isOnGame returns false.
		Main.status = "None";
		// Rewards are mirrored into the save map, while Main.rewards itself is left filled.
		CommandKoth.rewardsSave.putAll(Main.rewards);
		Main.points.clear();
		Main.region = null;

		Main.teammessage3_4.clear();
		Main.teammessagemid.clear();
	}

	/**
	 * For each place pool and the repeat pool, draws up to a configured count of distinct names
	 * uniformly at random. Winners go to both rare lists in CommandKoth.
	 */
	private static void selectRare(ArrayList<String> top1,
			ArrayList<String> top2, ArrayList<String> top3,
			ArrayList<String> topA) {
		// When the count exceeds the pool size, the extra rounds find the pool empty and do
		// nothing, so everyone in the pool wins; a count of 0 draws no one.
		int t = Main.getInstance().getConfig().getInt("playerraretop1");
		ArrayList<String> winnersRare = new ArrayList<String>();
		// TOP1
		List<String> players1 = new ArrayList<String>();
		// Copied so that drawing can remove names without touching top1.
		for (String stp : top1) {
			players1.add(stp);
		}

		String winner;
		while (t != 0) {
			if (players1.isEmpty()) {

			} else {
				// Every name weighs 10, so the walk below picks index i when the random value
				// falls between 10i and 10(i+1). With 3 names the total is 30; a draw of 14.2
				// becomes 4.2 after index 0 and -5.8 after index 1, giving index 1.
				double totalWeight = 0.0d;
				for (@SuppressWarnings("unused") String p : players1) {
					totalWeight += 10;
				}
				int randomIndex = -1;
				double random = Math.random() * totalWeight;
				for (int i = 0; i < players1.size(); ++i) {
					random -= 10;
					if (random <= 0.0d) {

						randomIndex = i;
						break;
					}
				}
				winner = players1.get(randomIndex);
				// Removing the winner keeps it from being drawn again in later rounds.
				players1.remove(winner);
				winnersRare.add(winner);
			}
			t--;
		}

		// TOP2
		t = Main.getInstance().getConfig().getInt("playerraretop2");

		// Same draw for second place, with the count read from playerraretop2 just above.
		List<String> players2 = new ArrayList<String>();
		for (String stp : top2) {
			players2.add(stp);
		}

		while (t != 0) {
			if (players2.isEmpty()) {

			} else {
				double totalWeight = 0.0d;
				for (@SuppressWarnings("unused") String p : players2) {
					totalWeight += 10;
				}

				int randomIndex = -1;
				double random = Math.random() * totalWeight;
				for (int i = 0; i < players2.size(); ++i) {
					random -= 10;
					if (random <= 0.0d) {
						randomIndex = i;
						break;
					}
				}
				winner = players2.get(randomIndex);
				players2.remove(winner);
				winnersRare.add(winner);
			}

			t--;
		}

		// TOP3
		t = Main.getInstance().getConfig().getInt("playerraretop3");
		// Same draw for third place, using playerraretop3.
		List<String> players3 = new ArrayList<String>();
		for (String stp : top3) {

			players3.add(stp);
		}

		while (t != 0) {
			if (players3.isEmpty()) {

			} else {
				double totalWeight = 0.0d;
				for (@SuppressWarnings("unused") String p : players3) {
					totalWeight += 10;
				}

				int randomIndex = -1;
				double random = Math.random() * totalWeight;
				for (int i = 0; i < players3.size(); ++i) {

					random -= 10;
					if (random <= 0.0d) {
						randomIndex = i;
						break;
					}
				}
				winner = players3.get(randomIndex);
				players3.remove(winner);
				winnersRare.add(winner);
			}

			t--;
		}

		// Teams that already played last game
		t = Main.getInstance().getConfig().getInt("playerraretopA");
		// Members of repeat teams form their own pool, drawn with the playerraretopA count apart
		// from their place.
		List<String> playersA = new ArrayList<String>();
		for (String stp : topA) {

			playersA.add(stp);
		}

		while (t != 0) {
			if (playersA.isEmpty()) {

			} else {
				double totalWeight = 0.0d;
				for (@SuppressWarnings("unused") String p : playersA) {
					totalWeight += 10;
				}

				int randomIndex = -1;
				double random = Math.random() * totalWeight;
				for (int i = 0; i < playersA.size(); ++i) {

					random -= 10;
					if (random <= 0.0d) {
						randomIndex = i;
						break;
					}
				}
				winner = playersA.get(randomIndex);
				playersA.remove(winner);
				winnersRare.add(winner);
			}

			t--;
		}
		// Winners from all four pools are appended to both the live list and the save list.
		CommandKoth.rewardsRare.addAll(winnersRare);
		CommandKoth.rewardsRareSave.addAll(winnersRare);

	}

}
