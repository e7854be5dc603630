// Stand-in for the game and Forge's loader: a console client with its own server that loads the mod and runs typed steps.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class Host {

    private static Host instance;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.level;
    public final Minecraft minecraft = new Minecraft(server);
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    public final List<KeyMapping> keys = new ArrayList<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** What the last render drew, by render type. */
    public final Map<RenderType, VertexConsumer> frame = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Host host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            host.run(line.trim());
        }
        System.exit(0);
    }

    /** One host a process, as one game loads a mod once. */
    public static synchronized Host start() throws Exception {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() throws Exception {
        openSound();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> modClass = null;
        String modId = modId();
        for (Class<?> type : classes()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = type;
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
        modClass.getConstructor().newInstance();
        modBus.post(new RegisterEvent());
        // Posted on the calling thread; Forge dispatches setup events on worker threads, which is
        // why mods defer work with enqueueWork.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(keys));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        // Posted once at start; the game fires it when the client receives the server's command
        // tree.
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));

        // A stone floor at y = 63 and a wall at z = 3, in front of a player standing at (0.5, 64, 0.5)
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), BlockState.STONE);
            for (int y = 64; y < 68; y++) level.setBlock(new BlockPos(x, y, 3), BlockState.STONE);
        }
        UUID id = UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(level, "Dev", id);
        minecraft.f_91073_ = new ClientLevel(level);
        localPlayer = new LocalPlayer(minecraft.f_91073_, "Dev", id);
        minecraft.f_91074_ = localPlayer;
        tp(0.5, 64, 0.5, 0, 0);
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("[host] " + modClass.getSimpleName() + " loaded; Dev stands at (0.5, 64, 0.5) facing the wall at z = 3");
    }

    /** The game's sound engine opens the device before any mod plays a sound. */
    private static void openSound() {
        try {
            long device = ALC10.alcOpenDevice((ByteBuffer) null);
            if (device == 0) {
                System.out.println("[host] no OpenAL device opened; custom spray sounds cannot play");
                return;
            }
            ALC10.alcMakeContextCurrent(ALC10.alcCreateContext(device, (IntBuffer) null));
            AL.createCapabilities(ALC.createCapabilities(device));
        } catch (Throwable e) {
            System.out.println("[host] no OpenAL device opened (" + e.getMessage() + "); custom spray sounds cannot play");
        }
    }

    private static String modId() throws Exception {
        try (InputStream in = Host.class.getResourceAsStream("/META-INF/mods.toml")) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        }
    }

    /** Every class compiled beside this one, as Forge scans a mod's jar. */
    private static List<Class<?>> classes() throws Exception {
        Path root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                found.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
            }
        }
        return found;
    }

    /** Runs one input line. */
    public void run(String line) {
        minecraft.runTasks();
        String[] w = line.split(" +");
        try {
            switch (w[0]) {
                case "tp" -> tp(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                        Float.parseFloat(w[4]), Float.parseFloat(w[5]));
                case "press" -> press(w[1]);
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "render" -> render();
                case "op" -> localPlayer.permissionLevel = 4;
                case "join" -> join(w[1]);
                case "break" -> level.setBlock(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])), BlockState.AIR);
                case "reload" -> reload();
                // Opens the config screen with a null parent; Forge passes the mods list screen as
                // the parent.
                case "config" -> minecraft.setScreen(ModLoadingContext.get()
                        .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).screenFunction().apply(minecraft, null));
                case "type" -> widget(EditBox.class, null).m_94144_(line.substring(4).trim());
                case "click" -> widget(Button.class, line.substring(5).trim()).onPress();
                case "screen" -> screen().m_88315_(new GuiGraphics(), 0, 0, 0f);
                case "" -> { }
                default -> {
                    if (line.startsWith("/")) command(line.substring(1));
                    else System.out.println("[host] unknown line: " + line);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("[host] " + line + " failed: " + e);
        }
    }

    private void tp(double x, double y, double z, float yaw, float pitch) {
        for (var p : List.of(player, localPlayer)) {
            p.m_6034_(x, y, z);
            p.yaw = yaw;
            p.pitch = pitch;
        }
    }

    /** The key goes down and up as a keyboard's would, then the client ticks. */
    private void press(String key) {
        int code = Character.toUpperCase(key.charAt(0));
        KeyMapping mapping = keys.stream().filter(k -> k.key == code).findFirst().orElse(null);
        if (mapping == null) {
            System.out.println("[host] no key is bound to " + key);
            return;
        }
        mapping.press();
        mapping.m_7249_(false);
        clientTick();
    }

    private void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        minecraft.runTasks();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client tick in turn on one thread; the game runs its integrated server on
            // its own thread, so their order is not fixed there.
            server.tick();
            clientTick();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        frame.clear();
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            EntityRenderer renderer = renderers.get(entity.getType());
            if (renderer == null) continue;
            PoseStack pose = new PoseStack();
            pose.m_252880_((float) entity.x, (float) entity.y, (float) entity.z);
            // Passes partial tick 0 and full light 0xF000F0, and offsets by the entity's world
            // position; the game gives the frame's partial tick and the light at the entity, and
            // offsets by position minus camera.
            renderer.m_7392_(entity, entity.yaw, 0f, pose, type -> frame.computeIfAbsent(type, t -> new VertexConsumer()), 0xF000F0);
        }
        frame.forEach((type, vertices) -> {
            System.out.println("[render] " + type.texture());
            vertices.vertices.forEach(v -> System.out.printf("[render]   (%.3f, %.3f, %.3f) uv (%.0f, %.0f)%n", v[0], v[1], v[2], v[3], v[4]));
        });
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }

    private void join(String name) {
        ServerPlayer joined = new ServerPlayer(level, name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        joined.m_6034_(player.x, player.y, player.z);
        server.m_6846_().m_11314_().add(joined);
        System.out.println("[host] " + name + " joined");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
    }

    /** Saves the level and loads it again, as a restart of the game does. */
    private void reload() {
        // Only entities are saved and loaded again; blocks and players stay in memory, where a
        // real restart reads the world back from disk.
        for (Entity entity : new ArrayList<>(level.entities())) {
            CompoundTag tag = new CompoundTag();
            entity.saveWithoutId(tag);
            entity.m_146870_();
            Entity loaded = entity.getType().create(level);
            loaded.load(tag);
            level.m_7967_(loaded);
        }
    }

    private Screen screen() {
        if (minecraft.f_91080_ == null) throw new IllegalStateException("no screen is open");
        return minecraft.f_91080_;
    }

    private <T extends AbstractWidget> T widget(Class<T> type, String label) {
        return screen().widgets.stream().filter(type::isInstance).map(type::cast)
                .filter(b -> label == null || b.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no such widget on the open screen"));
    }

    private void command(String command) {
        try {
            commands.execute(command, new CommandSourceStack());
        } catch (CommandSyntaxException e) {
            System.out.println("[command failed] " + e.getMessage());
        }
    }
}
