// Stand-in for the Bukkit API (no registry here serves it): values and defaults under dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {

    /** Keyed by the whole dotted path of a value, such as "Plugin.Prefix". */
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** True only for a set value, not for a default. */
    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    /** The set value, else the default, else null. */
    public String getString(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value == null ? null : value.toString();
    }

    public Options options() {
        return options;
    }

    /** What save writes: the set values and, once copyDefaults is on, every default without one. */
    protected Map<String, Object> toSave() {
        Map<String, Object> saved = new LinkedHashMap<>();
        if (options.copyDefaults) {
            saved.putAll(defaults);
        }
        saved.putAll(values);
        return saved;
    }

    public abstract void save(File file) throws IOException;

    public class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
