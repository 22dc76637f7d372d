/*
 * Mod entry point. It registers two entity types and the corrupt end crystal item under the
 * green_tiberium_wastelands namespace. It then hooks the item's ritual ticking to the end of every
 * server tick.
 */
package alroria;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class GreenTiberiumWastelands implements ModInitializer {
    /**
     * Static registration runs when the class is initialised, so both entity types are in the
     * registry before onInitialize starts.
     */
    public static final EntityType<CorruptEndCrystal> CORRUPT_END_CRYSTAL_ENTITY = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("corrupt_end_crystal"),
            EntityType.Builder.of(CorruptEndCrystal::new).build("corrupt_end_crystal"));
    public static final EntityType<CorruptEnderDragon> TIBERIUM_CORRUPT_ENDER_DRAGON = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("tiberium_corrupt_ender_dragon"),
            EntityType.Builder.of(CorruptEnderDragon::new).build("tiberium_corrupt_ender_dragon"));

    @Override
    public void onInitialize() {
        Registry.register(BuiltInRegistries.ITEM, id("corrupt_end_crystal"), new CorruptEndCrystalItem(new Item.Properties()));
        // Each tick hands every level of the server to tickRespawnRituals, so ritual progress
        // advances once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> CorruptEndCrystalItem.tickRespawnRituals(server.getAllLevels()));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("green_tiberium_wastelands", path);
    }
}
