// Stand-in for the game's MinecraftServer: one level, its players and its tick tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    public final ServerLevel level = new ServerLevel(this);
    private final PlayerList players = new PlayerList();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return players;
    }

    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    public void tick() {
        tickCount++;
        level.tick();
        for (TickTask task : new ArrayList<>(tasks)) {
            if (task.tick() <= tickCount) {
                tasks.remove(task);
                task.task().run();
            }
        }
    }
}
