// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.event;

public interface Listener {}
