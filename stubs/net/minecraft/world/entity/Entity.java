// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Entity {
	private final UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private RemovalReason removalReason;

	/**
	 * Ignores both type and level, which Minecraft's Entity keeps; an entity joins a level only
	 * through addFreshEntity.
	 */
	public Entity(EntityType<?> type, Level level) {
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public boolean isAlive() {
		return removalReason == null;
	}

	/**
	 * Only records the reason, so the entity stays in its level's list and lookups skip it through
	 * isAlive; Minecraft also takes it out of the level.
	 */
	public void remove(RemovalReason reason) {
		removalReason = reason;
	}

	public enum RemovalReason {
		DISCARDED
	}
}
