// Stand-in for Bukkit's YamlConfiguration, kept with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration{
	private Map<String, Object> root = new LinkedHashMap<>();
	private String header = "";

	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.root = new Yaml().load(Files.readString(file.toPath()));
		} catch (IOException e) {
			// no file: an empty configuration
		}
		return config;
	}

	public YamlConfiguration options(){
		return this;
	}

	public void header(String text){
		// Only the first line of the text gets the "# " prefix, where Bukkit comments out each
		// line of a multi-line header.
		header = "# " + text + "\n";
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path){
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path){
		return Objects.toString(get(path), null);
	}

	public int getInt(String path){
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public void save(String path) throws IOException{
		Files.writeString(Path.of(path), header + new Yaml().dumpAsMap(root));
	}
}
