/*
 * Client-side spray action: picks what the local player is aiming at within 5.0, and only when
 * that is a block and a graffiti path is configured does it play the spray sound locally and hand
 * the block position, hit face, path, player UUID and yaw to GraffitiPacket so the server places
 * the graffiti.
 */
package net.mcreator.quanerio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class GraffitiSprayProcProcedure {

    public static void execute() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player there is nothing to aim from, so nothing is sent.
        if (player == null) return;

        HitResult hit = player.m_19907_(5.0, 0.0F, false);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hit;
            String graffitiPath = GraffitiConfig.getCurrentGraffitiPath();
            // A missing or empty path means no graffiti is selected, so neither the sound nor the
            // packet goes out.
            if (graffitiPath == null || graffitiPath.isEmpty()) return;

            // Play spray sound locally
            GraffitiSoundPlayer.playSpraySound();

            // Send packet to server to place the graffiti
            GraffitiPacket.sendToServer(
                blockHit.m_82425_(),
                blockHit.m_82434_(),
                graffitiPath,
                player.m_20148_(),
                player.m_146908_()
            );
        }
    }
}
