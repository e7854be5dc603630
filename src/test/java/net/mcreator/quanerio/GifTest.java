/*
 * Tests GIF support: decoding a three-frame resource file, picking a frame by elapsed time, and a
 * sprayed GIF that animates as it is rendered.
 */
package net.mcreator.quanerio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GifTest {

    /** 4x4: red for 0.1 s, green for 0.2 s, then a 2x2 blue frame at (1, 1) for 0.3 s. */
    private static final File GIF = file("/three-frames.gif");

    /**
     * Resolves a classpath resource to a File, and a bad URI becomes an unchecked exception so
     * that a static field can be initialised with it.
     */
    private static File file(String resource) {
        try {
            return new File(GifTest.class.getResource(resource).toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void decodesEveryFrameOverThePictureSoFar() throws Exception {
        GifData gif = GifDecoder.decode(GIF);
        assertEquals(3, gif.getFrameCount());
        // Delays of 10, 20 and 30 hundredths of a second become 100, 200 and 300 ms.
        assertArrayEquals(new int[] {100, 200, 300}, gif.frameDelays);
        var last = gif.frames[2].image;
        assertEquals(4, last.getWidth());
        // The second frame covered the whole canvas, so its green stays wherever the small blue
        // frame did not draw.
        assertEquals(0xFF00FF00, last.getRGB(0, 0));
        assertEquals(0xFF0000FF, last.getRGB(1, 1));
        assertEquals(0xFF00FF00, last.getRGB(3, 3));
    }

    @Test
    void frameAtTimeLoopsOverTheTotalOfTheDelays() {
        GifData gif = new GifData(new NativeImage[3], new int[] {100, 50, 100});
        // The delays total 250 ms: 1120 mod 250 is 120, past frame 0's first 100 ms and inside
        // frame 1's span of 100 to 150.
        assertEquals(1, gif.getFrameAtTime(1120));
        assertEquals(2, gif.getFrameAtTime(249));
        // 250 wraps round to 0, and with all-zero delays frame 0 is chosen.
        assertEquals(0, gif.getFrameAtTime(250));
        assertEquals(0, new GifData(new NativeImage[2], new int[] {0, 0}).getFrameAtTime(500));
    }

    @Test
    void sprayedGifShowsEachFrameInTurn() throws Exception {
        GraffitiCommand.cooldownTicks = 0;
        GraffitiConfig.setCurrentGraffitiPath(GIF.getPath());
        Console.run("tp 0.5 64 0.5 0 0", "press G");
        Set<Object> shown = new HashSet<>();
        // One loop of this GIF takes 600 ms, so 800 ms of renders every 20 ms should meet every
        // frame; three distinct textures show each one was drawn.
        for (long end = System.currentTimeMillis() + 800; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Console.run("render");
            String key = Console.newest().getTexturePath();
            shown.add(GraffitiTextureManager.getCurrentTexture(key));
        }
        assertEquals(3, shown.size());
    }
}
