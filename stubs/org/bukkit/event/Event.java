// Stand-in for the server API; a cancelled event says so.
package org.bukkit.event;

public class Event {

	public void setCancelled(boolean cancel) {
		System.out.println(getClass().getSimpleName() + " cancelled: " + cancel);
	}
}
