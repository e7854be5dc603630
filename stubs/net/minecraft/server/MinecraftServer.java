// Stand-in for the game's MinecraftServer: one level and its players.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    /**
     * A single level here, where the game keeps one per dimension.
     */
    public final ServerLevel level = new ServerLevel(this);
    private final PlayerList players = new PlayerList();
    private int tickCount;

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return players;
    }

    public void tick() {
        tickCount++;
        level.tick();
    }
}
