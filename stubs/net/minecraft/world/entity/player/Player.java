// Stand-in for the game's Player: a named entity that reads chat.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {

    public final String name;

    protected Player(Level level, String name, UUID uuid) {
        // A null type here, where the game's players have one, so setPos falls back to 0.6 by 1.8.
        super(null, level);
        this.name = name;
        this.uuid = uuid;
    }

    public void m_213846_(Component message) {
        System.out.println("[chat to " + name + "] " + message.getString());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
