/*
 * Tests spraying from end to end and the checks on the packets behind it. The client side is
 * driven by console presses and renders. The server and client packet handlers are fed hand-cut
 * chunks of a PNG, with index, total and size changed one at a time. Results are read by counting
 * graffiti owned by a fresh UUID, or by looking up a texture under a fresh key, so leftovers in
 * the shared level don't count.
 */
package net.mcreator.quanerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SprayTest {

    /**
     * The tests cut at this size, so a 120 by 110 noise PNG of about 40,000 bytes makes 2 chunks.
     */
    private static final int CHUNK = 28_000;

    @TempDir
    static Path dir;

    @BeforeEach
    void reset() {
        GraffitiCommand.cooldownTicks = 0;
        GraffitiConfig.setCurrentPixelsPerBlock(256f);
        GraffitiConfig.setCurrentSoundPath("");
    }

    @Test
    void sprayPutsTheImageOnTheFaceHitAtItsSize() throws Exception {
        GraffitiConfig.setCurrentGraffitiPath(Console.png(dir.resolve("wall.png"), 300, 200).toString());

        int before = Console.graffiti().length;
        // Yaw 0 faces +z, so the ray meets the north face of the wall at z = 3.
        String out = Console.run("tp 0.5 64 0.5 0 0", "press G", "render");
        assertEquals(before + 1, Console.graffiti().length, "one press, one graffiti");
        assertTrue(out.contains("[sound] cs_graffiti:spray"));
        // More than two parts after the split means at least two GraffitiPacket lines; a 300 by
        // 200 noise PNG is about 180,000 bytes.
        assertTrue(out.split("to server: GraffitiPacket").length > 2, "a large image goes in several chunks");
        GraffitiEntity wall = Console.newest();
        assertEquals(Direction.NORTH, wall.getFacing());
        float[][] quad = Console.quad(wall);
        // At 256 pixels per block, the edges are 300/256 ≈ 1.17 blocks wide and 200/256 ≈ 0.78
        // blocks high.
        assertEquals(300 / 256f, distance(quad[0], quad[1]), 1e-4);
        assertEquals(200 / 256f, distance(quad[1], quad[2]), 1e-4);
        // Every corner sits 1/32 of a block in front of the face.
        for (float[] corner : quad) assertEquals(3 - 1 / 32f, corner[2], 1e-4);

        Console.run("tp 0.5 64 0.5 30 90", "press G", "render");
        GraffitiEntity floor = Console.newest();
        assertEquals(Direction.UP, floor.getFacing());
        quad = Console.quad(floor);
        for (float[] corner : quad) assertEquals(64 + 1 / 32f, corner[1], 1e-4);
        // On the floor, the first edge runs at the spray yaw of 30 degrees in the x–z plane.
        assertEquals(30, Math.toDegrees(Math.atan2(quad[1][2] - quad[0][2], quad[1][0] - quad[0][0])), 0.01);

        // Looking straight up hits no block, and an empty path has no image, so neither press
        // sends a packet.
        assertFalse(Console.run("tp 0.5 64 0.5 0 -90", "press G").contains("GraffitiPacket"));
        GraffitiConfig.setCurrentGraffitiPath("");
        assertFalse(Console.run("tp 0.5 64 0.5 0 0", "press G").contains("GraffitiPacket"));
    }

    @Test
    void serverPlacesAGraffitiOnlyFromAConsistentSetOfChunks() throws Exception {
        byte[] data = Files.readAllBytes(Console.png(dir.resolve("chunks.png"), 120, 110));
        int n = (data.length + CHUNK - 1) / CHUNK;
        assertTrue(n > 1);
        // Each case breaks one thing in an otherwise valid set and must place nothing: the last
        // chunk labelled n, a total of n + 1, or a size one byte too big.
        assertEquals(0, serverChunks(data, i -> i == n - 1 ? n : i, n, data.length), "bad index");
        assertEquals(0, serverChunks(data, i -> i, n + 1, data.length), "wrong chunk count");
        assertEquals(0, serverChunks(data, i -> i, n, data.length + 1), "sizes that don't add up");

        UUID owner = UUID.randomUUID();
        serverChunk(owner, data, 0, n, data.length);
        // Chunk 0 sent twice must not count as two chunks; with n = 2, counting duplicates would
        // complete the set too early.
        serverChunk(owner, data, 0, n, data.length);
        assertEquals(0, owned(owner), "a repeated chunk is counted once");
        for (int i = 1; i < n; i++) serverChunk(owner, data, i, n, data.length);
        assertEquals(1, owned(owner));
        // The placed graffiti takes its width from the decoded image.
        assertEquals(120, Console.newest().getImageWidth());
    }

    @Test
    void serverPlacesAGraffitiOnlyForItsSenderWithinReachAtASizeTheCommandAllows() throws Exception {
        byte[] data = Files.readAllBytes(Console.png(dir.resolve("one.png"), 20, 20));
        UUID owner = UUID.randomUUID();
        BlockPos wall = new BlockPos(0, 65, 3);
        // HOST.player sends an owner UUID that is not its own. All four calls share one owner, so
        // only the last, valid call may raise the count to 1.
        assertEquals(0, sprayOnce(Console.HOST.player, owner, wall, 256f, data), "another player's identity");
        // The sender stands at (0.5, 64, 0.5), so a wall at z = 300 is out of reach.
        assertEquals(0, sprayOnce(sender(owner), owner, new BlockPos(0, 65, 300), 256f, data), "out of reach");
        assertEquals(0, sprayOnce(sender(owner), owner, wall, 0f, data), "zero pixels per block");
        assertEquals(1, sprayOnce(sender(owner), owner, wall, 256f, data));
    }

    @Test
    void clientKeepsAnImageOnlyFromAConsistentSetOfChunks() throws Exception {
        byte[] data = Files.readAllBytes(Console.png(dir.resolve("sync.png"), 120, 110));
        int n = (data.length + CHUNK - 1) / CHUNK;
        assertNull(clientChunks("bad_index.png", data, i -> i == n - 1 ? n : i, n, data.length));
        assertNull(clientChunks("wrong_count.png", data, i -> i, n + 1, data.length));
        // Each case uses its own key, so a texture left by one case cannot satisfy another.
        assertNull(clientChunks("wrong_size.png", data, i -> i, n, data.length - 1));
        // A sync packet with a player as sender came from a client, not from the server.
        assertNull(clientChunks("from_a_player.png", data, i -> i, n, data.length, Console.HOST.player));

        assertNull(clientChunks("repeated.png", data, i -> 0, n, data.length), "a repeated chunk is counted once");
        // The same key then completes with correct indexes, so the earlier duplicates did not
        // leave it stuck.
        assertNotNull(clientChunks("repeated.png", data, i -> i, n, data.length));
    }

    @Test
    void attachmentSitsJustOffEachFaceInAThinBox() {
        for (Direction face : Direction.values()) {
            GraffitiEntity graffiti = new GraffitiEntity(QuaneRioModEntities.GRAFFITI_ENTITY.get(), Console.HOST.level);
            graffiti.setAttachment(new BlockPos(2, 70, -4), face);
            int nx = face == Direction.EAST ? 1 : face == Direction.WEST ? -1 : 0;
            int ny = face == Direction.UP ? 1 : face == Direction.DOWN ? -1 : 0;
            int nz = face == Direction.SOUTH ? 1 : face == Direction.NORTH ? -1 : 0;
            // The block centre plus 0.53125 (half a block plus 1/32) along the normal; for EAST
            // this gives x = 3.03125.
            double x = 2.5 + nx * 0.53125, y = 70.5 + ny * 0.53125, z = -3.5 + nz * 0.53125;
            assertEquals(Arrays.toString(new double[] {x, y, z}), Arrays.toString(new double[] {graffiti.x, graffiti.y, graffiti.z}), face.name());
            var box = graffiti.m_20191_();
            // The box is 1/16 thick along the normal and one block across the face.
            assertEquals(nx != 0 ? 1 / 16.0 : 1, box.maxX - box.minX, 1e-9, face.name());
            assertEquals(ny != 0 ? 1 / 16.0 : 1, box.maxY - box.minY, 1e-9, face.name());
            assertEquals(nz != 0 ? 1 / 16.0 : 1, box.maxZ - box.minZ, 1e-9, face.name());
            assertEquals(x, (box.minX + box.maxX) / 2, 1e-9, face.name());
        }
    }

    private static double distance(float[] a, float[] b) {
        return Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
    }

    private static long owned(UUID owner) {
        return Arrays.stream(Console.graffiti()).filter(g -> owner.equals(g.getOwnerUUID())).count();
    }

    private static long serverChunks(byte[] data, IntFunction<Integer> index, int total, int size) {
        UUID owner = UUID.randomUUID();
        for (int i = 0; i < (data.length + CHUNK - 1) / CHUNK; i++) serverChunk(owner, data, i, index.apply(i), total, size);
        return owned(owner);
    }

    private static void serverChunk(UUID owner, byte[] data, int i, int total, int size) {
        serverChunk(owner, data, i, i, total, size);
    }

    /**
     * part picks which slice of bytes is sent, and index is the label it carries, so a bad label
     * can travel with correct data.
     */
    private static void serverChunk(UUID owner, byte[] data, int part, int index, int total, int size) {
        byte[] chunk = Arrays.copyOfRange(data, part * CHUNK, Math.min(data.length, (part + 1) * CHUNK));
        new GraffitiPacket(new BlockPos(0, 66, 3), Direction.NORTH, chunk, "png", owner, 0f, 256f, index, total, size)
                .handle(() -> new NetworkEvent.Context(sender(owner)));
    }

    /**
     * Sends the whole image as one chunk: index 0 of a total of 1.
     */
    private static long sprayOnce(ServerPlayer sender, UUID owner, BlockPos pos, float pixelsPerBlock, byte[] data) {
        new GraffitiPacket(pos, Direction.NORTH, data, "png", owner, 0f, pixelsPerBlock, 0, 1, data.length)
                .handle(() -> new NetworkEvent.Context(sender));
        return owned(owner);
    }

    /** A player with that identity where Dev stands. */
    private static ServerPlayer sender(UUID owner) {
        ServerPlayer sender = new ServerPlayer(Console.HOST.level, "Sender", owner);
        sender.m_6034_(0.5, 64, 0.5);
        return sender;
    }

    private static Object clientChunks(String key, byte[] data, IntFunction<Integer> index, int total, int size) {
        // A null sender stands for a packet from the server, which is the case the client accepts.
        return clientChunks(key, data, index, total, size, null);
    }

    private static Object clientChunks(String key, byte[] data, IntFunction<Integer> index, int total, int size, ServerPlayer sender) {
        for (int i = 0; i < (data.length + CHUNK - 1) / CHUNK; i++) {
            byte[] chunk = Arrays.copyOfRange(data, i * CHUNK, Math.min(data.length, (i + 1) * CHUNK));
            new GraffitiSyncPacket(key, chunk, index.apply(i), total, size).handle(() -> new NetworkEvent.Context(sender));
        }
        // A key has a texture only after its chunks are complete and accepted; otherwise this is
        // null.
        return GraffitiTextureManager.getCurrentTexture(key);
    }
}
