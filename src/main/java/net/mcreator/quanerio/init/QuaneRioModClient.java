/*
 * Hooks client-only setup onto the mod event bus: a renderer for the graffiti entity type and a
 * factory for the settings screen.
 */
package net.mcreator.quanerio.init;

import net.mcreator.quanerio.GraffitiRenderer;
import net.mcreator.quanerio.QuaneRioModEntities;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.quanerio.GraffitiSettingsScreen;

/**
 * Dist.CLIENT keeps these handlers off a dedicated server, where the client rendering and screen
 * classes are absent.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class QuaneRioModClient {

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The registry object must already be filled, which the mod constructor's registration
        // makes sure of before renderers are registered.
        event.registerEntityRenderer(QuaneRioModEntities.GRAFFITI_ENTITY.get(), GraffitiRenderer::new);
    }

    /**
     * The settings screen opens from the mod list's Config button.
     */
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // The factory ignores both the game and the parent screen, so the settings screen is built
        // with no screen to go back to.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new GraffitiSettingsScreen()));
    }
}
