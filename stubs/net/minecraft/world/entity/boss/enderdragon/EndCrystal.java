// Stand-in for Minecraft's EndCrystal.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
	private BlockPos beamTarget;

	public EndCrystal(EntityType<?> type, Level level) {
		super(type, level);
	}

	/**
	 * Only stores the position; Minecraft keeps it in synced entity data so clients draw the beam.
	 */
	public void setBeamTarget(BlockPos beamTarget) {
		this.beamTarget = beamTarget;
	}

	public BlockPos getBeamTarget() {
		return beamTarget;
	}
}
