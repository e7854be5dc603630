/*
 * Reads a GIF with javax.imageio and rebuilds each frame as a viewer shows it, drawing each
 * frame's image at its offset onto one ARGB canvas that carries over from frame to frame. After
 * each draw the canvas is snapshot into a NativeImage by way of PNG bytes. Then the frame's
 * disposal method reshapes the canvas for the next frame. Per-frame delays are read from the
 * graphic control extension in milliseconds, and frames and delays go into a GifData with matching
 * indexes.
 */
package net.mcreator.quanerio;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

/**
 * Decodes every frame of a GIF at the GIF's full size, each drawn at its offset over the picture
 * so far, as a GIF viewer shows it.
 */
public class GifDecoder {

    public static GifData decode(File file) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // Passing true lets the reader scan the whole stream to count frames, and that count
            // sizes both arrays below.
            int count = reader.getNumImages(true);
            IIOMetadataNode screen = node(reader.getStreamMetadata(), "javax_imageio_gif_stream_1.0", "LogicalScreenDescriptor");
            // Without a logical screen descriptor, the canvas takes the first frame's size.
            int width = screen != null ? attribute(screen, "logicalScreenWidth") : reader.getWidth(0);
            int height = screen != null ? attribute(screen, "logicalScreenHeight") : reader.getHeight(0);

            // The canvas starts fully transparent and keeps the composed picture from one frame to
            // the next.
            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            NativeImage[] frames = new NativeImage[count];
            int[] delays = new int[count];
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                IIOMetadata meta = reader.getImageMetadata(i);
                IIOMetadataNode descriptor = node(meta, "javax_imageio_gif_image_1.0", "ImageDescriptor");
                IIOMetadataNode control = node(meta, "javax_imageio_gif_image_1.0", "GraphicControlExtension");
                int x = attribute(descriptor, "imageLeftPosition");
                int y = attribute(descriptor, "imageTopPosition");
                // A frame with no graphic control extension keeps what it drew and gets a 0 ms
                // delay; a delayTime of 25 becomes 250 ms.
                String disposal = control != null ? control.getAttribute("disposalMethod") : "none";
                // GIF delays are in hundredths of a second
                delays[i] = control != null ? attribute(control, "delayTime") * 10 : 0;

                // The copy is taken before this frame is drawn, so restoring brings back the
                // picture the frame was drawn over.
                BufferedImage previous = disposal.equals("restoreToPrevious") ? copy(canvas) : null;
                Graphics2D g = canvas.createGraphics();
                g.drawImage(image, x, y, null);
                // The snapshot comes before disposal, so each frame shows its own image; disposal
                // only shapes what the next frame starts from.
                frames[i] = toNativeImage(canvas);
                if (disposal.equals("restoreToBackgroundColor")) {
                    // Clear makes the frame's rectangle transparent rather than painting a
                    // background colour.
                    g.setComposite(AlphaComposite.Clear);
                    g.fillRect(x, y, image.getWidth(), image.getHeight());
                } else if (previous != null) {
                    // The old canvas is dropped here; g still points at it until it is disposed
                    // just below.
                    canvas = previous;
                }
                g.dispose();
            }
            reader.dispose();
            return new GifData(frames, delays);
        }
    }

    private static IIOMetadataNode node(IIOMetadata meta, String format, String name) {
        // Searches the whole tree of the named metadata format and returns the first element with
        // that tag, or null when there is none.
        NodeList found = ((IIOMetadataNode) meta.getAsTree(format)).getElementsByTagName(name);
        return found.getLength() > 0 ? (IIOMetadataNode) found.item(0) : null;
    }

    private static int attribute(IIOMetadataNode node, String name) {
        return Integer.parseInt(node.getAttribute(name));
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // getData returns a copy of the pixels, so later drawing on the canvas leaves this
        // snapshot unchanged.
        copy.setData(image.getData());
        return copy;
    }

    /** Each frame reaches the game as PNG bytes, read the way every other graffiti image is. */
    private static NativeImage toNativeImage(BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return NativeImage.m_85058_(new ByteArrayInputStream(png.toByteArray()));
    }
}
