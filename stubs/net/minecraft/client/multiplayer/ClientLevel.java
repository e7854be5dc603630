// Stand-in for the game's ClientLevel: shows the blocks and entities of the host's own server level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel(ServerLevel server) {
        super(server);
    }

    public Iterable<Entity> m_104735_() {
        return entities;
    }
}
