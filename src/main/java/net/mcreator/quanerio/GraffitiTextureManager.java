/*
 * Keeps the client's graffiti textures keyed by cache key, fed either by the sync packet or by
 * loadFromFile reading a local path. storeImageData defers decoding to the client executor and
 * then registers one dynamic texture for a still image or one per GIF frame. cache maps a key to
 * its texture, for a GIF its first frame; gifFrameLocations and gifCache hold a GIF's frame
 * textures and timing; gifCurrentFrame holds the frame tickGif last picked. getCurrentTexture
 * prefers that frame over cache, so a GIF animates only while callers keep calling tickGif with
 * the current time.
 */
package net.mcreator.quanerio;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public class GraffitiTextureManager {

    private static final Map<String, ResourceLocation> cache = new HashMap<>();

    // GIF animation storage
    private static final Map<String, ResourceLocation[]> gifFrameLocations = new HashMap<>();
    private static final Map<String, GifData> gifCache = new HashMap<>();
    private static final Map<String, ResourceLocation> gifCurrentFrame = new HashMap<>();

    public static ResourceLocation getCurrentTexture(String key) {
        ResourceLocation gifFrame = gifCurrentFrame.get(key);
        // A GIF's current frame wins; still images only have a cache entry, and a key never stored
        // yields null.
        if (gifFrame != null) return gifFrame;
        return cache.get(key);
    }

    public static ResourceLocation getOrLoad(String key) {
        return getCurrentTexture(key);
    }

    public static void tickGif(String key, long timeMs) {
        GifData gif = gifCache.get(key);
        ResourceLocation[] frames = gifFrameLocations.get(key);
        // Unknown keys and single-frame GIFs are left as stored.
        if (gif == null || frames == null || frames.length <= 1) return;
        int frame = gif.getFrameAtTime(timeMs);
        // An out-of-range index from GifData keeps the previously shown frame.
        if (frame >= 0 && frame < frames.length) {
            gifCurrentFrame.put(key, frames[frame]);
        }
    }

    public static boolean isGif(String key) {
        return gifFrameLocations.containsKey(key);
    }

    // ── Store received image data (from server sync packet) ──────────────────

    public static void storeImageData(String cacheKey, byte[] data) {
        // The work runs later on the client executor, not on the caller's thread; any exception is
        // printed and the key stays unstored.
        Minecraft.m_91087_().execute(() -> {
            try {
                // The route is chosen by the key's suffix alone, case-insensitively: "x.GIF" is
                // decoded as a GIF, while GIF bytes under another name take the still-image route.
                if (cacheKey.toLowerCase().endsWith(".gif")) {
                    storeGifData(cacheKey, data);
                } else {
                    storeStaticData(cacheKey, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void storeStaticData(String key, byte[] data) throws Exception {
        try (InputStream is = new ByteArrayInputStream(data)) {
            NativeImage img = NativeImage.m_85058_(is);
            DynamicTexture tex = new DynamicTexture(img);
            // The "_static" suffix keeps this location apart from the frame locations a GIF with
            // the same key would get.
            ResourceLocation loc = makeLocation(key + "_static");
            Minecraft.m_91087_().m_91097_().m_118495_(loc, tex);
            cache.put(key, loc);
        }
    }

    private static void storeGifData(String key, byte[] data) throws Exception {
        // Save GIF to a temp file so GifDecoder (which takes a File) can decode it
        File tmp = File.createTempFile("graffiti_", ".gif");
        Files.write(tmp.toPath(), data);
        // If decoding throws, the delete below is skipped and deleteOnExit removes the file when
        // the JVM exits.
        tmp.deleteOnExit();
        GifData gif = GifDecoder.decode(tmp);
        tmp.delete();

        gifCache.put(key, gif);
        ResourceLocation[] locs = new ResourceLocation[gif.getFrameCount()];

        for (int i = 0; i < gif.getFrameCount(); i++) {
            NativeImage frame = gif.frames[i];
            DynamicTexture tex = new DynamicTexture(frame);
            ResourceLocation loc = makeLocation(key + "_frame_" + i);
            Minecraft.m_91087_().m_91097_().m_118495_(loc, tex);
            locs[i] = loc;
        }

        gifFrameLocations.put(key, locs);
        gifCurrentFrame.put(key, locs[0]);
        // Frame 0 is also placed in cache, so containsKey checks and getCurrentTexture see a GIF
        // as stored before any tick.
        cache.put(key, locs[0]);
    }

    // ── Load from local file ─────────────────────────────────────────────────

    public static void loadFromFile(String path) {
        // Only finished stores are seen here; because storing is deferred, repeated calls before
        // the first decode completes each read and queue the file.
        if (cache.containsKey(path)) return;
        try {
            byte[] data = Files.readAllBytes(Paths.get(path));
            storeImageData(path, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static ResourceLocation makeLocation(String key) {
        // replaceAll turns a surrogate pair into one "_", so the cut takes the replaced length
        String safe = key.toLowerCase()
                         .replaceAll("[^a-z0-9_/.]", "_");
        // After the cut at 200 characters the location path is only "graffiti/" plus the absolute
        // hash of the text, e.g. a hash of -123 gives graffiti/123.
        safe = safe.substring(0, Math.min(safe.length(), 200));
        return new ResourceLocation("cs_graffiti", "graffiti/" + Math.abs(safe.hashCode()));
    }

    public static GifData getGifData(String key) {
        return gifCache.get(key);
    }

    public static void clearCache() {
        // Only the lookup maps are emptied; textures already registered with the texture manager
        // are not released here.
        cache.clear();
        gifFrameLocations.clear();
        gifCache.clear();
        gifCurrentFrame.clear();
    }

    public static void clearCacheForPlayer(UUID playerUUID) {
        // Entries whose key starts with "graffiti_" followed by the UUID text are removed from all
        // four maps; keys named any other way are kept.
        String prefix = "graffiti_" + playerUUID.toString();
        cache.entrySet().removeIf(e -> e.getKey().startsWith(prefix));
        gifCache.entrySet().removeIf(e -> e.getKey().startsWith(prefix));
        gifFrameLocations.entrySet().removeIf(e -> e.getKey().startsWith(prefix));
        gifCurrentFrame.entrySet().removeIf(e -> e.getKey().startsWith(prefix));
    }
}
