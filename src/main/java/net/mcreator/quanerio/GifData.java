/*
 * Pairs decoded image frames with per-frame delays in milliseconds and picks which frame a looping
 * animation shows at a given time.
 */
package net.mcreator.quanerio;

import com.mojang.blaze3d.platform.NativeImage;

public class GifData {

    public final NativeImage[] frames;
    public final int[] frameDelays; // millisecondi

    public GifData(NativeImage[] frames, int[] frameDelays) {
        this.frames = frames;
        this.frameDelays = frameDelays;
    }

    public int getFrameCount() {
        return frames.length;
    }

    public int getFrameAtTime(long gameTimeMs) {
        if (frames.length == 1) {
            return 0;
        }          // immagine statica
        long totalDuration = 0;
        for (int d : frameDelays) {
            totalDuration += d;
        }
        if (totalDuration <= 0) {
            return 0;
        }
        // Example: with delays 100, 50 and 100 the total is 250, so a time of 1130 gives t = 130.
        // That passes 100, falls below 150 and returns frame 1.
        long t = gameTimeMs % totalDuration;
        long acc = 0;
        for (int i = 0; i < frameDelays.length; i++) {
            acc += frameDelays[i];
            if (t < acc) {
                return i;
            }
        }
        return 0;
    }
}
