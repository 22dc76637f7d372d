/*
 * Injects at the head of EnderDragonFight's tryRespawn, queries the fight's level for
 * CorruptEndCrystal entities in a fixed column around the origin, and cancels the call when any
 * exist.
 */
package alroria.mixin;

import alroria.CorruptEndCrystal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EnderDragonFight.class, remap = false)
public abstract class CorruptEndCrystalFightMixin {
	/**
	 * Shadowed from EnderDragonFight so the injected method can search this fight's level.
	 */
	@Shadow @Final private ServerLevel level;

	// Skip the vanilla dragon respawn while corrupt crystals stand around the exit portal.
	@Inject(method = "tryRespawn", at = @At("HEAD"), cancellable = true, remap = false)
	private void greenTiberium$leaveCorruptAltarForCustomRitual(CallbackInfo ci) {
		// The box spans x and z from -7 to 8 and y from 0 to 256; an empty result lets the normal
		// respawn run unchanged.
		if (!this.level.getEntitiesOfClass(CorruptEndCrystal.class, new AABB(-7.0, 0.0, -7.0, 8.0, 256.0, 8.0)).isEmpty()) {
			ci.cancel();
		}
	}
}
