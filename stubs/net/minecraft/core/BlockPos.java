// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
	public BlockPos above() {
		return above(1);
	}

	public BlockPos above(int distance) {
		return offset(0, distance, 0);
	}

	public BlockPos offset(int dx, int dy, int dz) {
		// Always builds a new position here, unlike Minecraft, which returns the same position for
		// a zero offset.
		return new BlockPos(getX + dx, getY + dy, getZ + dz);
	}
}
