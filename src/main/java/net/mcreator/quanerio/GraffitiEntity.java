/*
 * Entity for one sprayed image on a block face. It carries the texture key, facing, image size,
 * spray yaw and pixels per block in SynchedEntityData for clients to read, and keeps the owner,
 * spawn time, attached block and removal time as plain fields. setAttachment places it just off
 * the face with a thin box. On the server its tick removes it when the block stops qualifying or a
 * scheduled time is reached. The NBT hooks persist the synced values, owner, spawn time and
 * attached block.
 */
package net.mcreator.quanerio;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class GraffitiEntity extends Entity {

    /**
     * Each key is defined once for the class; m_8097_ gives it a starting value, which must happen
     * before it is read or set.
     */
    private static final EntityDataAccessor<String> TEXTURE_PATH
            = SynchedEntityData.m_135353_(GraffitiEntity.class,
                    EntityDataSerializers.f_135030_);
    /**
     * Facing is kept as the string from Direction.m_122433_(). It is turned back into a Direction
     * with Direction.m_122402_, falling back to NORTH when that yields null.
     */
    private static final EntityDataAccessor<String> FACING_NAME
            = SynchedEntityData.m_135353_(GraffitiEntity.class,
                    EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> IMG_WIDTH
            = SynchedEntityData.m_135353_(GraffitiEntity.class,
                    EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> IMG_HEIGHT
            = SynchedEntityData.m_135353_(GraffitiEntity.class,
                    EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SPRAY_YAW
            = SynchedEntityData.m_135353_(GraffitiEntity.class,
                    EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> PIXELS_PER_BLOCK = SynchedEntityData.m_135353_(
            GraffitiEntity.class, EntityDataSerializers.f_135029_);

    // UUID del giocatore che ha spray-attato
    private UUID ownerUUID = null;

    /**
     * Set from m_46467_() at construction and overwritten from SpawnTime on load.
     */
    private long spawnTime = 0;
    /**
     * Null until setAttachment runs or a tag with AttachedX is loaded. While null, the tick skips
     * the block check and m_7380_ writes no attachment keys.
     */
    private BlockPos attachedBlock;
    // Game time at which a newer spray by the owner replaces this one; -1 until there is one
    private long removeTime = -1;

    public GraffitiEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // nessuna fisica
        spawnTime = level.m_46467_();
        this.m_20331_(true);    // invulnerabile
        this.m_20225_(true); // silenziosa
    }

    @Override
    protected void m_8097_() {
        // Starting values are an empty texture key, NORTH, a 64 by 64 image, yaw 0 and the
        // renderer's default pixels per block. m_7378_ uses the same numeric fallbacks for absent
        // keys.
        this.f_19804_.m_135372_(TEXTURE_PATH, "");
        this.f_19804_.m_135372_(FACING_NAME, Direction.NORTH.m_122433_());
        this.f_19804_.m_135372_(IMG_WIDTH, 64);
        this.f_19804_.m_135372_(IMG_HEIGHT, 64);
        this.f_19804_.m_135372_(SPRAY_YAW, 0f);
        this.f_19804_.m_135372_(PIXELS_PER_BLOCK, GraffitiRenderer.PIXELS_PER_BLOCK_DEFAULT);
    }

    /**
     * Records the block and face, then moves the entity and its box onto that face. m_7378_ calls
     * this too, which is the only place a loaded face reaches FACING_NAME.
     */
    public void setAttachment(BlockPos blockPos, Direction face) {
        this.attachedBlock = blockPos;
        this.f_19804_.m_135381_(FACING_NAME, face.m_122433_());

        double x = blockPos.m_123341_() + 0.5;
        double y = blockPos.m_123342_() + 0.5;
        double z = blockPos.m_123343_() + 0.5;

        // 0.53125 is half a block plus 1/32. With a box half-thickness of 1/32, the box spans from
        // the block surface to 1/16 beyond it. Example: a block at x 10 with face EAST puts x at
        // 11.03125 and the box from 11.0 to 11.0625.
        double offset = 0.53125;
        switch (face) {
            case NORTH ->
                z -= offset;
            case SOUTH ->
                z += offset;
            case WEST ->
                x -= offset;
            case EAST ->
                x += offset;
            case UP ->
                y += offset;
            case DOWN ->
                y -= offset;
            default -> {
            }
        }

        this.m_6034_(x, y, z);

        // BoundingBox sottile sulla faccia del blocco
        this.m_20011_(makeBoundingBox(x, y, z, face));
    }

    /**
     * Builds a unit square in the plane of the face, thickened by 1/32 on each side along the face
     * normal. The switch names all six directions, so the expression needs no default.
     */
    private AABB makeBoundingBox(double x, double y, double z, Direction face) {
        double thin = 1.0 / 32.0;
        return switch (face) {
            case NORTH, SOUTH ->
                new AABB(x - 0.5, y - 0.5, z - thin, x + 0.5, y + 0.5, z + thin);
            case WEST, EAST ->
                new AABB(x - thin, y - 0.5, z - 0.5, x + thin, y + 0.5, z + 0.5);
            case UP, DOWN ->
                new AABB(x - 0.5, y - thin, z - 0.5, x + 0.5, y + thin, z + 0.5);
        };
    }

    /**
     * Width and height are stored as given, with no range check.
     */
    public void setImageSize(int w, int h) {
        this.f_19804_.m_135381_(IMG_WIDTH, w);
        this.f_19804_.m_135381_(IMG_HEIGHT, h);
    }

    public int getImageWidth() {
        return this.f_19804_.m_135370_(IMG_WIDTH);
    }

    public int getImageHeight() {
        return this.f_19804_.m_135370_(IMG_HEIGHT);
    }

    public float getSprayYaw() {
        return this.f_19804_.m_135370_(SPRAY_YAW);
    }

    public void setSprayYaw(float yaw) {
        this.f_19804_.m_135381_(SPRAY_YAW, yaw);
    }

    public float getPixelsPerBlock() {
        return this.f_19804_.m_135370_(PIXELS_PER_BLOCK);
    }

    public void setPixelsPerBlock(float v) {
        this.f_19804_.m_135381_(PIXELS_PER_BLOCK, v);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Server-only: the entity is removed, and its image uncached, once the block it is attached
        // to is no longer solid or its removal time has come.
        if (!this.m_9236_().f_46443_) {
            // A removeTime of -1 never fires. A scheduled time fires on the first server tick
            // whose game time reaches it; for example, removeTime 500 fires at 500, not 501.
            if ((this.attachedBlock != null
                    && !this.m_9236_().m_8055_(this.attachedBlock).m_280296_())
                    || (this.removeTime >= 0 && this.m_9236_().m_46467_() >= this.removeTime)) {
                this.m_146870_();
                GraffitiJoinHandler.uncacheImage(this.getTexturePath());
            }
        }
    }

    // The earliest removal time stands
    public void scheduleRemoval(long gameTime) {
        // Only the first call takes effect. Scheduling 900 and then 600 keeps 900, because
        // removeTime is no longer negative.
        if (this.removeTime < 0) this.removeTime = gameTime;
    }

    // Ignora tutti i danni
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // Sempre invulnerabile
    @Override
    public boolean m_20147_() {
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Reads the texture key, facing, spawn time and owner, then size, yaw and pixels per block
        // with fallbacks for absent keys. The parsed face is applied only through setAttachment
        // below, so a tag without AttachedX leaves FACING_NAME at NORTH.
        this.f_19804_.m_135381_(TEXTURE_PATH, tag.m_128461_("TexturePath"));

        String faceName = tag.m_128461_("Facing");
        Direction face = Direction.m_122402_(faceName) != null
                ? Direction.m_122402_(faceName) : Direction.NORTH;

        this.spawnTime = tag.m_128454_("SpawnTime");

        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
        }

        this.f_19804_.m_135381_(IMG_WIDTH,
                tag.m_128441_("ImgWidth") ? tag.m_128451_("ImgWidth") : 64);
        this.f_19804_.m_135381_(IMG_HEIGHT,
                tag.m_128441_("ImgHeight") ? tag.m_128451_("ImgHeight") : 64);
        this.f_19804_.m_135381_(SPRAY_YAW,
                tag.m_128441_("SprayYaw") ? tag.m_128457_("SprayYaw") : 0f);
        this.f_19804_.m_135381_(PIXELS_PER_BLOCK,
                tag.m_128441_("PixelsPerBlock") ? tag.m_128457_("PixelsPerBlock") : GraffitiRenderer.PIXELS_PER_BLOCK_DEFAULT);

        // The presence of AttachedX alone decides; AttachedY and AttachedZ are read without their
        // own check.
        if (tag.m_128441_("AttachedX")) {
            this.attachedBlock = new BlockPos(
                    tag.m_128451_("AttachedX"),
                    tag.m_128451_("AttachedY"),
                    tag.m_128451_("AttachedZ"));
            this.setAttachment(this.attachedBlock, face);
        }
    }

    /**
     * SprayYaw and PixelsPerBlock are written only when attachedBlock is set, so an unattached
     * entity reloads with yaw 0 and the renderer default. removeTime is not written, so a reloaded
     * entity has no pending removal.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("TexturePath", this.f_19804_.m_135370_(TEXTURE_PATH));
        tag.m_128359_("Facing", this.f_19804_.m_135370_(FACING_NAME));
        tag.m_128356_("SpawnTime", this.spawnTime);

        if (this.ownerUUID != null) {
            tag.m_128362_("OwnerUUID", this.ownerUUID);
        }

        tag.m_128405_("ImgWidth", this.f_19804_.m_135370_(IMG_WIDTH));
        tag.m_128405_("ImgHeight", this.f_19804_.m_135370_(IMG_HEIGHT));

        if (this.attachedBlock != null) {
            tag.m_128405_("AttachedX", this.attachedBlock.m_123341_());
            tag.m_128405_("AttachedY", this.attachedBlock.m_123342_());
            tag.m_128405_("AttachedZ", this.attachedBlock.m_123343_());
            tag.m_128350_("SprayYaw", this.f_19804_.m_135370_(SPRAY_YAW));
            tag.m_128350_("PixelsPerBlock", this.f_19804_.m_135370_(PIXELS_PER_BLOCK));
        }
    }

    /**
     * The client copy is created from the standard add-entity packet; the synced keys above reach
     * clients through the entity data.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    public String getTexturePath() {
        return this.f_19804_.m_135370_(TEXTURE_PATH);
    }

    public void setTexturePath(String path) {
        this.f_19804_.m_135381_(TEXTURE_PATH, path);
    }

    public Direction getFacing() {
        Direction d = Direction.m_122402_(this.f_19804_.m_135370_(FACING_NAME));
        return d != null ? d : Direction.NORTH;
    }

    public long getSpawnTime() {
        return this.spawnTime;
    }

    /**
     * Null unless setOwnerUUID ran or OwnerUUID was loaded; m_7380_ writes it only when non-null.
     */
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    public void setOwnerUUID(UUID id) {
        this.ownerUUID = id;
    }
}
