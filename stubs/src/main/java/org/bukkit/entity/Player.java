// Stand-in for the Bukkit API (no registry here serves it): a player online in the stand-in Server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final UUID uniqueId;

    public Player(String name, boolean op) {
        super(name, op);
        // Made from the name, so a player keeps the same UUID across joins and restarts.
        uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
