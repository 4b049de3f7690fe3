// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.plugin;

import java.util.List;

public final class PluginDescriptionFile {

	private final String version;
	private final List<String> authors;

	public PluginDescriptionFile(String version, List<String> authors) {
		this.version = version;
		this.authors = authors;
	}

	public List<String> getAuthors() { return authors; }

	public String getVersion() { return version; }
}
