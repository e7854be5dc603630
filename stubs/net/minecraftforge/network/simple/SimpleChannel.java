// Stand-in for Forge's SimpleChannel: each message goes through its bytes between the host's client and server.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        if (byId.putIfAbsent(id, message) != null) throw new IllegalArgumentException("Message id " + id + " is taken");
        byType.put(type, message);
    }

    public <M> void sendToServer(M message) {
        Minecraft minecraft = Minecraft.m_91087_();
        // This works only in singleplayer, because the sender is the integrated server's copy of
        // the local player; Forge sends over the connection instead.
        ServerPlayer sender = minecraft.getSingleplayerServer().m_6846_().getPlayer(minecraft.f_91074_.m_20148_());
        System.out.println("[net] to server: " + message.getClass().getSimpleName() + " from " + sender.name);
        deliver(message, sender);
    }

    /** Only the host's own player has a client here; a message to any other player is printed, not handled. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer to = target.player();
        boolean local = to.m_20148_().equals(Minecraft.m_91087_().f_91074_.m_20148_());
        System.out.println("[net] to client: " + message.getClass().getSimpleName() + " for " + to.name + (local ? "" : " (no client here)"));
        if (local) deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message<M> out = (Message<M>) byType.get(message.getClass());
        buf.writeInt(out.id());
        out.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The buffer round trip exercises the encoder and decoder, but the handler runs at once on
        // the calling thread, not after network delivery.
        in.handler().accept(in.decoder().apply(buf), () -> context);
    }
}
