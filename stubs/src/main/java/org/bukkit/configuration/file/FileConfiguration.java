// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    protected Map<String, Object> map = new LinkedHashMap<>();

    /**
     * Dots in the path are not section separators here, unlike Bukkit's, so a.b is one key.
     */
    public Object get(String path) {
        return map.get(path);
    }

    public String getString(String path) {
        return get(path) == null ? null : get(path).toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List)
            for (Object o : (List<?>) get(path))
                list.add(String.valueOf(o));
        return list;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
    }

    public void set(String path, Object value) {
        map.put(path, value);
    }

    /**
     * deep is ignored; Bukkit lists nested paths when it is true.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }
}
