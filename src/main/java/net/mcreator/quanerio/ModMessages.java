/*
 * Creates the graffiti network channel and registers both packet types on it; register must run
 * before get() is used to send, because INSTANCE stays null until then. Client and server accept
 * each other only when both report protocol version "1".
 */
package net.mcreator.quanerio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {

    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;
    private static int packetId = 0;

    public static void register() {
        INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cs_graffiti", "graffiti_net"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
        );

        // IDs follow registration order, 0 for GraffitiPacket and 1 for GraffitiSyncPacket, so
        // both sides must register in this same order.
        INSTANCE.registerMessage(packetId++,
                GraffitiPacket.class,
                GraffitiPacket::encode,
                GraffitiPacket::decode,
                GraffitiPacket::handle);

        INSTANCE.registerMessage(packetId++,
                GraffitiSyncPacket.class,
                GraffitiSyncPacket::encode,
                GraffitiSyncPacket::decode,
                GraffitiSyncPacket::handle);
    }

    public static SimpleChannel get() {
        return INSTANCE;
    }
}
