/*
 * Sets the mod up as it loads: its entity and sound registries go on the mod event bus,
 * DrawGraffitiMessage is registered on PACKET_HANDLER as id 0, and ModMessages registers the rest.
 */
package net.mcreator.quanerio;

import net.mcreator.quanerio.network.DrawGraffitiMessage;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("cs_graffiti")
public class QuaneRioMod {

    public static final String MODID = "cs_graffiti";
    /**
     * Both the client and the server checks accept a peer only if it reports this same string, so
     * changing it cuts off installs that still use the old one.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Carries the key messages; the images travel on ModMessages' own channel.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public QuaneRioMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        QuaneRioModEntities.REGISTRY.register(bus);
        ModSounds.REGISTRY.register(bus);
        PACKET_HANDLER.registerMessage(0, DrawGraffitiMessage.class, DrawGraffitiMessage::buffer, DrawGraffitiMessage::new,
                DrawGraffitiMessage::handler);
        ModMessages.register();
    }
}
