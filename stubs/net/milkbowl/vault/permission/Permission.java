// Stand-in for Vault with a permissions plugin behind it.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission{
	/**
	 * Only prints, unlike Vault, which returns a boolean.
	 */
	public void playerAddGroup(Player player, String group){
		System.out.println(player.getName() + " was added to group " + group);
	}
}
