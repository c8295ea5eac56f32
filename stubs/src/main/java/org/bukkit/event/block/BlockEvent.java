// Stand-in for the Bukkit API (no registry here serves it): a player's block event that can be cancelled.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public abstract class BlockEvent {

    private final Player player;
    private boolean cancelled;

    protected BlockEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
