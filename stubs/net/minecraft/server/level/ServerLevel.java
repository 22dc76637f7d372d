// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EnderDragonFight;

public class ServerLevel extends Level {
	private final EnderDragonFight dragonFight;
	private int particlesSent;

	public ServerLevel(ResourceKey<Level> dimension) {
		super(dimension);
		dragonFight = dimension == END ? new EnderDragonFight(this) : null;
	}

	public EnderDragonFight getDragonFight() {
		return dragonFight;
	}

	public Entity getEntity(UUID id) {
		return entities.stream().filter(entity -> entity.isAlive() && entity.getUUID().equals(id)).findFirst().orElse(null);
	}

	/**
	 * Only adds count to a tally read through getParticlesSent. Nothing reaches players, and
	 * unlike Minecraft it returns no count of receiving players.
	 */
	public void sendParticles(DustParticleOptions particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
		particlesSent += count;
	}

	/**
	 * Not part of Minecraft's ServerLevel; it exists so tests can read the particle tally.
	 */
	public int getParticlesSent() {
		return particlesSent;
	}
}
