/*
 * Drives the plugin end to end through the stub server's console loop: each test feeds lines such
 * as "Alex joins" or "Bob dies Alex" to standard input, captures the printed output, and checks it
 * or the config.yml under plugins/KillRank. The config is deleted before every test, so each run
 * starts from the plugin's defaults.
 */
package code.husky;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class KillRankTest{
	final Path config = Path.of("plugins/KillRank/config.yml");

	@Before
	public void deleteConfig() throws Exception{
		Files.deleteIfExists(config);
	}

	String play(String lines) throws Exception{
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Swapped in before Server.main creates its Scanner, so main reads these lines and returns
		// once the bytes run out.
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed));
		Server.main(null);
		System.setOut(console);
		return printed.toString();
	}

	@Test
	public void enablingWritesTheDefaultsOnce() throws Exception{
		play("");
		String written = Files.readString(config);
		assertTrue(written.startsWith("# KillRank, made by Example Author!\nFirst-rank-name: Beast\n") && written.endsWith("kills-needed: 30\n"));
		Files.writeString(config, written.replace("Beast", "Brute"));
		assertTrue(play("Alex /kr").contains("The Brute Rank"));
	}

	@Test
	public void joiningAgainKeepsTheCount() throws Exception{
		play("Alex joins\nBob dies Alex\nAlex joins");
		assertTrue(Files.readString(config).endsWith("Alex:\n  kills: 1\n"));
	}

	@Test
	public void aKillRanksOnTheThresholdOnly() throws Exception{
		// The output must be exactly one line: the first death has no killer, and of Alex's six
		// kills only the one meeting Beast's 5 may print a group message.
		assertTrue(play("Bob dies\n" + "Bob dies Alex\n".repeat(6)).equals("Alex was added to group Beast\n"));
	}

	@Test
	public void krShowsTheRanksAndTheKills() throws Exception{
		assertTrue(play("Alex joins\nAlex /kr\nAlex /rank").matches("(?s).*Beast Rank needs 5 .*Boss Rank needs 10 .*Legend Rank needs 30 .*You have 0 Kills.\n.*Unknown command\n"));
	}
}
