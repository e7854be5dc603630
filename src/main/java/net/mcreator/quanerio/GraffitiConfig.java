/*
 * Keeps the graffiti settings as static values: image path, size, sound path and pixels per block.
 * They are loaded once from config/cs_graffiti.properties when the class initializes, and every
 * setter writes all of them back through save. Getters read only memory and never touch the disk.
 */
package net.mcreator.quanerio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class GraffitiConfig {

    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final Path CONFIG_FILE = Paths.get("config", "cs_graffiti.properties");
    private static String currentPath = "";
    private static int currentSize = 1;
    private static String currentSoundPath = "";
    /**
     * These defaults stay in force when the file is missing or reading fails before reaching a
     * field. An existing file without pixelsPerBlock yields 256.0 from the literal below, not from
     * this constant.
     */
    private static float currentPixelsPerBlock = GraffitiRenderer.PIXELS_PER_BLOCK_DEFAULT;

    static {
        try {
            if (Files.exists(CONFIG_FILE)) {
                Properties props = new Properties();
                try (java.io.Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                    props.load(reader);
                }
                currentPath = props.getProperty("path", "");
                // A non-numeric size throws here and the empty catch swallows it. Path is already
                // loaded by then, but sound and pixelsPerBlock keep their defaults.
                currentSize = Integer.parseInt(props.getProperty("size", "1"));
                currentSoundPath = props.getProperty("sound", "");
                currentPixelsPerBlock = Float.parseFloat(
                        props.getProperty("pixelsPerBlock", "256.0"));
            }
        } catch (Exception ignored) {
        }
    }

    public static String getCurrentGraffitiPath() {
        return currentPath;
    }

    public static int getCurrentGraffitiSize() {
        return currentSize;
    }

    public static String getCurrentSoundPath() {
        return currentSoundPath;
    }

    public static float getCurrentPixelsPerBlock() {
        return currentPixelsPerBlock;
    }

    /**
     * The new value is assigned before save, so the file written always includes it, along with
     * the current values of the other settings.
     */
    public static void setCurrentGraffitiPath(String path) {
        currentPath = path;
        save();
    }

    public static void setCurrentGraffitiSize(int size) {
        currentSize = size;
        save();
    }

    public static void setCurrentSoundPath(String path) {
        currentSoundPath = path;
        save();
    }

    public static void setCurrentPixelsPerBlock(float ppb) {
        currentPixelsPerBlock = ppb;
        save();
    }

    /**
     * Rewrites all keys at once, so each setter also saves the others' current values. Write
     * errors are ignored.
     */
    private static void save() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            Properties props = new Properties();
            props.setProperty("path", currentPath);
            props.setProperty("size", String.valueOf(currentSize));
            props.setProperty("sound", currentSoundPath);
            props.setProperty("pixelsPerBlock", String.valueOf(currentPixelsPerBlock));
            try (java.io.Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                props.store(writer, "CS Graffiti Config");
            }
        } catch (Exception ignored) {
        }
    }
}
