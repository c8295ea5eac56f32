// Stand-in for the Bukkit API (no registry here serves it): a configuration kept in a UTF-8 YAML file
// through SnakeYAML, where each dot of a path is a nested section.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** Reads the file; a missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Malformed YAML throws SnakeYAML's unchecked exception out of this method, and a
                // root that is not a map is dropped silently; Bukkit instead logs both as load
                // errors and returns an empty configuration.
                Object root = new Yaml().load(in);
                if (root instanceof Map) {
                    config.read("", (Map<?, ?>) root);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    private void read(String prefix, Map<?, ?> section) {
        section.forEach((key, value) -> {
            if (value instanceof Map) {
                read(prefix + key + ".", (Map<?, ?>) value);
            } else {
                values.put(prefix + key, value);
            }
        });
    }

    /** Writes the file, creating missing folders. */
    @Override
    @SuppressWarnings("unchecked")
    public void save(File file) throws IOException {
        Map<String, Object> root = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : toSave().entrySet()) {
            Map<String, Object> section = root;
            String[] keys = entry.getKey().split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
            }
            section.put(keys[keys.length - 1], entry.getValue());
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(style).dump(root, out);
        }
    }
}
