// Stand-in for the game's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, new HashMap<>(), new ArrayList<>());
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * Always true here, while the game returns false for an entity whose UUID it already holds.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        System.out.println("[level] added " + entity);
        return true;
    }

    /** One game tick: the clock and every entity still in the level. */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
    }
}
