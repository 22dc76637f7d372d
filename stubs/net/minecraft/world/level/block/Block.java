// Stand-in for Minecraft's Block; it also plays the block state.
package net.minecraft.world.level.block;

public class Block {
	public boolean is(Block block) {
		return this == block;
	}
}
