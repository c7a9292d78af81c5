/*
 * Counts each player's kills in a YAML file and adds the player to a permission group when the
 * count reaches a configured threshold. On enable it registers itself as the event listener,
 * writes default rank settings if the file is missing, and looks up a Vault permission provider.
 * Joining seeds a zero count, and each player kill increments the killer's count, saves it and
 * then runs check. The /kr command shows the three thresholds and the sender's own count.
 */
package code.husky;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class KillRank extends JavaPlugin implements Listener{
	 /**
	  * Stays null when no provider is registered, and check then does nothing.
	  */
	 public static Permission permission = null;

	// Rank names, kill thresholds and per-player kill counts all live in plugins/KillRank/config.yml
	YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/KillRank/config.yml"));

	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		createConfig();
		setupPermissions();
	}

	private boolean setupPermissions(){
		RegisteredServiceProvider<Permission> permissionProvider = getServer()
				.getServicesManager().getRegistration(Permission.class);
		if (permissionProvider != null) {
			permission = permissionProvider.getProvider();
		}
		// onEnable ignores this result, so the plugin still runs without a provider.
		return (permission != null);
	}

	private void createConfig(){
		boolean exists = new File("plugins/KillRank/config.yml").exists();
		
		// Defaults are written only when the file is absent, so edited values survive restarts.
		if(!exists){
			new File("plugins/KillRank").mkdir();
			config.options().header("KillRank, made by Example Author!");
			config.set("First-rank-name", "Beast");
			config.set("First-rank-kills-needed", 5);
			config.set("Second-rank-name", "Boss");
			config.set("Second-rank-kills-needed", 10);
			config.set("Third-rank-name", "Legend");
			config.set("Third-rank-kills-needed", 30);
			try {
				config.save("plugins/KillRank/config.yml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Console and other non-player senders get false back.
		if(!(sender instanceof Player)){
			return false;
		}
		final Player p = (Player)sender;
		if (label.equalsIgnoreCase("kr")){
			p.sendMessage(ChatColor.GREEN + "--- [KillRanks] ---");
			p.sendMessage(ChatColor.AQUA + "The " + config.getString("First-rank-name") + " Rank needs "+ config.getInt("First-rank-kills-needed") + " Kills");
			p.sendMessage(ChatColor.AQUA + "The " + config.getString("Second-rank-name") + " Rank needs "+ config.getInt("Second-rank-kills-needed") + " Kills");
			p.sendMessage(ChatColor.AQUA + "The " + config.getString("Third-rank-name") + " Rank needs "+ config.getInt("Third-rank-kills-needed") + " Kills");
			p.sendMessage(ChatColor.AQUA + "You have " + config.getString(p.getName()+".kills") + " Kills.");
			return true;
		}
		return false;
	}

	@EventHandler
	public  void playerDeath(PlayerDeathEvent e){
		final Player killer = e.getEntity().getKiller();
		// Deaths with no player killer, such as mob or fall deaths, count nothing.
		if (killer == null) {
			return;
		}
		// getInt returns 0 for a missing key, so a first kill stores 1.
		config.set(killer.getName()+".kills", config.getInt(killer.getName()+".kills") + 1);
		try {
			config.save("plugins/KillRank/config.yml");
		} catch (IOException ee) {
			ee.printStackTrace();
		}
		// Runs after the increment, so check compares the new count.
		check(killer);
	}

	@EventHandler
	public void join(final PlayerJoinEvent e){
		// Only names with no entry are set to 0, so existing counts survive a rejoin.
		if(config.getString(e.getPlayer().getName()+".kills") == null){
			config.set(e.getPlayer().getName()+".kills", 0);
			try {
				config.save("plugins/KillRank/config.yml");
			} catch (IOException ee) {
				ee.printStackTrace();
			}
		}
	}

	public void check(Player p){
		if(permission == null){
			return;
		}
		final String gfirst 	= config.getString("First-rank-name");
		final String gsecond 	= config.getString("Second-rank-name");
		final String gthird 	= config.getString("Third-rank-name");
		final int first 		= config.getInt("First-rank-kills-needed");
		final int second 		= config.getInt("Second-rank-kills-needed");
		final int third 		= config.getInt("Third-rank-kills-needed");
		final int kills 		= config.getInt(p.getName()+".kills");
		// Matches are exact, so with the defaults 5/10/30 a tenth kill adds the Boss group and an
		// eleventh adds nothing. Earlier groups are kept.
		if(kills == first){
			permission.playerAddGroup(p, gfirst);
		} else if(kills == second){
			permission.playerAddGroup(p, gsecond);
		} else if(kills == third){
			permission.playerAddGroup(p, gthird);
		}
	}
}
