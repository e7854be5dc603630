/*
 * A key-press message of two ints, the press type and a millisecond count. Handling it queues
 * pressAction on the game thread, and pressAction starts a spray only for type 0 from a player
 * whose level carries the client-side flag.
 */
package net.mcreator.quanerio.network;

import java.util.function.Supplier;

import net.mcreator.quanerio.GraffitiSprayProcProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class DrawGraffitiMessage {

    private final int type, pressedms;

    public DrawGraffitiMessage(int type, int pressedms) {
        this.type = type;
        this.pressedms = pressedms;
    }

    public DrawGraffitiMessage(FriendlyByteBuf buffer) {
        this.type = buffer.readInt();
        this.pressedms = buffer.readInt();
    }

    /**
     * Fields go out in this order, and the buffer constructor reads them back in the same order;
     * swapping either side mixes up type and pressedms.
     */
    public static void buffer(DrawGraffitiMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.type);
        buffer.writeInt(message.pressedms);
    }

    public static void handler(DrawGraffitiMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the call off the network thread onto the main game thread before it
        // touches the player or the world.
        context.enqueueWork(() -> pressAction(context.getSender(), message.type, message.pressedms));
        context.setPacketHandled(true);
    }

    public static void pressAction(Player entity, int type, int pressedms) {
        // The procedure reads the client's own graffiti file, so only the client's call sprays;
        // the server's copy of the message does nothing.
        if (type == 0 && entity != null && entity.m_9236_().f_46443_) {
            GraffitiSprayProcProcedure.execute();
        }
    }
}
