// Stand-in for the Bukkit API (no registry here serves it).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /** What the last argument may be; null lets the server offer the online players' names. */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
