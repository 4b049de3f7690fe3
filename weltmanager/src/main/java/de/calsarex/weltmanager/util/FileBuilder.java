package de.calsarex.weltmanager.util;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The YAML file plugins/<folder>/<name>.yml under the server folder, read when it is built. A
 * dotted path names a nested key.
 */
public class FileBuilder {

	private File file;
	private YamlConfiguration config;

	public FileBuilder(String folder, String name) {
		file = new File("plugins/" + folder, name + ".yml");
		config = YamlConfiguration.loadConfiguration(file);
	}

	public File getFile() {
		return file;
	}

	public void setValue(String path, Object value) {
		config.set(path, value);
	}

	public void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getString(String path) {
		return config.getString(path);
	}
}
