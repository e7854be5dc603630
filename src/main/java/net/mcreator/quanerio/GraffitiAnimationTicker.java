/*
 * Client-only handler that runs at the start of every render tick. It walks the entities from
 * f_91073_.m_104735_() and finds each GraffitiEntity with a non-empty texture key. When
 * GraffitiTextureManager reports that key as a GIF, it hands the key and the current wall-clock
 * time to tickGif.
 */
package net.mcreator.quanerio;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class GraffitiAnimationTicker {

    @SubscribeEvent
    public static void onRenderTick(final TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91073_ == null) {
            return;
        }

        // Wall-clock milliseconds are read once per tick, so every GIF visited in the loop is
        // advanced against the same instant.
        long timeMs = System.currentTimeMillis();

        // Itera su tutte le entità caricate
        mc.f_91073_.m_104735_().forEach(entity -> {
            if (entity instanceof GraffitiEntity graffiti) {
                String key = graffiti.getTexturePath();
                if (key == null || key.isEmpty()) {
                    return;
                }

                // Controlla se è una GIF e aggiorna l'animazione
                if (GraffitiTextureManager.isGif(key)) {
                    GraffitiTextureManager.tickGif(key, timeMs);
                }
            }
        });
    }
}
