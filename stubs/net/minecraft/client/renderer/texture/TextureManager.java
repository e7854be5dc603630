// Stand-in for the game's TextureManager: textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {

    public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, DynamicTexture texture) {
        // The game also releases any texture this replaces.
        textures.put(location, texture);
        System.out.println("[texture] " + location + " " + texture.pixels().getWidth() + "x" + texture.pixels().getHeight());
    }
}
