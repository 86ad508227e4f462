// Stand-in for org.bukkit.configuration.file.YamlConfiguration: loads and saves a configuration through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<String, Object> map) { super(map); }

	/** The file's contents, or an empty configuration when there is no file. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.exists()) return new YamlConfiguration(new LinkedHashMap<>());
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			// Bukkit logs a failed load and returns an empty configuration, but this stub throws
			// instead.
			throw new UncheckedIOException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		Object data = new Yaml().load(reader);
		return new YamlConfiguration(data instanceof Map ? textKeys((Map<?, ?>) data) : new LinkedHashMap<>());
	}

	/** YAML reads a key such as 0 as a number; paths find it by its text. */
	private static Map<String, Object> textKeys(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			Object value = e.getValue();
			result.put(String.valueOf(e.getKey()), value instanceof Map ? textKeys((Map<?, ?>) value) : value);
		}
		return result;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}
}
