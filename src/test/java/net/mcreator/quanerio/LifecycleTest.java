/*
 * Tests a graffiti's life in the world: its fields surviving a save and reload, its removal once
 * the block behind it breaks, and the older spray's removal 600 ticks after a newer one, with
 * joining players sent only the images that remain. place builds an entity on a block face and
 * adds it to the host's level, which every test class shares.
 */
package net.mcreator.quanerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {

    @TempDir
    static Path dir;

    private static GraffitiEntity place(BlockPos pos, Direction face) {
        var level = Console.HOST.level; // the host registers the entity type
        GraffitiEntity graffiti = new GraffitiEntity(QuaneRioModEntities.GRAFFITI_ENTITY.get(), level);
        graffiti.setAttachment(pos, face);
        level.m_7967_(graffiti);
        return graffiti;
    }

    @Test
    void reloadKeepsEachGraffitiAsItWas() {
        UUID owner = UUID.randomUUID();
        GraffitiEntity saved = place(new BlockPos(-3, 65, 3), Direction.NORTH);
        saved.setTexturePath("graffiti_reload.png");
        saved.setOwnerUUID(owner);
        saved.setImageSize(300, 200);
        saved.setSprayYaw(45f);
        saved.setPixelsPerBlock(128f);

        Console.run("reload");
        GraffitiEntity loaded = Arrays.stream(Console.graffiti())
                .filter(g -> owner.equals(g.getOwnerUUID())).findFirst().orElseThrow();
        // A different object shows the graffiti came back from saved data, not as the live entity.
        assertNotSame(saved, loaded);
        // The north face of block (-3, 65, 3) has its centre at (-2.5, 65.5, 3.5); moving 0.53125
        // north gives z = 3 - 1/32, just off the face.
        assertEquals(List.of(Direction.NORTH, -2.5, 65.5, 3 - 1 / 32.0, 300, 200, 45f, 128f, "graffiti_reload.png"),
                List.of(loaded.getFacing(), loaded.x, loaded.y, loaded.z, loaded.getImageWidth(), loaded.getImageHeight(),
                        loaded.getSprayYaw(), loaded.getPixelsPerBlock(), loaded.getTexturePath()));
        // The loaded bounding box has to match the saved one as well as the position.
        assertEquals(saved.m_20191_().minZ, loaded.m_20191_().minZ, 1e-9);

        GraffitiEntity blank = new GraffitiEntity(QuaneRioModEntities.GRAFFITI_ENTITY.get(), Console.HOST.level);
        // Loading an empty tag must not throw, and every field falls back to a default.
        blank.load(new CompoundTag());
        assertEquals(List.of(Direction.NORTH, 64, 64, 0f, 256f, ""), List.of(blank.getFacing(), blank.getImageWidth(),
                blank.getImageHeight(), blank.getSprayYaw(), blank.getPixelsPerBlock(), blank.getTexturePath()));
        assertNull(blank.getOwnerUUID());
    }

    @Test
    void graffitiGoesWhenItsBlockIsBroken() {
        GraffitiEntity graffiti = place(new BlockPos(6, 64, 3), Direction.NORTH);
        Console.run("tick");
        assertFalse(graffiti.m_213877_());
        // Removal is checked on the tick that follows the break.
        Console.run("break 6 64 3", "tick");
        assertTrue(graffiti.m_213877_());
        // Puts the block back so the shared level is as it was for later tests.
        Console.HOST.level.setBlock(new BlockPos(6, 64, 3), BlockState.STONE);
    }

    @Test
    void newSprayRemovesTheEarlierOneAfter600TicksAndJoinersGetWhatIsLeft() throws Exception {
        // Clears graffiti left by other tests so the join checks see only this test's sprays.
        for (GraffitiEntity old : Console.graffiti()) old.m_146870_();
        assertFalse(Console.run("join Bob").contains("for Bob"), "no graffiti, nothing sent");

        GraffitiCommand.cooldownTicks = 0;
        GraffitiConfig.setCurrentPixelsPerBlock(256f);
        GraffitiConfig.setCurrentGraffitiPath(Console.png(dir.resolve("small.png"), 20, 20).toString());
        Console.run("tp 0.5 64 0.5 0 0", "press G");
        GraffitiEntity first = Console.newest();
        Path big = Console.png(dir.resolve("big.png"), 200, 100);
        GraffitiConfig.setCurrentGraffitiPath(big.toString());
        // Pitch 90 looks straight down, so the second spray lands on the floor and not on the same
        // wall.
        Console.run("tp 0.5 64 0.5 0 90", "press G");
        GraffitiEntity second = Console.newest();

        // 590 ticks is inside the 600-tick window and 610 is past it, so the first spray should go
        // between these two checks.
        Console.run("tick 590");
        assertFalse(first.m_213877_());
        Console.run("tick 20");
        assertTrue(first.m_213877_());
        assertFalse(second.m_213877_());
        String sent = Console.run("join Alex");
        // Each remaining image goes out in 28,000-byte chunks, one sync packet per chunk, rounded
        // up: a 200 by 100 noise PNG of about 60,000 bytes makes 3.
        assertEquals((Files.size(big) + 27_999) / 28_000, sent.split("GraffitiSyncPacket for Alex").length - 1,
                "only the remaining graffiti's image goes to the joiner");
    }
}
