/*
 * Defines the client key binding for drawing graffiti, default key code 71, and registers it on
 * the mod bus. A client tick listener calls its m_90859_ only while no screen is open. The mapping
 * watches its own down state and, on a press, sends DrawGraffitiMessage(0, 0) to the server and
 * also runs pressAction locally with the client player.
 */
package net.mcreator.quanerio.init;

import net.mcreator.quanerio.QuaneRioMod;
import net.mcreator.quanerio.network.DrawGraffitiMessage;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class QuaneRioModKeyMappings {

    public static final KeyMapping DRAW_GRAFFITI = new KeyMapping("key.cs_graffiti.draw_graffiti", 71, "key.categories.misc") {
        // Remembers the last state seen, so holding the key fires only once.
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            // Example: states false, true, true, false, true fire on the second and fifth calls
            // only.
            if (isDownOld != isDown && isDown) {
                QuaneRioMod.PACKET_HANDLER.sendToServer(new DrawGraffitiMessage(0, 0));
                DrawGraffitiMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
            }
            isDownOld = isDown;
        }
    };

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DRAW_GRAFFITI);
    }

    @Mod.EventBusSubscriber(Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // The poll is skipped while a screen is open.
            if (Minecraft.m_91087_().f_91080_ == null) {
                DRAW_GRAFFITI.m_90859_();
            }
        }
    }
}
