/*
 * Runs the plug-in inside the stub server and checks what it prints and the YAML files it writes.
 * Every test goes through start, which writes config.yml, empties the static Core.clicker and
 * builds a new Server, whose constructor enables the plug-in. The @Before call does this with an
 * empty config, and some tests call start again with their own settings. Lines reach the server
 * through type, which captures System.out so that chat and console output can be compared as one
 * string; a wait line advances the scheduler 20 ticks.
 */
package com.RenmeVio.CPS;

import static net.md_5.bungee.api.ChatColor.*;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.*;

public class CoreTest {

	// MaxCps keeps the first enable's data folder, so all tests share one.
	static File folder = new File("target/plugins" + System.nanoTime());
	Server server;

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, "CPSC/" + name).toPath()));
	}

	@Before
	public void start() throws Exception {
		start("");
	}

	void start(String config) throws Exception {
		new File(folder, "CPSC").mkdirs();
		Files.write(new File(folder, "CPSC/config.yml").toPath(), config.getBytes());
		Core.clicker.clear();
		server = new Server(folder);
	}

	String type(String... lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		for (String line : lines) {
			server.line(line);
		}
		System.setOut(stdout);
		return out.toString();
	}

	@Test
	public void enable() throws Exception {
		start("max-cps: 3");
		assertEquals("max-cps: 3\nshould-cancel-clicks-when-exceeded-max: true\n", read("config.yml"));
	}

	@Test
	public void clicks() throws Exception {
		// With the default config, ten clicks in a second pass quietly and the eleventh is
		// expected to be cancelled and warned.
		assertEquals("", type("join B", "click B 10"));
		assertEquals("PlayerInteractEvent cancelled: true\n[to B] " + RED + "You are clicking to fast!\n", type("click B"));
	}

	@Test
	public void hits() throws Exception {
		// Nine clicks and one hit stay quiet, then a second hit is cancelled, so hits are expected
		// to add to the same count as clicks.
		assertEquals("", type("join C", "click C 9", "hit C"));
		assertTrue(type("hit C").startsWith("EntityDamageByEntityEvent cancelled: true\n"));
	}

	// And the log only grows; a second under max logs nothing.
	@Test
	public void eachSecond() throws Exception {
		type("join S CPSC.Notify", "join D", "join I", "click D 12");
		assertEquals("[to S] " + GOLD + "D" + RED + " is clicking 12 per second. (This is more than the config is set to allow\n",
				type("wait"));
		assertEquals("", type("click D 10", "click I 10"));
		type("click D", "wait");
		// (?s) lets . span lines and the lookahead rejects any I: entry, so D keeps 12 even though
		// it reached 11 in the later second.
		assertTrue(read("Max CPS Logged.yml").matches("(?s)(?!.*I:).*D: 12.*"));
		// A log that fails to load is kept.
		File log = new File(folder, "CPSC/Max CPS Logged.yml");
		Files.write(log.toPath(), "[".getBytes());
		MaxCps.getConfig().reloadConfig();
		type("click D 14", "wait");
		assertEquals("[", read(log.getName()));
		log.delete();
		// Removing the broken log keeps it from reaching later tests, which share the folder.
		MaxCps.getConfig().reloadConfig();
	}

	@Test
	public void cps() throws Exception {
		type("join M CPSC.Use", "join E", "click E 13", "wait");
		assertEquals("[to M] " + GOLD + "Statistics for player: E\n[to M] " + RED + "Max Clicks Per Second (Logged): 13\n[to M] "
				+ BLUE + "Realtime CPS: 2\n", type("click E 2", "M /cps E"));
	}

	@Test
	public void neverCounted() throws Exception {
		assertEquals("", type("join Op op", "join P CPSC.Bypass", "join R", "click Op 11", "hit Op", "click P 11", "hit P"));
		// R's right click is expected not to count, so the next ten clicks still print nothing.
		server.callEvent(new PlayerInteractEvent(server.getPlayer("R"), Action.RIGHT_CLICK_AIR));
		assertEquals("", type("click R 10"));
	}

	@Test
	public void cancelOff() throws Exception {
		start("should-cancel-clicks-when-exceeded-max: false");
		assertEquals("", type("join G", "click G 15", "wait"));
		assertTrue(read("Max CPS Logged.yml").contains("G: 15"));
	}

	@Test
	public void cpsReplies() throws Exception {
		start("max-cps: 7");
		type("join V CPSC.Use", "join N", "join J", "click J 8", "wait");
		assertTrue(type("V /cps J").contains(GREEN + "Max Clicks Per Second (Logged): 8\n"));
		assertEquals("[to V] " + RED + "The player was not found in your database!\n", type("V /cps Ghost"));
		// N lacks CPSC.Use and gets no reply, while the console gets the in-game-only notice.
		assertEquals("[console] " + RED + "Only for ingame players!\n", type("N /cps J", "/cps J"));
	}
}
