// Stand-in for the Bukkit API (no registry here serves it).
package org.bukkit.command;

public interface CommandExecutor {

    /** Returning false makes the server send the command's usage from plugin.yml to the sender. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
