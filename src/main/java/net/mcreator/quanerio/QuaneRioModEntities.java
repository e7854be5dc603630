/*
 * Declares the mod's entity types in a deferred register under the cs_graffiti namespace. The
 * graffiti type is built as MISC with velocity updates off, a tracking range of 64, an update
 * interval of 1 and m_20699_(1, 1).
 */
package net.mcreator.quanerio;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Listens on the mod event bus; QuaneRioMod attaches REGISTRY to that bus for the entries to
 * register.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class QuaneRioModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cs_graffiti");
    public static final RegistryObject<EntityType<GraffitiEntity>> GRAFFITI_ENTITY = register("graffiti_entity",
            EntityType.Builder.m_20704_(GraffitiEntity::new, MobCategory.MISC)
            .setShouldReceiveVelocityUpdates(false).setTrackingRange(64).setUpdateInterval(1).m_20699_(1, 1));

    private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
        // The builder is finished inside the supplier, so each EntityType is created only when the
        // register fires, with its registry name passed to m_20712_.
        return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
    }
}
