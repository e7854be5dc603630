// Stand-in for a Forge registry: entries by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {

    /**
     * Stored only; Forge's registries also offer lookups.
     */
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }
}
