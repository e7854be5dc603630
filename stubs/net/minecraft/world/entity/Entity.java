// Stand-in for the game's Entity: position, box, synched data, save data and its level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {

    public final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19794_;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    public double x, y, z;
    public float yaw, pitch;
    private AABB box = new AABB(0, 0, 0, 0, 0, 0);
    private boolean invulnerable, silent, removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_8119_() {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public float m_146908_() {
        return yaw;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float half = (type == null ? 0.6f : type.width) / 2, height = type == null ? 1.8f : type.height;
        box = new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public AABB m_20191_() {
        return box;
    }

    /** Squared distance from its position to a point. */
    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public void m_20011_(AABB box) {
        this.box = box;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    /**
     * Returns true for any vulnerable entity in this stub, whereas the game's base Entity returns
     * false either way.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        return !invulnerable;
    }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean m_213877_() {
        return removed;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /** Writes the entity as the game saves it: its id and position, then its own data. */
    public void saveWithoutId(CompoundTag tag) {
        // Position goes under separate X, Y and Z keys here, unlike the game's Pos list, and
        // rotation and motion are not saved.
        tag.m_128362_("UUID", uuid);
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        m_7380_(tag);
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return String.format("%s at (%.3f, %.3f, %.3f)", type, x, y, z);
    }
}
