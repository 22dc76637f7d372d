/*
 * Test helpers plus a runnable demo. They start the mod from its fabric.mod.json entry point,
 * build an End with obsidian-topped pillars, place altars with the registered item, call the mixin
 * handler before tryRespawn, and tick the server. startMod must run first, because use looks up
 * the item that onInitialize registers. The registries and the tick listener list are static and
 * shared; blocks and entities belong to each server's End.
 */
package alroria;

import java.io.InputStreamReader;
import java.util.List;

import alroria.mixin.CorruptEndCrystalFightMixin;

import com.google.gson.*;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.EndSpikeFeature;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Stand-in for the host: Fabric Loader's start, Mixin's call of the handler and the server's ticks.
public final class ExampleServer {
	/**
	 * Spans x and z from -99 to 99 and y from 0 to 256, covering every pillar and test position;
	 * contains excludes the maximum edges.
	 */
	static final AABB WORLD = new AABB(-99, 0, -99, 99, 256, 99);

	static void startMod() throws Exception {
		// Class.forName initialises the entry class, whose static fields register the entity types
		// before onInitialize adds the item and tick listener; only the first main entry point is
		// used.
		JsonObject mod = new Gson().fromJson(new InputStreamReader(ExampleServer.class.getResourceAsStream("/fabric.mod.json")), JsonObject.class);
		String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
		((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
	}

	static ServerLevel buildEnd(MinecraftServer server) {
		ServerLevel end = server.getLevel(Level.END);
		// Marks the fight as won and puts obsidian on each pillar's top block, at the y that
		// getHeight gives.
		end.getDragonFight().setDragonKilled();
		for (EndSpikeFeature.EndSpike spike : EndSpikeFeature.getSpikesForLevel(end)) {
			end.setBlock(new BlockPos(spike.getCenterX(), spike.getHeight(), spike.getCenterZ()), Blocks.OBSIDIAN);
		}
		// A plain crystal above the first pillar's top at (42, 76, 0) lets tests check whether the
		// ritual replaces it.
		EndCrystal vanilla = new EndCrystal(null, end);
		vanilla.setPos(42.5, 77, 0.5);
		end.addFreshEntity(vanilla);
		return end;
	}

	static List<CorruptEndCrystal> crystals(Level level) {
		return level.getEntitiesOfClass(CorruptEndCrystal.class, WORLD);
	}

	static InteractionResult use(Level level, Player player, ItemStack stack, BlockPos pos, Direction face) {
		return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("green_tiberium_wastelands", "corrupt_end_crystal")).useOn(new UseOnContext(level, player, stack, pos, face));
	}

	static List<CorruptEndCrystal> placeAltar(ServerLevel level, Player player, ItemStack stack, int x) {
		BlockPos centre = new BlockPos(x, 64, 0);
		// Supports sit three blocks off the centre along x and z at y 64. For x = 0 the crystals
		// land at (3.5, 65, 0.5), (-2.5, 65, 0.5), (0.5, 65, 3.5) and (0.5, 65, -2.5).
		for (BlockPos support : List.of(centre.offset(3, 0, 0), centre.offset(-3, 0, 0), centre.offset(0, 0, 3), centre.offset(0, 0, -3))) {
			level.setBlock(support, Blocks.OBSIDIAN);
			System.out.println(use(level, player, stack, support, Direction.UP) + ", " + stack.getCount() + " left");
		}
		// The centre cell grown by 4, 2 and 4 spans x from x - 4 to x + 5 and y from 62 to 67; any
		// other live corrupt crystal inside it is returned too.
		return level.getEntitiesOfClass(CorruptEndCrystal.class, new AABB(centre).inflate(4, 2, 4));
	}

	static void tryRespawn(ServerLevel end) throws Exception {
		// An anonymous subclass gives an instance of the mixin class; reflection then sets its
		// private level field and calls its private handler with a cancellable CallbackInfo.
		var mixin = new CorruptEndCrystalFightMixin() {
		};
		Class<?> type = CorruptEndCrystalFightMixin.class;
		var level = type.getDeclaredField("level");
		level.setAccessible(true);
		level.set(mixin, end);
		var handler = type.getDeclaredMethod("greenTiberium$leaveCorruptAltarForCustomRitual", CallbackInfo.class);
		handler.setAccessible(true);
		var callback = new CallbackInfo("tryRespawn", true);
		handler.invoke(mixin, callback);
		// The vanilla tryRespawn runs only when the handler did not cancel, matching how the
		// mixin's callback gates it.
		if (!callback.isCancelled()) {
			end.getDragonFight().tryRespawn();
		}
	}

	static void tick(MinecraftServer server, int ticks) {
		for (int tick = 0; tick < ticks; tick++) {
			server.tickServer();
		}
	}

	/**
	 * Demo of a full ritual: it places an altar, tries the vanilla respawn, ticks 200 times and
	 * prints the outcome.
	 */
	public static void main(String[] args) throws Exception {
		startMod();
		MinecraftServer server = new MinecraftServer();
		ServerLevel end = buildEnd(server);
		List<CorruptEndCrystal> altar = placeAltar(end, new Player(end), new ItemStack(null, 16), 0);
		tryRespawn(end);
		System.out.println("Vanilla respawn ran: " + end.getDragonFight().isRespawnStarted() + "; beams at " + altar.get(0).getBeamTarget());
		tick(server, 200);
		CorruptEnderDragon dragon = end.getEntitiesOfClass(CorruptEnderDragon.class, WORLD).get(0);
		System.out.println("Particles: " + end.getParticlesSent() + "; altar crystals left: " + altar.stream().filter(CorruptEndCrystal::isAlive).count()
				+ "; corrupt ender dragon at " + dragon.getX() + " " + dragon.getY() + " " + dragon.getZ()
				+ "; pillars with a corrupt crystal: " + crystals(end).size());
	}
}
