// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>();
	public static final ResourceKey<Level> END = new ResourceKey<>();

	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, Block> blocks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public Block getBlockState(BlockPos pos) {
		// A position never set reads as air, at any height, while Minecraft gives void air outside
		// the build height.
		return blocks.getOrDefault(pos, Blocks.AIR);
	}

	/**
	 * Stores the block with no height check, update flags or neighbour updates, unlike Minecraft's
	 * setBlock.
	 */
	public void setBlock(BlockPos pos, Block block) {
		blocks.put(pos, block);
	}

	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).is(Blocks.AIR);
	}

	/**
	 * Always appends and returns true, even for an entity already added, which Minecraft refuses.
	 */
	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, entity -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		// Matches only an entity's position point, with maximum edges excluded, where Minecraft
		// tests bounding-box overlap. Removed entities stay in the list and are filtered out
		// through isAlive.
		return entities.stream().filter(entity -> entity.isAlive() && type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ()))
				.map(type::cast).filter(filter).toList();
	}
}
