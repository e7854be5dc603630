/*
 * Plays the spray sound on the client: a built-in sound, or an audio file chosen in
 * GraffitiConfig. A custom file is decoded on a background thread into one OpenAL buffer, kept
 * with its path in two static fields so later sprays reuse it, and loading a new path deletes the
 * old buffer. Each play creates its own OpenAL source on its own thread and deletes it once
 * playback stops. OGG files are decoded with STBVorbis, and WAV and MP3 files go through Java
 * Sound, converted to 16-bit signed little-endian PCM.
 */
package net.mcreator.quanerio;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.lwjgl.openal.AL10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryUtil;

public class GraffitiSoundPlayer {

    // Cache the currently preloaded OpenAL buffer; the threads change both under the class lock
    private static volatile int preloadedBuffer = -1;
    /**
     * Both fields are volatile so the unsynchronised reads in preloadSound and playSpraySound see
     * writes made by the loader thread; freePreloadedBuffer resets them together.
     */
    private static volatile String preloadedPath = "";

    // Preloads the given sound in background; empty path frees the current one
    public static void preloadSound(String path) {
        // A null or empty path releases the loaded buffer and starts no thread.
        if (path == null || path.isEmpty()) {
            freePreloadedBuffer();
            return;
        }

        // Skip if already preloaded this exact path
        if (path.equals(preloadedPath) && preloadedBuffer != -1) return;

        // Load on a background thread so we don't freeze the game
        new Thread(() -> {
            // Decoding and uploading happen off the calling thread, and only the swap of the
            // shared fields takes the class lock; a failed load returns -1 and leaves the previous
            // buffer in place.
            int newBuffer = loadToOpenAL(path);
            if (newBuffer != -1) {
                synchronized (GraffitiSoundPlayer.class) {
                    // freePreloadedBuffer is a static synchronized method, so this call re-enters
                    // the same class lock; if two preloads overlap, the one finishing last stays
                    // and the earlier buffer is deleted here.
                    freePreloadedBuffer(); // Free the old one
                    preloadedBuffer = newBuffer;
                    preloadedPath = path;
                }
                System.out.println("[CS Graffiti] Sound preloaded: " + path);
            }
        }, "GraffitiSound-Preload").start();
    }

    // Plays the custom sound if configured, otherwise the default spray sound
    public static void playSpraySound() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        String customPath = GraffitiConfig.getCurrentSoundPath();

        if (customPath == null || customPath.isEmpty()) {
            // Default sound
            mc.execute(() -> {
                mc.m_91106_().m_120367_(
                        SimpleSoundInstance.m_119755_(ModSounds.SPRAY.get(), 1.0f, 1.0f)
                );
            });
            return;
        }

        // Custom sound — use preloaded buffer if ready
        if (preloadedBuffer != -1 && preloadedPath.equals(customPath)) {
            // A ready buffer for the same path plays right away, with no reload.
            playPreloadedBuffer();
        } else {
            // Not preloaded yet — load now and play
            preloadSound(customPath);
            // Schedule play after a short delay to allow preload to finish
            new Thread(() -> {
                // Wait up to 3 seconds for this path's preload to complete
                int waited = 0;
                // Polls every 50 ms for up to 3000 ms (about 60 checks); if the load fails or
                // takes longer, this spray plays nothing, though a late buffer still becomes the
                // preloaded one.
                while (!customPath.equals(preloadedPath) && waited < 3000) {
                    try { Thread.sleep(50); } catch (InterruptedException ignored) {}
                    waited += 50;
                }
                if (customPath.equals(preloadedPath)) playPreloadedBuffer();
            }, "GraffitiSound-FirstPlay").start();
        }
    }

    private static void playPreloadedBuffer() {
        // Play on separate thread using dedicated OpenAL source
        new Thread(() -> {
            // -1 means no source exists yet, so the finally block deletes only a source that was
            // really created.
            int source = -1;
            try {
                // Creating the source and binding the buffer share the class lock, so
                // freePreloadedBuffer cannot run between reading the field and binding it.
                synchronized (GraffitiSoundPlayer.class) {
                    source = AL10.alGenSources();
                    AL10.alSourcei(source, AL10.AL_BUFFER, preloadedBuffer);
                }
                AL10.alSourcef(source, AL10.AL_GAIN, 1.0f);
                AL10.alSourcePlay(source);
                // Checks the source state every 50 ms and deletes it only after it stops; since
                // each play has its own source, overlapping sprays can be heard at once.
                while (AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) {
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (source != -1) AL10.alDeleteSources(source);
            }
        }, "GraffitiSound-Play").start();
    }

    /**
     * Deletes the OpenAL buffer and resets both fields, or does nothing when none is loaded.
     */
    private static synchronized void freePreloadedBuffer() {
        if (preloadedBuffer != -1) {
            AL10.alDeleteBuffers(preloadedBuffer);
            preloadedBuffer = -1;
            preloadedPath = "";
        }
    }

    /**
     * Picks the decoder by file suffix, ignoring case; a missing file, any other suffix or any
     * exception is logged and gives -1.
     */
    private static int loadToOpenAL(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                System.err.println("[CS Graffiti] File not found: " + path);
                return -1;
            }
            String lower = path.toLowerCase();
            if      (lower.endsWith(".ogg")) return loadOgg(file);
            else if (lower.endsWith(".wav")) return loadWav(file);
            else if (lower.endsWith(".mp3")) return loadMp3(file);
            else System.err.println("[CS Graffiti] Unsupported format: " + path);
        } catch (Exception e) {
            System.err.println("[CS Graffiti] Failed to load sound: " + path);
            e.printStackTrace();
        }
        return -1;
    }

    private static int loadOgg(File file) throws Exception {
        ByteBuffer rawBuffer = null;
        ShortBuffer pcm = null;
        try {
            // Load OGG into ByteBuffer using NIO channel
            try (FileChannel fc = FileChannel.open(file.toPath(), StandardOpenOption.READ)) {
                rawBuffer = MemoryUtil.memAlloc((int) fc.size());
                fc.read(rawBuffer);
                // flip sets the limit to the bytes read and the position to 0, so STBVorbis sees
                // the file contents from the start.
                rawBuffer.flip();
            }

            // Decode using STBVorbis from memory
            int channels, sampleRate;
            // The channel and rate outputs live in a MemoryStack frame that is popped when this
            // block ends, so they are copied into locals inside it.
            try (org.lwjgl.system.MemoryStack stack = org.lwjgl.system.MemoryStack.stackPush()) {
                java.nio.IntBuffer ch = stack.mallocInt(1);
                java.nio.IntBuffer sr = stack.mallocInt(1);
                pcm = STBVorbis.stb_vorbis_decode_memory(rawBuffer, ch, sr);
                if (pcm == null) {
                    System.err.println("[CS Graffiti] Failed to decode OGG: " + file);
                    return -1;
                }
                channels = ch.get(0);
                sampleRate = sr.get(0);
            }

            // Any channel count other than one is uploaded as stereo.
            int buffer = AL10.alGenBuffers();
            AL10.alBufferData(buffer,
                    channels == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16,
                    pcm, sampleRate);
            return buffer;

        } finally {
            // Both native buffers are freed on every path, including the early -1 return; OpenAL
            // keeps its own copy once alBufferData has run.
            if (pcm != null) MemoryUtil.memFree(pcm);
            if (rawBuffer != null) MemoryUtil.memFree(rawBuffer);
        }
    }

    private static int loadWav(File file) throws Exception {
        AudioInputStream audio = AudioSystem.getAudioInputStream(
                new java.io.BufferedInputStream(new java.io.FileInputStream(file)));
        AudioFormat fmt = audio.getFormat();

        byte[] bytes;
        try {
            // Anything not already 16-bit signed PCM is converted to little-endian (the final
            // false) with 2 bytes per channel per frame, so a stereo frame is 4 bytes.
            if (fmt.getEncoding() != AudioFormat.Encoding.PCM_SIGNED || fmt.getSampleSizeInBits() != 16) {
                AudioFormat target = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
                        fmt.getSampleRate(), 16, fmt.getChannels(),
                        fmt.getChannels() * 2, fmt.getSampleRate(), false);
                audio = AudioSystem.getAudioInputStream(target, audio);
                fmt = target;
            }

            bytes = audio.readAllBytes();
        } finally {
            audio.close();
        }

        // The bytes are copied into native memory because LWJGL's alBufferData takes a direct
        // buffer, then read as little-endian shorts to match the converted format.
        ByteBuffer pcmBuffer = MemoryUtil.memAlloc(bytes.length);
        try {
            pcmBuffer.put(bytes).flip();
            ShortBuffer shorts = pcmBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            int buffer = AL10.alGenBuffers();
            AL10.alBufferData(buffer,
                    fmt.getChannels() == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16,
                    shorts, (int) fmt.getSampleRate());
            return buffer;
        } finally {
            MemoryUtil.memFree(pcmBuffer);
        }
    }

    /**
     * When no installed Java Sound reader accepts the file, UnsupportedAudioFileException is
     * logged and -1 is returned.
     */
    private static int loadMp3(File file) throws Exception {
        AudioInputStream audio;
        try {
            audio = AudioSystem.getAudioInputStream(
                    new java.io.BufferedInputStream(new java.io.FileInputStream(file)));
        } catch (javax.sound.sampled.UnsupportedAudioFileException e) {
            System.err.println("[CS Graffiti] MP3 not supported by this JVM. Please convert to OGG or WAV: " + file);
            return -1;
        }

        AudioFormat fmt = audio.getFormat();
        byte[] bytes;
        try {
            // Unlike loadWav, conversion is always requested here; a non-positive sample rate or
            // channel count from the source falls back to 44100 Hz or 2 channels.
            AudioFormat target = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
                    fmt.getSampleRate() > 0 ? fmt.getSampleRate() : 44100, 16,
                    fmt.getChannels() > 0 ? fmt.getChannels() : 2,
                    fmt.getChannels() * 2,
                    fmt.getSampleRate() > 0 ? fmt.getSampleRate() : 44100, false);
            audio = AudioSystem.getAudioInputStream(target, audio);
            fmt = target;

            bytes = audio.readAllBytes();
        } finally {
            audio.close();
        }

        // Same native upload as in loadWav, with the buffer freed once OpenAL has its copy.
        ByteBuffer pcmBuffer = MemoryUtil.memAlloc(bytes.length);
        try {
            pcmBuffer.put(bytes).flip();
            ShortBuffer shorts = pcmBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            int buffer = AL10.alGenBuffers();
            AL10.alBufferData(buffer,
                    fmt.getChannels() == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16,
                    shorts, (int) fmt.getSampleRate());
            return buffer;
        } finally {
            MemoryUtil.memFree(pcmBuffer);
        }
    }
}
