/*
 * Carries one slice of a sprayed image from client to server and rebuilds the whole image there.
 * sendToServer reads a local file on the client, checks its byte size and pixel size, and sends it
 * as a series of packets of at most CHUNK_SIZE bytes each, every one carrying the same placement
 * data and totals. On the server, handle validates each packet and stores its slice in two static
 * maps keyed by player UUID and total size. Once every slice has arrived it checks the cooldown,
 * joins the slices and passes them to handleComplete. That step schedules removal of the player's
 * older sprays, caches the bytes in GraffitiJoinHandler, sends them to players in the level and
 * spawns a GraffitiEntity that holds only the new cache key.
 */
package net.mcreator.quanerio;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Each instance is one immutable slice message; decode and encode must keep the same field order.
 */
public class GraffitiPacket {

    // Max bytes per chunk
    private static final int CHUNK_SIZE = 28_000;

    // Max full image size accepted for reassembly
    private static final int MAX_IMAGE_SIZE = 2 * 1024 * 1024;

    private final BlockPos pos;
    private final Direction face;
    /**
     * Holds only this slice's bytes: every slice but the last is exactly CHUNK_SIZE long, and the
     * last holds the remainder, which handle enforces.
     */
    private final byte[] chunk;
    /**
     * Lower-cased file suffix; it becomes the end of the cache key after a dot, and decode reads
     * at most 10 characters of it.
     */
    private final String extension;
    /**
     * Claimed by the client; handle compares it with the sending player's own id and drops the
     * packet on a mismatch.
     */
    private final UUID playerUUID;
    private final float playerYaw;
    /**
     * handle accepts only values from 1 to 1024; NaN is rejected too, because the check is written
     * as a negated positive range test.
     */
    private final float pixelsPerBlock;

    // Chunk metadata
    private final int chunkIndex;  // which chunk this is (0-based)
    private final int totalChunks; // how many chunks total
    /**
     * Also part of the assembly key, so slices of images with different sizes never share a
     * buffer.
     */
    private final int totalImageSize; // full image byte size for reconstruction

    // Server-side reassembly buffer
    // key = playerUUID + "_" + totalImageSize (unique per image)
    private static final Map<String, byte[][]> assemblyBuffer = new HashMap<>();
    /**
     * Counts distinct slice indexes stored per assembly key, so a resent slice is not counted
     * twice; entries are added and removed together with assemblyBuffer's, and both maps are only
     * used inside the work handed to enqueueWork.
     */
    private static final Map<String, Integer>  receivedCount  = new HashMap<>();

    public GraffitiPacket(BlockPos pos, Direction face, byte[] chunk,
                          String extension, UUID playerUUID, float playerYaw,
                          float pixelsPerBlock, int chunkIndex, int totalChunks,
                          int totalImageSize) {
        this.pos             = pos;
        this.face            = face;
        this.chunk           = chunk;
        this.extension       = extension;
        this.playerUUID      = playerUUID;
        this.playerYaw       = playerYaw;
        this.pixelsPerBlock  = pixelsPerBlock;
        this.chunkIndex      = chunkIndex;
        this.totalChunks     = totalChunks;
        this.totalImageSize  = totalImageSize;
    }

    /**
     * Reads fields in the same order encode writes them; changing one side alone misaligns every
     * later field.
     */
    public static GraffitiPacket decode(FriendlyByteBuf buf) {
        BlockPos   pos            = buf.m_130135_();
        Direction  face           = buf.m_130066_(Direction.class);
        String     ext            = buf.m_130136_(10);
        UUID       uuid           = buf.m_130259_();
        float      playerYaw      = buf.readFloat();
        float      pixelsPerBlock = buf.readFloat();
        int        chunkIndex     = buf.readInt();
        int        totalChunks    = buf.readInt();
        int        totalImageSize = buf.readInt();
        int        chunkLen       = buf.readInt();
        // The length prefix is checked before allocating, so a bad value cannot create a large
        // array or read past the buffer; for example, chunkLen 30,000 exceeds CHUNK_SIZE and
        // throws.
        if (chunkLen < 0 || chunkLen > CHUNK_SIZE || chunkLen > buf.readableBytes()) {
            throw new IllegalArgumentException("Invalid graffiti chunk length: " + chunkLen);
        }
        byte[]     chunk          = new byte[chunkLen];
        buf.readBytes(chunk);
        return new GraffitiPacket(pos, face, chunk, ext, uuid, playerYaw,
                pixelsPerBlock, chunkIndex, totalChunks, totalImageSize);
    }

    /**
     * The slice length is written just before its bytes so decode knows how many to read.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130068_(face);
        buf.m_130070_(extension);
        buf.m_130077_(playerUUID);
        buf.writeFloat(playerYaw);
        buf.writeFloat(pixelsPerBlock);
        buf.writeInt(chunkIndex);
        buf.writeInt(totalChunks);
        buf.writeInt(totalImageSize);
        buf.writeInt(chunk.length);
        buf.writeBytes(chunk);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // All checks and buffer updates run inside the queued work, while setPacketHandled at the
        // end runs immediately.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A client sprays only as itself
            if (player == null || !player.m_20148_().equals(playerUUID)) return;
            ServerLevel level = player.m_284548_();

            // Chunk metadata must describe a consistent image layout
            if (totalImageSize <= 0 || totalImageSize > MAX_IMAGE_SIZE) return;
            // Ceiling division: a 60,000-byte image gives (60,000 + 27,999) / 28,000 = 3 slices,
            // the same count sendToServer gets with Math.ceil.
            int expectedChunks = (totalImageSize + CHUNK_SIZE - 1) / CHUNK_SIZE;
            if (totalChunks != expectedChunks) return;
            if (chunkIndex < 0 || chunkIndex >= totalChunks) return;
            // For the same 60,000-byte image, indexes 0 and 1 must be 28,000 bytes and index 2
            // must be 60,000 - 56,000 = 4,000 bytes.
            int expectedLen = Math.min(CHUNK_SIZE, totalImageSize - chunkIndex * CHUNK_SIZE);
            if (chunk.length != expectedLen) return;
            // Within reach of the sprayer (8 blocks to the block's centre), at a size the command allows
            if (!(pixelsPerBlock >= 1 && pixelsPerBlock <= 1024)) return;
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > 64.0) return;

            // Unique key for this image reassembly (tied to player + image size)
            String assemblyKey = playerUUID.toString() + "_" + totalImageSize;

            // Init buffer if first chunk; a new image drops the player's unfinished one
            if (!assemblyBuffer.containsKey(assemblyKey)) {
                // Keys are the UUID followed by an underscore, so the prefix match selects only
                // this player's entries; a player therefore has at most one image being assembled.
                assemblyBuffer.keySet().removeIf(k -> k.startsWith(playerUUID + "_"));
                receivedCount.keySet().removeIf(k -> k.startsWith(playerUUID + "_"));
            }
            // The array length comes from the first accepted slice, and totalChunks is derived
            // from totalImageSize in the key, so later slices under the same key agree with it.
            byte[][] parts = assemblyBuffer.computeIfAbsent(assemblyKey, k -> new byte[totalChunks][]);
            receivedCount.putIfAbsent(assemblyKey, 0);

            // Store this chunk (a repeated chunk replaces the earlier copy)
            boolean isNew = parts[chunkIndex] == null;
            parts[chunkIndex] = chunk;
            if (isNew) {
                // The count rises only for an empty slot, so it reaches totalChunks exactly when
                // every index has been filled.
                receivedCount.put(assemblyKey, receivedCount.get(assemblyKey) + 1);
            }

            // Not all chunks received yet — wait for the rest
            if (receivedCount.get(assemblyKey) < totalChunks) return;

            // All chunks received — cooldown check here on the server
            if (!GraffitiCommand.checkAndUpdateCooldown(playerUUID, level.m_7654_().m_129921_())) {
                // The cooldown is checked only after the last slice arrives, and on refusal the
                // buffer is dropped so the next attempt starts from scratch.
                player.m_213846_(Component.m_237113_("§cYou must wait before spraying again!"));
                // Clean up buffer
                assemblyBuffer.remove(assemblyKey);
                receivedCount.remove(assemblyKey);
                return;
            }

            // Reassemble full byte array
            byte[] fullData = new byte[totalImageSize];
            int offset = 0;
            // Slices are joined in index order, and the per-slice length checks make their total
            // exactly totalImageSize.
            for (byte[] c : assemblyBuffer.get(assemblyKey)) {
                System.arraycopy(c, 0, fullData, offset, c.length);
                offset += c.length;
            }

            // Clean up buffer
            assemblyBuffer.remove(assemblyKey);
            receivedCount.remove(assemblyKey);

            // Now process the complete image
            handleComplete(player, level, fullData);
        });
        // Marks the packet as handled straight away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Runs once per complete image, using this packet's placement fields, which are those of the
     * slice that completed it.
     */
    private void handleComplete(ServerPlayer player, ServerLevel level, byte[] imageData) {
        // Remove previous sprays by this player after 600 ticks (30s)
        level.m_6443_(GraffitiEntity.class,
                        player.m_20191_().m_82400_(1000.0),
                        e -> playerUUID.equals(e.getOwnerUUID()))
                .forEach(old -> scheduleRemoval(level, old, 600));

        // The millisecond timestamp keeps this key distinct from the player's earlier sprays, so
        // when an old spray uncaches its own image, the new one stays.
        String cacheKey = "graffiti_" + playerUUID + "_" + System.currentTimeMillis() + "." + extension;

        // Get image dimensions
        int[] dims = getImageDimensions(imageData);
        // If the bytes cannot be read as an image, getImageDimensions falls back to 64 x 64.
        int imgWidth  = dims[0];
        int imgHeight = dims[1];

        // Cache on server so future joiners get it
        GraffitiJoinHandler.cacheImage(cacheKey, imageData);

        // Send to all online players in this level
        for (ServerPlayer sp : level.m_7654_().m_6846_().m_11314_()) {
            // Only players in the same level get the bytes now; the entity spawned below refers to
            // them by cache key.
            if (sp.m_9236_() == level) {
                GraffitiSyncPacket.sendToPlayer(sp, cacheKey, imageData);
            }
        }

        spawnSingle(level, pos, face, cacheKey, playerUUID, playerYaw,
                pixelsPerBlock, imgWidth, imgHeight);
    }

    /**
     * Sets every placement value on the new entity before adding it to the level.
     */
    private static void spawnSingle(ServerLevel level, BlockPos attachPos, Direction face,
                                    String cacheKey, UUID ownerUUID, float playerYaw,
                                    float pixelsPerBlock, int imgWidth, int imgHeight) {
        GraffitiEntity graffiti = new GraffitiEntity(QuaneRioModEntities.GRAFFITI_ENTITY.get(), level);
        graffiti.setTexturePath(cacheKey);
        graffiti.setOwnerUUID(ownerUUID);
        graffiti.setAttachment(attachPos, face);
        graffiti.setImageSize(imgWidth, imgHeight);
        graffiti.setSprayYaw(playerYaw);
        graffiti.setPixelsPerBlock(pixelsPerBlock);
        level.m_7967_(graffiti);
    }

    /**
     * Decodes the whole image with ImageIO only to read its width and height; a null result
     * (format not recognised) or an exception gives 64 x 64.
     */
    private static int[] getImageDimensions(byte[] data) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{64, 64};
    }

    private static void scheduleRemoval(ServerLevel level, GraffitiEntity entity, int ticks) {
        // The entity discards itself and uncaches its image when the level's game time is due
        entity.scheduleRemoval(level.m_46467_() + ticks);
    }

    /**
     * Client side: reads the file, refuses it with a chat message if it is over MAX_IMAGE_SIZE
     * bytes or wider or taller than the block limit, and otherwise sends every slice in order.
     */
    public static void sendToServer(BlockPos pos, Direction face,
                                    String filePath, UUID uuid, float playerYaw) {
        try {
            java.io.File file = new java.io.File(filePath);
            if (!file.exists()) return;

            // Checked on the file length before reading it into memory; the server repeats the
            // limit on totalImageSize.
            if (file.length() > MAX_IMAGE_SIZE) {
                net.minecraft.client.Minecraft.m_91087_().f_91074_.m_213846_(
                        net.minecraft.network.chat.Component.m_237113_(
                                "§cGraffiti file too large! Max 2MB."));
                return;
            }

            byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
            float pixelsPerBlock = GraffitiConfig.getCurrentPixelsPerBlock();

            // Check image dimensions against max allowed
            try {
                java.awt.image.BufferedImage img =
                        javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
                if (img != null) {
                    // Limit is 8 blocks at the current pixels per block
                    int maxPixels = (int)(GraffitiRenderer.MAX_BLOCKS * pixelsPerBlock);
                    if (img.getWidth() > maxPixels || img.getHeight() > maxPixels) {
                        net.minecraft.client.Minecraft.m_91087_().f_91074_.m_213846_(
                                net.minecraft.network.chat.Component.m_237113_(
                                        "§cGraffiti image too large! Max " + maxPixels + "x" + maxPixels + " pixels."));
                        return;
                    }
                }
            } catch (Exception ignored) {}

            // At most the 10 characters that the server reads
            String ext = filePath.substring(Math.max(filePath.lastIndexOf('.') + 1, filePath.length() - 10)).toLowerCase();
            int totalSize   = data.length;
            // Matches the server's ceiling division; an empty file gives 0 slices, so nothing is
            // sent.
            int totalChunks = (int) Math.ceil((double) totalSize / CHUNK_SIZE);

            for (int i = 0; i < totalChunks; i++) {
                // A 60,000-byte file yields bytes 0 to 27,999, 28,000 to 55,999 and 56,000 to
                // 59,999.
                int start = i * CHUNK_SIZE;
                int end   = Math.min(start + CHUNK_SIZE, totalSize);
                byte[] chunk = new byte[end - start];
                System.arraycopy(data, start, chunk, 0, chunk.length);

                // Every slice repeats the position, face, extension, yaw and pixels per block
                // alongside its index and the totals.
                ModMessages.get().sendToServer(
                        new GraffitiPacket(pos, face, chunk, ext, uuid, playerYaw,
                                pixelsPerBlock, i, totalChunks, totalSize));
            }

        } catch (Exception e) {
            // Read and send errors are only printed, and the player gets no message.
            e.printStackTrace();
        }
    }
}
