/*
 * Splits image bytes into chunks of at most 28,000 bytes, sends each chunk to one player as its
 * own packet, and rebuilds the image on the receiving side. sendToPlayer builds the packets,
 * encode and decode carry them over the channel, and handle collects chunks per cache key in two
 * static maps shared by every packet. Chunks may arrive in any order because they are stored by
 * chunkIndex. Once every index is present, the joined bytes go to
 * GraffitiTextureManager.storeImageData.
 */
package net.mcreator.quanerio;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class GraffitiSyncPacket {

    /**
     * Also the largest chunk handle accepts, and the divisor both sides use to derive the chunk
     * count from the total size.
     */
    private static final int CHUNK_SIZE = 28_000; // Bytes of image data per packet

    private final String cacheKey;
    private final byte[] chunk;
    private final int chunkIndex;
    private final int totalChunks;
    private final int totalSize;

    // Per-key assembly buffer
    private static final Map<String, byte[][]> assemblyBuffer = new HashMap<>();
    /**
     * Counts distinct indices filled per key; a repeated index replaces its bytes without raising
     * the count.
     */
    private static final Map<String, Integer> receivedCount = new HashMap<>();

    public GraffitiSyncPacket(String cacheKey, byte[] chunk, int chunkIndex, int totalChunks, int totalSize) {
        this.cacheKey = cacheKey;
        this.chunk = chunk;
        this.chunkIndex = chunkIndex;
        this.totalChunks = totalChunks;
        this.totalSize = totalSize;
    }

    public static GraffitiSyncPacket decode(FriendlyByteBuf buf) {
        // The key is read with a 512-character cap.
        String key = buf.m_130136_(512);
        int chunkIndex = buf.readInt();
        int totalChunks = buf.readInt();
        int totalSize = buf.readInt();
        int chunkLen = buf.readInt();
        // The length is checked against the bytes still in the buffer before allocating, so a
        // bogus length throws instead of allocating a huge array or reading past the data.
        if (chunkLen < 0 || chunkLen > buf.readableBytes()) {
            throw new IllegalArgumentException("Invalid graffiti chunk length: " + chunkLen);
        }
        byte[] chunk = new byte[chunkLen];
        buf.readBytes(chunk);
        return new GraffitiSyncPacket(key, chunk, chunkIndex, totalChunks, totalSize);
    }

    public void encode(FriendlyByteBuf buf) {
        // Field order must match decode exactly: key, index, chunk count, total size, chunk
        // length, then the bytes.
        buf.m_130070_(cacheKey);
        buf.writeInt(chunkIndex);
        buf.writeInt(totalChunks);
        buf.writeInt(totalSize);
        buf.writeInt(chunk.length);
        buf.writeBytes(chunk);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only the server sends these; one that a player sent is dropped
            if (ctx.get().getSender() != null) return;
            // Drops any packet whose header contradicts itself, e.g. totalSize 60,000 requires
            // ceil(60,000 / 28,000) = 3 chunks, so a packet claiming 2 or 4, an index outside
            // 0..2, or a chunk over 28,000 bytes is ignored.
            if (totalChunks <= 0 || chunkIndex < 0 || chunkIndex >= totalChunks || totalSize < 0
                    || chunk.length > CHUNK_SIZE
                    || totalChunks != (int) Math.ceil(totalSize / (double) CHUNK_SIZE)) {
                return;
            }
            byte[][] parts = assemblyBuffer.computeIfAbsent(cacheKey, k -> new byte[totalChunks][]);
            // A packet whose chunk count differs from the one this key's buffer was created with
            // is dropped rather than mixed in.
            if (parts.length != totalChunks) return;
            receivedCount.putIfAbsent(cacheKey, 0);

            if (parts[chunkIndex] == null) {
                receivedCount.put(cacheKey, receivedCount.get(cacheKey) + 1);
            }
            parts[chunkIndex] = chunk;

            // Once all chunks arrived, store the assembled data
            if (receivedCount.get(cacheKey) >= totalChunks) {
                long assembledSize = 0;
                // The count only rises when a null slot is filled, so reaching totalChunks means
                // no slot is null here.
                for (byte[] c : parts) {
                    assembledSize += c.length;
                }
                // Example: chunks of 28,000, 28,000 and 4,000 sum to 60,000 and match; on a
                // mismatch both maps forget the key, so a new transfer starts from empty.
                if (assembledSize != totalSize) {
                    assemblyBuffer.remove(cacheKey);
                    receivedCount.remove(cacheKey);
                    return;
                }
                byte[] fullData = new byte[totalSize];
                int offset = 0;
                for (byte[] c : assemblyBuffer.get(cacheKey)) {
                    System.arraycopy(c, 0, fullData, offset, c.length);
                    offset += c.length;
                }
                // Both entries are removed before storing, so a later transfer under the same key
                // gets a fresh buffer.
                assemblyBuffer.remove(cacheKey);
                receivedCount.remove(cacheKey);
                GraffitiTextureManager.storeImageData(cacheKey, fullData);
            }
        });
        // Marked handled at once; the assembly itself runs later as queued work.
        ctx.get().setPacketHandled(true);
    }

    /** Helper to send image data to a player in chunks */
    public static void sendToPlayer(ServerPlayer sp, String cacheKey, byte[] imageData) {
        int totalSize = imageData.length;
        // For 60,000 bytes this gives 3 chunks of 28,000, 28,000 and 4,000; empty data gives 0
        // chunks, so nothing is sent.
        int totalChunks = (int) Math.ceil(totalSize / (double) CHUNK_SIZE);
        for (int i = 0; i < totalChunks; i++) {
            int start = i * CHUNK_SIZE;
            int end = Math.min(start + CHUNK_SIZE, totalSize);
            byte[] chunk = new byte[end - start];
            System.arraycopy(imageData, start, chunk, 0, chunk.length);
            // Every chunk goes only to sp.
            ModMessages.get().send(PacketDistributor.PLAYER.with(() -> sp),
                    new GraffitiSyncPacket(cacheKey, chunk, i, totalChunks, totalSize));
        }
    }
}
