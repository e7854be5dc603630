/*
 * Drives the console host through client-side features: the settings screen reached from the mod's
 * config entry, and a custom spray sound that has to reach OpenAL. Each test works through
 * Console.run lines and then checks the shared config or the OpenAL state.
 */
package net.mcreator.quanerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.openal.AL10;

class ClientTest {

    @TempDir
    static Path dir;

    @Test
    void settingsScreenSavesTheTypedPathAndCloses() {
        String shown = Console.run("config", "screen");
        assertTrue(shown.contains("Graffiti Settings") && shown.contains("Image or GIF path:"));
        Console.run("type /pictures/dog.png", "click Save");
        assertEquals("/pictures/dog.png", GraffitiConfig.getCurrentGraffitiPath());
        assertNull(Console.HOST.minecraft.f_91080_);
    }

    /** Runs with OpenAL Soft's null driver, which plays to nothing but plays all the same. */
    @Test
    void customSpraySoundPlaysThroughOpenAL() throws Exception {
        Path wav = dir.resolve("hiss.wav");
        byte[] pcm = new byte[44_100];
        // Only the high byte of each little-endian 16-bit sample is set. The 44,100 bytes make
        // 22,050 frames, one second at 22,050 Hz.
        for (int i = 0; i < pcm.length / 2; i++) pcm[2 * i + 1] = (byte) (Math.sin(i / 10.0) * 100);
        AudioFormat format = new AudioFormat(22_050, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
                AudioFileFormat.Type.WAVE, wav.toFile());

        assertTrue(Console.run("/csgraf sound " + wav).contains("[command] Spray sound set to"));
        // Zero cooldown and a small PNG let the press below really spray and so play the sound.
        GraffitiCommand.cooldownTicks = 0;
        GraffitiConfig.setCurrentGraffitiPath(Console.png(dir.resolve("wall.png"), 16, 16).toString());
        Console.run("tp 0.5 64 0.5 0 0", "press G");
        assertTrue(playing(pcm.length), "the WAV's samples play on an OpenAL source");
        // Resetting to the default keeps this custom sound from reaching later tests through the
        // shared config.
        Console.run("/csgraf sound default");
    }

    private static boolean playing(int bytes) throws InterruptedException {
        // Polls every 20 ms for up to 3 s, since playback may begin a little after the press.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Scans source names 1 to 63 and recognises the WAV by its buffer size of 44,100
            // bytes.
            for (int source = 1; source < 64; source++) {
                if (AL10.alIsSource(source) && AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING
                        && AL10.alGetBufferi(AL10.alGetSourcei(source, AL10.AL_BUFFER), AL10.AL_SIZE) == bytes) {
                    return true;
                }
            }
        }
        return false;
    }
}
