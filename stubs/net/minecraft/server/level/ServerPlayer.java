// Stand-in for the game's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
