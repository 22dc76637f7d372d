/*
 * End crystal subtype adding no behaviour; its constructor only forwards type and level to
 * EndCrystal.
 */
package alroria;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.Level;

public class CorruptEndCrystal extends EndCrystal {
    public CorruptEndCrystal(EntityType<? extends EndCrystal> type, Level level) {
        super(type, level);
    }
}
