// Stand-in for Minecraft's EnderDragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class EnderDragon extends LivingEntity {
	/**
	 * A plain living entity here, with no AI phases or body parts, unlike Minecraft's.
	 */
	public EnderDragon(EntityType<?> type, Level level) {
		super(type, level);
	}
}
