/*
 * Declares a deferred sound-event registry for namespace "cs_graffiti" holding one entry, "spray";
 * the entry is only created once REGISTRY is registered on the mod event bus.
 */
package net.mcreator.quanerio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cs_graffiti");

    public static final RegistryObject<SoundEvent> SPRAY = REGISTRY.register("spray", () -> SoundEvent.m_262824_(new ResourceLocation("cs_graffiti", "spray")));
}
