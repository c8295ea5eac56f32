// Stand-in for the Bukkit API (no registry here serves it): the console or a player of the stand-in Server.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {

    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    /** An op (and the console) has every permission, anyone else none. */
    public boolean hasPermission(String permission) {
        return op;
    }

    /** Prints the message on its own line behind the receiver's name. */
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + name + "] " + message);
    }
}
