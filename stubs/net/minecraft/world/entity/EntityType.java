// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static final class Builder<T extends Entity> {
		/**
		 * Drops the factory, unlike Minecraft's builder, which keeps it so the type can create
		 * entities.
		 */
		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory) {
			return new Builder<>();
		}

		/**
		 * Ignores the id and returns a bare type with no settings.
		 */
		public EntityType<T> build(String id) {
			return new EntityType<>();
		}
	}
}
