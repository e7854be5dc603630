package net.mcreator.quanerio;

import host.Host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.RenderType;

/**
 * The console host, started once for all tests as the game loads a mod once, and what its lines print.
 */
final class Console {

    /**
     * Set in the static initializer, so the first use of Console starts the host for every test
     * class.
     */
    static final Host HOST;

    static {
        try {
            HOST = Host.start();
        } catch (Exception e) {
            // After a failed start, each later use of Console fails with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    static String run(String... lines) {
        // System.out is swapped to capture what the lines print, and restored even if a line
        // throws. The captured text is then echoed to the real output.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            for (String line : lines) HOST.run(line);
        } finally {
            System.setOut(out);
        }
        out.print(printed);
        return printed.toString();
    }

    /** A PNG of noise, which hardly compresses: about 3 bytes a pixel. */
    static Path png(Path file, int width, int height) throws IOException {
        Files.createDirectories(file.getParent());
        // For example, 16 by 16 pixels come to about 768 bytes.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded from the size, so the same dimensions always give the same pixels.
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, random.nextInt());
        }
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    static GraffitiEntity newest() {
        // Takes the last graffiti in the level's entity list; throws when the level has none.
        return graffiti()[graffiti().length - 1];
    }

    static GraffitiEntity[] graffiti() {
        return HOST.level.entities().stream().filter(GraffitiEntity.class::isInstance).toArray(GraffitiEntity[]::new);
    }

    /** The corners that the last render drew for a graffiti: x, y, z, u, v each. */
    static float[][] quad(GraffitiEntity graffiti) {
        // Keyed by the graffiti's current texture, so for a GIF the lookup follows the frame in
        // use.
        RenderType type = RenderType.m_110458_(GraffitiTextureManager.getCurrentTexture(graffiti.getTexturePath()));
        return HOST.frame.get(type).vertices.toArray(new float[0][]);
    }
}
