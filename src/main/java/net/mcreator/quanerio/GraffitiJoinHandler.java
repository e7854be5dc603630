package net.mcreator.quanerio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the cs_graffiti mod. The cache is a single static map
 * shared by the whole server and kept only in memory, so it starts empty after a restart.
 */
@Mod.EventBusSubscriber(modid = "cs_graffiti")
public class GraffitiJoinHandler {

    // This map lives on the server — populated when a player sprays,
    // cleared when the graffiti entity is removed.
    // Key: cacheKey, Value: image byte data
    private static final Map<String, byte[]> serverImageCache = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players go on, since the level search and the packet send need a
        // ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.m_284548_();

        // Find all existing graffiti within huge range
        level.m_45976_(GraffitiEntity.class,
                player.m_20191_().m_82400_(100000.0))
                .stream()
                .map(GraffitiEntity::getTexturePath)
                .distinct()
                .forEach(cacheKey -> {
                    // Each texture path is sent once even when several entities share it. Paths
                    // with no cached image are skipped, and that graffiti stays without a texture
                    // for this player.
                    byte[] data = serverImageCache.get(cacheKey);
                    if (data != null) {
                        GraffitiSyncPacket.sendToPlayer(player, cacheKey, data);
                    }
                    // if not in cache the image is gone, skip silently
                });
    }

    // Called from GraffitiPacket when a graffiti is placed
    public static void cacheImage(String cacheKey, byte[] imageData) {
        serverImageCache.put(cacheKey, imageData);
    }

    // Called when graffiti entity is removed
    public static void uncacheImage(String cacheKey) {
        serverImageCache.remove(cacheKey);
    }
}
