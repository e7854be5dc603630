// Stand-in for the game's LocalPlayer: the client's player, its permission level and its view ray.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class LocalPlayer extends Player {

    public int permissionLevel;

    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** Walks the view ray from the eyes in small steps; the face hit is the one the ray crossed. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        // Fluids and partial tick are ignored here, and the eyes sit at a fixed 1.62 above y. A
        // miss carries a null position and face, unlike the game's miss.
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        double dx = -Math.sin(yawRad) * Math.cos(pitchRad), dy = -Math.sin(pitchRad), dz = Math.cos(yawRad) * Math.cos(pitchRad);
        BlockPos previous = null;
        for (double t = 0; t <= distance; t += 0.001) {
            BlockPos pos = new BlockPos((int) Math.floor(x + dx * t), (int) Math.floor(y + 1.62 + dy * t), (int) Math.floor(z + dz * t));
            if (previous != null && m_9236_().m_8055_(pos).m_280296_()) {
                Direction face = previous.x() < pos.x() ? Direction.WEST : previous.x() > pos.x() ? Direction.EAST
                        : previous.y() < pos.y() ? Direction.DOWN : previous.y() > pos.y() ? Direction.UP
                        : previous.z() < pos.z() ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(HitResult.Type.BLOCK, pos, face);
            }
            previous = pos;
        }
        return new BlockHitResult(HitResult.Type.MISS, null, null);
    }
}
