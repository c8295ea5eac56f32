// Stand-in for the Bukkit API (no registry here serves it).
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {

    File getDataFolder();
}
