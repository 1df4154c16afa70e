/*
 * Serves the /koth command. Admins holding the permission can reload the config, list the
 * subcommands, force the event to start or stop, and view scores and pending rewards. Any sender
 * can claim rewards with "open" or see the event status. The handler reads and changes shared
 * static state on Main (status, region, points, rewards, timerRewards) and the static collections
 * declared here. This class only reads team1 to team3, rewardsSave and teamAlreadyPlaySave.
 * Claiming happens in two stages: the first "open" pays out the tier reward, and a later "open"
 * draws one weighted rare command for players picked for a second draw.
 */
package dorvevik.eu.org.Koth.Command;

import com.massivecraft.factions.entity.Faction;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvevik.eu.org.Koth.Date;
import dorvevik.eu.org.Koth.Finish;
import dorvevik.eu.org.Koth.Main;
import dorvevik.eu.org.Koth.Start;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class CommandKoth implements CommandExecutor {
    /**
     * This is set once when the class is initialised, so it keeps whatever Main.getInstance()
     * returned at that moment. The reload and ForceStart branches use it, while the open branches
     * call Main.getInstance() again.
     */
    private static Plugin plugin = Main.getInstance();

    //récompense rare
    public static ArrayList<String> rewardsRare = new ArrayList<>();
    /**
     * Holds players who had a rare draw in the session being listed. The Player listing checks a
     * player here against rewardsRare to show whether the rare reward is still pending or already
     * claimed.
     */
    public static ArrayList<String> rewardsRareSave = new ArrayList<>();
    /**
     * Holds players who were told about their second draw. A player is added 80 ticks after the
     * first open, and removed once the rare command has been drawn.
     */
    public static ArrayList<String> rewardsRarecom = new ArrayList<>();
    /**
     * Maps a player name to a tier code (RTop1, RTop2, RTop3 or Ralready). The entry stays after
     * the Main.rewards entry is removed, so the rare draw and the Player listing still know the
     * tier.
     */
    public static HashMap<String, String> rewardsSave = new HashMap<>(); //pour le /koth player
    //team
    public static ArrayList<String> teamAlreadyPlaySave = new ArrayList<>();
    //MVP
    public static String team1 = "";
    /**
     * These name and score pairs are only printed by the Player listing. The live ranking is
     * recomputed from Main.points in the status view.
     */
    public static int team1int = 0;
    public static String team2 = "";
    public static int team2int = 0;
    public static String team3 = "";
    public static int team3int = 0;

    /**
     * Subcommands are checked in a fixed order. The admin block comes first, then "open", and any
     * other input shows the status. An admin who types an unknown subcommand, or "open", falls
     * through to the player paths below.
     */
    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        // On va chercher la date
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and is passed to
        // Date.DayIntToString for comparison with the next event's day.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // HOUR_OF_DAY is 0 to 23, and it feeds the minutes-until-event count below.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // commandes admin ; une sous-commande inconnue continue vers les commandes joueur
        if (s.hasPermission("cytebex.command.koth") && args.length != 0) {
            // The enclosing check requires a non-empty args array, so reading args[0] here cannot
            // go out of bounds.
            if (args[0].equalsIgnoreCase("reload")) {
                plugin.getConfig().options().copyDefaults();
                // Rereads the config from disk, so later lookups of world, prefix and the reward
                // command lists see the new values.
                plugin.reloadConfig();
                s.sendMessage("§aLe plugin à bien été reload");
                return true;
            } else if (args[0].equalsIgnoreCase("List")) {
                s.sendMessage("§7§m-----§r §e§lKOTH §b§l- §e§lCMD §7§m-----");
                s.sendMessage(Main.CS + "§c/koth §6reload");
                s.sendMessage(Main.CS + "§c/koth §6List");
                s.sendMessage(Main.CS + "§c/koth §6ForceStart §7/koth FStart");
                s.sendMessage(Main.CS + "§c/koth §6ForceStop §7/koth FStop");
                s.sendMessage(Main.CS + "§c/koth §6Player §7/koth Pl");
                return true;
            } else if (args[0].equalsIgnoreCase("ForceStart") || args[0].equalsIgnoreCase("Fstart")) {
                // Only "Game" blocks a forced start, so a start is also allowed while the status
                // is "Timer".
                if (!Main.status.equals("Game")) {
                    s.sendMessage("§aL'évent démarre...");
                    //starting event
                    Map<String, ProtectedRegion> AllRegions = WGBukkit.getRegionManager(Bukkit.getWorld(plugin.getConfig().getString("world"))).getRegions();
                    ArrayList<ProtectedRegion> validRegionSet = new ArrayList<>();
                    for (String RegionName : AllRegions.keySet()) {
                        // Keeps only regions whose id starts with the configured prefix. For
                        // example, prefix "koth_" keeps "koth_a" and drops "spawn".
                        if (RegionName.startsWith(plugin.getConfig().getString("prefix"))) {
                            validRegionSet.add(AllRegions.get(RegionName));
                        }
                    }
                    // Main.region is set before Start.StartEvent() runs. The status view later
                    // reads Main.region.getMinimumPoint() for the coordinates.
                    Main.region = Start.RandomRegion(validRegionSet);
                    Start.StartEvent();
                } else {
                    s.sendMessage("§cL'évent est déja en cours !");
                    s.sendMessage("§7Essayez: /koth ForceStop");
                }
                return true;
            } else if (args[0].equalsIgnoreCase("ForceStop") || args[0].equalsIgnoreCase("Fstop")) {
                // Only "Game" counts as running here, so a "Timer" status gets the "no event"
                // reply.
                if (Main.status.equals("Game")) {
                    s.sendMessage("§aL'évent ce termine !");
                    Finish.Finishgame();
                } else {
                    s.sendMessage("Il n'y a pas d'évent en cours !");
                    s.sendMessage("§7Essayez: /koth ForceStart");
                }
                return true;
            } else if (args[0].equalsIgnoreCase("Player") || args[0].equalsIgnoreCase("Pl")) {
                s.sendMessage("§7§m-----§r §e§lKOTH §b§l- §e§lPLAYERS §7§m-----");
                // Prints the saved top three from the static fields, not a ranking computed from
                // Main.points.
                s.sendMessage("§eTop: (§b1§e. §c" + team1 + "§e " + team1int + ") - (§b2§e. §c" + team2 + "§e " + team2int + ") - (§b3§e. §c" + team3 + "§e " + team3int + ")");
                s.sendMessage("§7§m------------------");
                s.sendMessage("§eTeam qui ont déjà jouée");
                for (String st : teamAlreadyPlaySave) {
                    // With SimpleClan the stored entry is printed as is. Otherwise it is a faction
                    // id that is resolved to its name, or shown alone once that faction is gone.
                    if (Main.isSimpleClan) {
                        s.sendMessage(st);
                    } else {
                        // Faction.get is called twice, once for the null test and once for the
                        // name. An unknown id prints an empty name followed by the id in brackets.
                        s.sendMessage(" - §c" + (Faction.get(st) == null ? "" : Faction.get(st).getName()) + " §7[" + st + "]");
                    }
                }
                s.sendMessage("§7§m------------------");
                s.sendMessage("§eTemps pour faire §6/koth open §e: §c" + Main.timerRewards + " §cmin");
                s.sendMessage("§7§m------------------");
                s.sendMessage("§a[top -] §e= §arécompenses");
                s.sendMessage("§d[top -] §e= §cRare");
                s.sendMessage("§a§l§m[top -]§r §e= §arécompenses claim");
                // The key loop below prints nothing on an empty map, so this line is the only
                // output in that case.
                if (rewardsSave.isEmpty()) {s.sendMessage("§cpas de données");}
                for (String st : rewardsSave.keySet()) {
                    // Green brackets mean the tier reward is unclaimed, and a struck-through
                    // bracket means it was taken. The Rare tag follows the same rule, using
                    // rewardsRare for pending rare draws.
                    if (rewardsRareSave.contains(st)) {
                        if (Main.rewards.containsKey(st)) {
                            // The player is still in Main.rewards, so nothing is claimed yet. For
                            // example, a stored "RTop2" prints as "[top 2] [Rare]".
                            s.sendMessage("§e " + st + " §a[" + rewardsSave.get(st).replace("RTop1", "top 1").replace("RTop2", "top 2").replace("RTop3", "top 3").replace("Ralready", "Déjà joué") + "]" + " §d[Rare]");
                        } else if (rewardsRareSave.contains(st) && !rewardsRare.contains(st)) {
                            // The tier reward was taken and the player has left rewardsRare, so
                            // both the tier and the Rare tag are struck through.
                            s.sendMessage("§e " + st + " §a§l§m[" + rewardsSave.get(st).replace("RTop1", "top 1").replace("RTop2", "top 2").replace("RTop3", "top 3").replace("Ralready", "Déjà joué") + "]§r" + " §d§l§m[Rare]");
                        } else {
                            // The tier reward was taken but the player is still in rewardsRare, so
                            // only the tier bracket is struck and the rare reward shows as
                            // pending.
                            s.sendMessage("§e " + st + " §a§l§m[" + rewardsSave.get(st).replace("RTop1", "top 1").replace("RTop2", "top 2").replace("RTop3", "top 3").replace("Ralready", "Déjà joué") + "]§r" + " §d[Rare]");
                        }
                    } else {
                        if (Main.rewards.containsKey(st)) {
                            // Players without a rare draw show only the tier bracket: plain if
                            // unclaimed, struck through once Main.rewards no longer holds them.
                            s.sendMessage("§e " + st + " §a[" + rewardsSave.get(st).replace("RTop1", "top 1").replace("RTop2", "top 2").replace("RTop3", "top 3").replace("Ralready", "Déjà joué") + "]");
                        } else {
                            s.sendMessage("§e " + st + " §a§l§m[" + rewardsSave.get(st).replace("RTop1", "top 1").replace("RTop2", "top 2").replace("RTop3", "top 3").replace("Ralready", "Déjà joué") + "]");
                        }
                    }
                }
                s.sendMessage("§7§m-----§r §e§lKOTH §b§l- §e§lPLAYERS §7§m-----");
                return true;
            }
        }

        // Exactly one argument is required. "/koth" alone, or extra arguments, shows the status
        // instead.
        if (args.length == 1 && args[0].equalsIgnoreCase("Open")) {
            // The first stage needs both a pending entry in Main.rewards and a positive
            // timerRewards. Otherwise control goes to the rare stage below.
            if (Main.rewards.containsKey(s.getName()) && Main.timerRewards > 0) {
                //prend ses récompenses
                Bukkit.getConsoleSender().sendMessage("§1[§cInfo console§1] §ccommandes des récompenses pour §b " + s.getName() + ":");
                //analyse les récompenses
                if (Main.rewards.get(s.getName()) == "Ralready") {
                    //récompense: a déjà joué un event
                    for (String st : Main.getInstance().getConfig().getStringList("command-per-winner-alreadyPlay")) {
                        // Each configured command has %player replaced with the sender's name and
                        // runs as the console. The top1, top2 and top3 branches below do the same
                        // with their own config keys.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), st.replace("%player", s.getName()));
                    }
                } else if (Main.rewards.get(s.getName()) == "RTop1") {
                    //récompense top1
                    for (String st : Main.getInstance().getConfig().getStringList("command-per-winner-top1")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), st.replace("%player", s.getName()));
                    }
                } else if (Main.rewards.get(s.getName()) == "RTop2") {
                    //récompense top2
                    for (String st : Main.getInstance().getConfig().getStringList("command-per-winner-top2")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), st.replace("%player", s.getName()));
                    }
                } else if (Main.rewards.get(s.getName()) == "RTop3") {
                    //récompense top3
                    for (String st : Main.getInstance().getConfig().getStringList("command-per-winner-top3")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), st.replace("%player", s.getName()));
                    }
                }
                // This confirmation is sent even when the stored tier matches none of the branches
                // above.
                s.sendMessage(Main.CS + "§aVous avez récupéré vos récompenses !");
                //on supprime la tableau
                Main.rewards.remove(s.getName());
                // The Main.rewards entry is removed before this line, so a repeated open cannot
                // pay the tier reward twice.
                Bukkit.getConsoleSender().sendMessage("§1[§cInfo console§1] §cFin commandes des récompenses");

                //second tirage de récompense rare
                if (rewardsRare.contains(s.getName()) && !rewardsRarecom.contains(s.getName())) {
                    //envoie un message au joueur 80 ticks plus tard s'il est sélectionné pour un second tirage
                    Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
                        // The task runs 80 ticks later, which is four seconds at the normal 20
                        // ticks per second.
                        @Override
                        public void run() {
                            s.sendMessage(Main.CS + "KOTH: Bravo ! Vous êtes sélectionné pour un second tirage !");
                            s.sendMessage(Main.CS + "KOTH: Faite §b/koth open §epour avoir une récompense \"§bRare§e\"");
                            // The player joins rewardsRarecom only when this task runs. An open
                            // sent during the delay finds no Main.rewards entry and no
                            // rewardsRarecom entry, and gets the "no reward" message.
                            rewardsRarecom.add(s.getName());
                        }
                    }, 80);
                }
            } else {
                // The second stage reads the tier from rewardsSave, because the Main.rewards entry
                // was removed in the first stage.
                if (rewardsRarecom.contains(s.getName())) {
                    //fait les commandes rare
                    if (rewardsSave.get(s.getName()) == "Ralready") {
                        //récompense "déjà joué" rare
                        //déclaration des listes
                        List<String> rareCom = new ArrayList<>();
                        List<Integer> rarePoid = new ArrayList<>();
                        // For the already-played tier, the command list and weight list come from
                        // the keys ending in "topA". Both lists must match index by index.
                        rareCom.addAll(Main.getInstance().getConfig().getStringList("rarecommandstopA"));
                        rarePoid.addAll(Main.getInstance().getConfig().getIntegerList("rarepoidcommandtopA"));
                        //Tirage pondéré d'une commande
                        if (rareCom.size() != rarePoid.size() || rareCom.isEmpty() || rarePoid.isEmpty()) {
                            // Returning here keeps the player in rewardsRare and rewardsRarecom,
                            // so after the config is corrected and reloaded, open can be run
                            // again.
                            Bukkit.getConsoleSender().sendMessage(Main.CS + "§cErreur de configuration ! dans les commandes rares !");
                            return true;
                        }
                        // The weights are summed as a double, so each command's chance is its
                        // weight divided by this total.
                        double totalWeight = 0;
                        for (int i : rarePoid) {
                            totalWeight += i;
                        }
                        int randomIndex = -1;
                        // Draws a point in the total weight, then subtracts weights until the
                        // point falls inside one. For example, with weights 70, 20, 10 and a draw
                        // of 85: 85 minus 70 leaves 15, and 15 minus 20 gives -5, so index 1 is
                        // chosen.
                        double random = Math.random() * totalWeight;
                        for (int i = 0; i < rareCom.size(); ++i) {
                            random -= rarePoid.get(i);
                            if (random <= 0.0d) {
                                randomIndex = i;
                                break;
                            }
                        }
                        //Met le winner dans une variable
                        String winner = rareCom.get(randomIndex).replace("%player", s.getName());

                        //Supprime les récompense
                        rewardsRare.remove(s.getName());
                        // Both entries are removed before the command is dispatched, so the player
                        // gets a single rare draw.
                        rewardsRarecom.remove(s.getName());

                        //Effectue la commande pour le joueur sélectionné
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), winner);

                        //Envoie un message au joueur
                        s.sendMessage(Main.CS + "§eRécompense §bRare §erécupéré !");

                    } else if (rewardsSave.get(s.getName()) == "RTop1") {
                        //récompense "top 1" rare
                        //déclaration des listes
                        List<String> rareCom = new ArrayList<>();
                        List<Integer> rarePoid = new ArrayList<>();
                        // This is the same weighted draw, using the lists under rarecommandstop1
                        // and rarepoidcommandtop1.
                        rareCom.addAll(Main.getInstance().getConfig().getStringList("rarecommandstop1"));
                        rarePoid.addAll(Main.getInstance().getConfig().getIntegerList("rarepoidcommandtop1"));
                        //Tirage pondéré d'une commande
                        if (rareCom.size() != rarePoid.size() || rareCom.isEmpty() || rarePoid.isEmpty()) {
                            // A bad config aborts here too, leaving the player's rare entries in
                            // place.
                            Bukkit.getConsoleSender().sendMessage(Main.CS + "§cErreur de configuration ! dans les commandes rares !");
                            return true;
                        }
                        double totalWeight = 0;
                        for (int i : rarePoid) {
                            totalWeight += i;
                        }
                        int randomIndex = -1;
                        // The draw point is in the range from 0 up to the total weight. The
                        // subtraction loop below picks the index.
                        double random = Math.random() * totalWeight;
                        for (int i = 0; i < rareCom.size(); ++i) {
                            random -= rarePoid.get(i);
                            if (random <= 0.0d) {
                                randomIndex = i;
                                break;
                            }
                        }
                        //Met le winner dans une variable
                        String winner = rareCom.get(randomIndex).replace("%player", s.getName());

                        //Supprime les récompense
                        rewardsRare.remove(s.getName());
                        // Removing both entries before dispatch ends this player's second draw.
                        rewardsRarecom.remove(s.getName());

                        //Effectue la commande pour le joueur sélectionné
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), winner);

                        //Envoie un message au joueur
                        s.sendMessage(Main.CS + "§eRécompense §bRare §erécupéré !");

                    } else if (rewardsSave.get(s.getName()) == "RTop2") {
                        //récompense "top 2" rare
                        //déclaration des listes
                        List<String> rareCom = new ArrayList<>();
                        List<Integer> rarePoid = new ArrayList<>();
                        // The top 2 tier draws from rarecommandstop2, weighted by
                        // rarepoidcommandtop2.
                        rareCom.addAll(Main.getInstance().getConfig().getStringList("rarecommandstop2"));
                        rarePoid.addAll(Main.getInstance().getConfig().getIntegerList("rarepoidcommandtop2"));
                        //Tirage pondéré d'une commande
                        if (rareCom.size() != rarePoid.size() || rareCom.isEmpty() || rarePoid.isEmpty()) {
                            Bukkit.getConsoleSender().sendMessage(Main.CS + "§cErreur de configuration ! dans les commandes rares !");
                            return true;
                        }
                        double totalWeight = 0;
                        for (int i : rarePoid) {
                            totalWeight += i;
                        }
                        int randomIndex = -1;
                        double random = Math.random() * totalWeight;
                        for (int i = 0; i < rareCom.size(); ++i) {
                            random -= rarePoid.get(i);
                            if (random <= 0.0d) {
                                randomIndex = i;
                                break;
                            }
                        }
                        //Met le winner dans une variable
                        String winner = rareCom.get(randomIndex).replace("%player", s.getName());

                        //Supprime les récompense
                        rewardsRare.remove(s.getName());
                        // Clearing both entries before dispatch keeps a repeated open from drawing
                        // again.
                        rewardsRarecom.remove(s.getName());

                        //Effectue la commande pour le joueur sélectionné
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), winner);

                        //Envoie un message au joueur
                        s.sendMessage(Main.CS + "§eRécompense §bRare §erécupéré !");
                    } else if (rewardsSave.get(s.getName()) == "RTop3") {
                        //récompense "top 3" rare
                        //déclaration des listes
                        List<String> rareCom = new ArrayList<>();
                        List<Integer> rarePoid = new ArrayList<>();
                        // The top 3 tier draws from rarecommandstop3, weighted by
                        // rarepoidcommandtop3.
                        rareCom.addAll(Main.getInstance().getConfig().getStringList("rarecommandstop3"));
                        rarePoid.addAll(Main.getInstance().getConfig().getIntegerList("rarepoidcommandtop3"));
                        //Tirage pondéré d'une commande
                        if (rareCom.size() != rarePoid.size() || rareCom.isEmpty() || rarePoid.isEmpty()) {
                            Bukkit.getConsoleSender().sendMessage(Main.CS + "§cErreur de configuration ! dans les commandes rares !");
                            return true;
                        }
                        double totalWeight = 0;
                        for (int i : rarePoid) {
                            totalWeight += i;
                        }
                        int randomIndex = -1;
                        double random = Math.random() * totalWeight;
                        for (int i = 0; i < rareCom.size(); ++i) {
                            random -= rarePoid.get(i);
                            if (random <= 0.0d) {
                                randomIndex = i;
                                break;
                            }
                        }
                        //Met le winner dans une variable
                        String winner = rareCom.get(randomIndex).replace("%player", s.getName());

                        //Supprime les récompense
                        rewardsRare.remove(s.getName());
                        // Both entries are cleared here, as in the other tiers.
                        rewardsRarecom.remove(s.getName());

                        //Effectue la commande pour le joueur sélectionné
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), winner);

                        //Envoie un message au joueur
                        s.sendMessage(Main.CS + "§eRécompense §bRare §erécupéré !");
                    }
                } else {
                    // This is reached when neither stage applies: no pending tier reward with time
                    // left, and no rare draw announced.
                    s.sendMessage(Main.CS + "§cVous n'avez pas de récompense à prendre.");
                }
            }
        } else {
            //affiche l'état de l'évent
            if (Main.status == "Game") {
                // The coordinates shown are the minimum corner of the active region.
                BlockVector vec = Main.region.getMinimumPoint();
                String t1 = "";
                String t2 = "";
                String t3 = "";
                // Finds the top three in three passes, each taking the highest score not already
                // placed. The empty start name scores 0 and the test is strictly greater, so teams
                // on 0 are never listed and ties keep the first team met. For example, A 5, B 9
                // and C 7 give B, then C, then A.
                for (String team : Main.points.keySet()) {
                    if (Main.points.getOrDefault(team, 0) > Main.points.getOrDefault(t1, 0)) {
                        t1 = team;
                    }
                }
                for (String team : Main.points.keySet()) {
                    if (Main.points.getOrDefault(team, 0) > Main.points.getOrDefault(t2, 0)) {
                        if (!team.equals(t1)) {
                            t2 = team;
                        }
                    }
                }
                for (String team : Main.points.keySet()) {
                    if (Main.points.getOrDefault(team, 0) > Main.points.getOrDefault(t3, 0)) {
                        if (!team.equals(t1)) {
                            if (!team.equals(t2)) {
                                t3 = team;
                            }
                        }
                    }
                }
                s.sendMessage("§7§m-----§r §e§lKOTH §7§m-----");
                s.sendMessage(Main.CS + "§bRégion : §6X=§b" + vec.getBlockX() + " §6Y=§b" + vec.getBlockY() + " §6Z=§b" + vec.getBlockZ());
                // When fewer than three teams have scored, the empty slots print an empty name
                // with 0 points.
                s.sendMessage(Main.CS + "Top: (1. " + t1 + " " + Main.points.getOrDefault(t1, 0) + ") - (2. " + t2 + " " + Main.points.getOrDefault(t2, 0) + ") - (3. " + t3 + " " + Main.points.getOrDefault(t3, 0) + ")");
            } else if (Main.status == "Timer") {
                s.sendMessage("§7§m-----§r §e§lKOTH §7§m-----");
                // Main.timer is printed as it is, with no unit or formatting.
                s.sendMessage(Main.CS + "§1L'évent commence dans : §a" + Main.timer);
            } else {
                // The result is used as hour [0], minute [1] and day label [2]. The first two are
                // parsed as integers below.
                String[] date = Date.getNextDate();
                s.sendMessage("§7§m-----§r §e§lKOTH §7§m-----");
                s.sendMessage(Main.CS + "Events suivants:");
                s.sendMessage(Main.CS + "§c" + date[2]);
                s.sendMessage(Main.CS + "§c" + date[0] + "§2h§c" + date[1]);
                //Affiche le temps avant le prochain évent
                if (date[2].equals(Date.DayIntToString(day))) {
                    //L'évent est aujourd'hui
                    int minnextevent = Integer.parseInt(date[0]) * 60;
                    // Both times are turned into minutes since midnight. For example, an event at
                    // 21:15 seen at 19:40 gives 1275 minus 1180, which is 95, shown as "1h35".
                    minnextevent += Integer.parseInt(date[1]);
                    int minnow = hour * 60;
                    minnow += minute;
                    s.sendMessage(Main.CS + "Dans §6" + ((minnextevent - minnow) / 60) + "§2h§6" + ((minnextevent - minnow) % 60));
                    // The region coordinates are shown only when the event is today and at most 30
                    // minutes away.
                    if ((minnextevent - minnow) <= 30) {
                        //La région s'affiche si l'évent est dans 30 min ou moins
                        BlockVector vec = Main.region.getMinimumPoint();
                        s.sendMessage(Main.CS + "§bRégion : §6X=§b" + vec.getBlockX() + " §6Y=§b" + vec.getBlockY() + " §6Z=§b" + vec.getBlockZ());
                    }
                }
            }
        }
        // Every path returns true, so Bukkit never prints the command's usage message.
        return true;
    }
}
