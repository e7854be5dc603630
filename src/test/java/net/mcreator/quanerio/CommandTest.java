/*
 * Checks the /csgraf command through the console host: setting and saving the image path; refusing
 * bad paths, sounds and sizes; the operator-only cooldown setting; and the cooldown check itself.
 * The settings live in static state, GraffitiConfig and GraffitiCommand.cooldownTicks, which the
 * other test classes share, so each test sets what it relies on and puts the cooldown back to 0.
 */
package net.mcreator.quanerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    static Path dir;

    @Test
    void csgrafSetsAndSavesThePath() throws Exception {
        // The folder name holds a space, so the command must take the rest of the line as one
        // path.
        Path png = Console.png(dir.resolve("my pictures/cat.png"), 8, 8);
        assertTrue(Console.run("/csgraf " + png).contains("[command] Graffiti set: " + png));
        Properties saved = new Properties();
        // The saved value is expected under the key path in config/cs_graffiti.properties,
        // relative to the working directory.
        try (Reader in = Files.newBufferedReader(Path.of("config", "cs_graffiti.properties"))) {
            saved.load(in);
        }
        assertEquals(png.toString(), saved.getProperty("path"));
    }

    @Test
    void pathAndSoundChecksRefuseMissingFilesAndOtherFormats() throws Exception {
        Path text = Files.writeString(dir.resolve("notes.txt"), "not an image");
        // A known value is set first, so the final check shows that none of the three refused
        // commands changed it.
        GraffitiConfig.setCurrentGraffitiPath("kept.png");
        assertTrue(Console.run("/csgraf " + dir.resolve("missing.png")).contains("[command failed] File not found"));
        assertTrue(Console.run("/csgraf " + text).contains("[command failed] Unsupported format! Use PNG, JPG or GIF."));
        assertTrue(Console.run("/csgraf size").contains("[command failed] Unknown or incomplete command"));
        assertEquals("kept.png", GraffitiConfig.getCurrentGraffitiPath());

        assertTrue(Console.run("/csgraf sound " + dir.resolve("missing.ogg")).contains("[command failed] Sound file not found"));
        assertTrue(Console.run("/csgraf sound " + text).contains("[command failed] Unsupported format! Use OGG, WAV or MP3."));
        GraffitiConfig.setCurrentSoundPath("old.ogg");
        assertTrue(Console.run("/csgraf sound default").contains("[command] Spray sound reset to default."));
        // default stores the empty string, not a path.
        assertEquals("", GraffitiConfig.getCurrentSoundPath());
    }

    @Test
    void sizeStaysWithinItsBounds() {
        // Valid sizes run from 1 to 1024, and the argument's own bounds reject 0 before the
        // command runs.
        assertTrue(Console.run("/csgraf size 0").contains("[command failed] Number must be between 1 and 1024, found 0"));
        Console.run("/csgraf size 128");
        assertEquals(128f, GraffitiConfig.getCurrentPixelsPerBlock());
        Console.run("/csgraf reset");
        assertEquals(256f, GraffitiConfig.getCurrentPixelsPerBlock());
    }

    @Test
    void cooldownNeedsOperatorPermission() {
        GraffitiCommand.cooldownTicks = 0;
        Console.HOST.localPlayer.permissionLevel = 0;
        assertTrue(Console.run("/csgraf cd 40").contains("[command failed] You don't have enough permissions"));
        assertEquals(0, GraffitiCommand.cooldownTicks);
        // After op, 40 ticks are reported as 2.0 s at 20 ticks a second; cd is a short form of
        // cooldown.
        assertTrue(Console.run("op", "/csgraf cd 40").contains("40 ticks (2.0s)"));
        assertEquals(40, GraffitiCommand.cooldownTicks);
        Console.run("/csgraf cooldown 0");
        assertEquals(0, GraffitiCommand.cooldownTicks);
    }

    @Test
    void cooldownBlocksSpraysWithinTheWindowOnly() {
        UUID player = UUID.randomUUID();
        GraffitiCommand.cooldownTicks = 40;
        assertTrue(GraffitiCommand.checkAndUpdateCooldown(player, 100));
        // 139 is 39 ticks after the spray at 100, inside the 40-tick window, so it is refused.
        assertFalse(GraffitiCommand.checkAndUpdateCooldown(player, 139));
        // The refused call at 139 must not restart the window: 140 is exactly 40 ticks after 100
        // and passes.
        assertTrue(GraffitiCommand.checkAndUpdateCooldown(player, 140));
        GraffitiCommand.cooldownTicks = 0;
        // With no cooldown, a spray one tick after the last one passes.
        assertTrue(GraffitiCommand.checkAndUpdateCooldown(player, 141));
    }
}
