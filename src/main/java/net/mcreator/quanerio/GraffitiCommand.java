/*
 * Registers the client-side /csgraf command tree and the helpers behind it. Its subcommands store
 * the graffiti image path, pixels per block and spray sound through GraffitiConfig, whose setters
 * save the file, and they set an in-memory spray cooldown. Image and sound paths are checked only
 * for file existence and extension before they are stored. Other code calls checkAndUpdateCooldown
 * for each spray; it reads cooldownTicks and a per-player map of the last accepted spray tick.
 */
package net.mcreator.quanerio;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registra i comandi client:
 * /csgraf <path>       — imposta il graffito attivo
 * /csgraf size <pixels> — imposta i pixel per blocco (default: 256)
 * /csgraf reset        — ripristina i pixel per blocco al default
 * /csgraf sound <path> — imposta il suono di spray ("default" per resettare)
 * /csgraf cooldown <ticks> - imposta il cooldown tra spray
 */
@Mod.EventBusSubscriber
public class GraffitiCommand {

    /**
     * Minimum gap in ticks between accepted sprays from one player; zero or less turns the check
     * off. GraffitiConfig does not hold it, so it lives only in this static field and starts at 0.
     */
    public static int cooldownTicks = 0;

    // tracker cooldown per player
    private static final Map<UUID, Long> lastSprayTick
            = new HashMap<>();

    /**
     * Builds every branch under the literal csgraf. The bare path argument is greedy and swallows
     * the rest of the line, spaces included. Brigadier still prefers a literal child when the
     * first word matches one, so size, reset, sound, cooldown and cd are not read as paths.
     */
    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("csgraf")
                // /csgraf <path> — percorso texture
                .then(Commands.m_82129_("path",
                        StringArgumentType.greedyString())
                        .executes(ctx -> setGraffiti(ctx,
                        GraffitiConfig.getCurrentGraffitiPath())))
                // /csgraf size <pixels> — dimensione in pixel per blocco
                .then(Commands.m_82127_("size")
                        .then(Commands.m_82129_("amount",
                                IntegerArgumentType.integer(1, 1024))
                                .executes(ctx -> {
                                    // IntegerArgumentType has already limited amount to 1 through
                                    // 1024, so no further range check is made here. The int is
                                    // widened to float when it is stored.
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    GraffitiConfig.setCurrentPixelsPerBlock(amount);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_(
                                                    "§aPixels per block set to: §e" + amount),
                                            false);
                                    // Returning 1 reports one success to Brigadier; the rejecting
                                    // branches below return 0 after sending an error message.
                                    return 1;
                                })))
                // /csgraf reset — pixel per blocco al default
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> {
                            GraffitiConfig.setCurrentPixelsPerBlock(GraffitiRenderer.PIXELS_PER_BLOCK_DEFAULT);
                            ctx.getSource().m_288197_(
                                    () -> Component.m_237113_(
                                            "§aPixels per block reset to default: §e256"),
                                    false);
                            return 1;
                        }))
                // /csgraf sound <path> — percorso suono spray
                .then(Commands.m_82127_("sound")
                        .then(Commands.m_82129_("soundpath",
                                StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    String soundPath = StringArgumentType.getString(ctx, "soundpath");

                                    // The words default and reset, in any letter case, are not
                                    // looked up as files. They clear the stored sound path to the
                                    // empty string and preload with that empty path.
                                    if (soundPath.equalsIgnoreCase("default")
                                            || soundPath.equalsIgnoreCase("reset")) {
                                        GraffitiConfig.setCurrentSoundPath("");
                                        GraffitiSoundPlayer.preloadSound("");
                                        ctx.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                        "§aSpray sound reset to default."),
                                                false);
                                        return 1;
                                    }

                                    // Existence is checked before the extension, so a missing file
                                    // with an unsupported extension reports "not found" rather
                                    // than the format error.
                                    File soundFile = new File(soundPath);
                                    if (!soundFile.exists()) {
                                        ctx.getSource().m_81352_(
                                                Component.m_237113_(
                                                        "§cSound file not found: §f" + soundPath));
                                        return 0;
                                    }
                                    // The path is lower-cased only for this test, so a file ending
                                    // in .OGG passes while the path is stored with its original
                                    // case.
                                    String lower = soundPath.toLowerCase();
                                    if (!lower.endsWith(".ogg")
                                            && !lower.endsWith(".wav")
                                            && !lower.endsWith(".mp3")) {
                                        ctx.getSource().m_81352_(
                                                Component.m_237113_(
                                                        "§cUnsupported format! Use OGG, WAV or MP3."));
                                        return 0;
                                    }

                                    // The path is stored and preloaded only after both checks
                                    // pass; a rejected path leaves the previous sound in place.
                                    GraffitiConfig.setCurrentSoundPath(soundPath);
                                    GraffitiSoundPlayer.preloadSound(soundPath);
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_(
                                                    "§aSpray sound set to: §f" + soundPath),
                                            false);
                                    return 1;
                                })))
                // /csgraf cooldown <ticks> — comando completo
                .then(Commands.m_82127_("cooldown")
                        .then(Commands.m_82129_("ticks",
                                IntegerArgumentType.integer(0, 72000))
                                .executes(ctx -> setCooldown(ctx))))
                // /csgraf cd <ticks> — alias corto
                .then(Commands.m_82127_("cd")
                        .then(Commands.m_82129_("ticks",
                                IntegerArgumentType.integer(0, 72000))
                                .executes(ctx -> setCooldown(ctx)))));
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------
    public static boolean checkAndUpdateCooldown(UUID playerUUID, long currentTick) {
        // Returns whether a spray at currentTick is allowed and, when it is, records that tick for
        // the player. A refused spray leaves the stored tick alone, so the wait always counts from
        // the last accepted spray. While the check is off, nothing is recorded.
        if (cooldownTicks <= 0) {
            return true;
        }
        Long last = lastSprayTick.get(playerUUID);
        // Example: with cooldownTicks 40 and a last spray at tick 100, tick 139 gives a gap of 39
        // and is refused. Tick 140 gives a gap of 40 and is allowed. A player with no entry is
        // always allowed.
        if (last != null && currentTick - last < cooldownTicks) {
            return false;
        }
        lastSprayTick.put(playerUUID, currentTick);
        return true;
    }

    /**
     * Serves both cooldown and its alias cd, which name their argument ticks alike. The gate is
     * f_91074_.m_20310_(4) on the local client, not anything on the command source, and a null
     * f_91074_ is refused too.
     */
    private static int setCooldown(CommandContext<CommandSourceStack> ctx) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20310_(4)) {
            int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
            cooldownTicks = ticks;
            // The seconds shown divide by 20. So 30 ticks prints 1.5s and 72000 prints 3600.0s,
            // with the decimal separator taken from the default locale.
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_(
                            "§aGraffiti cooldown set to: §e" + ticks
                            + " §7ticks §8(§7" + String.format("%.1f", ticks / 20f) + "s§8)"),
                    false);
            return 1;
        } else {
            ctx.getSource().m_81352_(
                    Component.m_237113_("§cYou don't have enough permissions to use this command."));
            return 0;
        }
    }

    /**
     * The path is trimmed first, so spaces the greedy argument picked up around it do not break
     * the existence check. Any rejection returns 0 before GraffitiConfig is touched.
     */
    private static int setGraffiti(CommandContext<CommandSourceStack> ctx,
            String oldPath) {
        String path = StringArgumentType.getString(ctx, "path").trim();
        File file = new File(path);
        if (!file.exists()) {
            ctx.getSource().m_81352_(
                    Component.m_237113_("§cFile not found: §f" + path));
            return 0;
        }
        String lower = path.toLowerCase();
        if (!lower.endsWith(".png") && !lower.endsWith(".gif")
                && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) {
            ctx.getSource().m_81352_(
                    Component.m_237113_("§cUnsupported format! Use PNG, JPG or GIF."));
            return 0;
        }

        // Cache entries tied to the local player's m_20148_() are cleared before the new path is
        // saved. When f_91074_ is null this step is skipped, but the path is still stored.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            GraffitiTextureManager.clearCacheForPlayer(mc.f_91074_.m_20148_());
        }

        GraffitiConfig.setCurrentGraffitiPath(path);
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("§aGraffiti set: §f" + path), false);
        return 1;
    }
}
