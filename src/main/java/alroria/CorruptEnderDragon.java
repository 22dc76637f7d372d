/*
 * Ender dragon subtype adding no behaviour of its own; its constructor only forwards type and
 * level to EnderDragon.
 */
package alroria;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;

public class CorruptEnderDragon extends EnderDragon {
    public CorruptEnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }
}
