// Stand-in for Minecraft's EnderDragonFight.
package net.minecraft.world.level.dimension.end;

import net.minecraft.server.level.ServerLevel;

public class EnderDragonFight {
	private final ServerLevel level;
	private boolean previouslyKilled, respawnStarted;

	public EnderDragonFight(ServerLevel level) {
		this.level = level;
	}

	public boolean hasPreviouslyKilledDragon() {
		return previouslyKilled;
	}

	public void setDragonKilled() {
		previouslyKilled = true;
	}

	/**
	 * Marks the respawn as started without checks; Minecraft's version needs a previously killed
	 * dragon and end crystals around the exit portal.
	 */
	public void tryRespawn() {
		respawnStarted = true;
	}

	public boolean isRespawnStarted() {
		return respawnStarted;
	}
}
