// Stand-in for a Bukkit server, played from its console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server{
	private Listener listener;

	public Server getPluginManager(){
		return this;
	}

	public Server getServicesManager(){
		return this;
	}

	/**
	 * Keeps only the last listener passed, where Bukkit registers every one.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin){
		this.listener = listener;
	}

	/**
	 * Always returns a new Permission whatever class is asked for, where Bukkit returns null when
	 * no provider is registered.
	 */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
		return new RegisteredServiceProvider<>(service.cast(new Permission()));
	}

	private void call(Object event) throws Exception{
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
				method.invoke(listener, event);
			}
		}
	}

	public static void main(String[] args) throws Exception{
		Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		new File("plugins").mkdir();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.server = new Server();
		plugin.onEnable();
		Scanner console = new Scanner(System.in);
		while (console.hasNextLine()) {
			String[] words = console.nextLine().split(" +");
			if (words.length < 2) {
				continue;
			}
			Player player = new Player(words[0], words.length > 2 ? new Player(words[2], null) : null);
			if (words[1].equals("joins")) {
				plugin.server.call(new PlayerJoinEvent(player));
			} else if (words[1].equals("dies")) {
				plugin.server.call(new PlayerDeathEvent(player));
			} else if (!words[1].startsWith("/") || !plugin.onCommand(player, new Command(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length))) {
				player.sendMessage("Unknown command");
			}
		}
	}
}
