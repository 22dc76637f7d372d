/*
 * JUnit tests covering three things: placing corrupt end crystals, the altar ritual that summons a
 * corrupt dragon and corrupts the pillars, and the guard that stops the vanilla respawn. They are
 * driven through the ExampleServer helpers. JUnit creates a new instance per test method, so each
 * test gets its own server, End and 16-crystal stack; only the mod start in start is shared.
 */
package alroria;

import static alroria.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.*;

class CorruptEndCrystalTest {
	final MinecraftServer server = new MinecraftServer();
	final ServerLevel end = buildEnd(server);
	final Player player = new Player(end);
	final ItemStack stack = new ItemStack(null, 16);

	@BeforeAll
	static void start() throws Exception {
		startMod();
	}

	InteractionResult placeOnBedrock(Level level, int x, Direction face) {
		level.setBlock(new BlockPos(x, 64, x), Blocks.BEDROCK);
		return use(level, player, stack, new BlockPos(x, 64, x), face);
	}

	List<CorruptEnderDragon> dragonsAfter(int ticks) {
		tick(server, ticks);
		return end.getEntitiesOfClass(CorruptEnderDragon.class, WORLD);
	}

	@Test
	void placesCrystalOnTopOfObsidianOrBedrockInTheEndOnly() {
		assertEquals(InteractionResult.SUCCESS, placeOnBedrock(end, 20, Direction.UP));
		EndCrystal crystal = crystals(end).get(0);
		// A crystal on bedrock at (20, 64, 20) stands centred on the block top at (20.5, 65,
		// 20.5), and the survival stack drops from 16 to 15.
		assertEquals("20.5 65.0 20.5 15", crystal.getX() + " " + crystal.getY() + " " + crystal.getZ() + " " + stack.getCount());
		// With instabuild set, the later placements use no crystals, so the count stays at 15.
		player.getAbilities().instabuild = true;
		placeAltar(end, player, stack, 0);
		// The placement at (40, 64, 40) differs from the successful one at (20, 64, 20) only by
		// this obsidian two blocks above, and the test expects it to pass.
		end.setBlock(new BlockPos(40, 66, 40), Blocks.OBSIDIAN);
		InteractionResult onAir = use(end, player, stack, new BlockPos(50, 64, 50), Direction.UP);
		assertEquals("PASS PASS PASS", placeOnBedrock(end, 30, Direction.NORTH) + " " + placeOnBedrock(end, 40, Direction.UP) + " " + onAir);
		// Five is the bedrock crystal plus the four altar crystals; the three passing uses added
		// none.
		assertEquals("5 15", crystals(end).size() + " " + stack.getCount());
		ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
		// Outside the End the use fails, places nothing and sends the player one message.
		assertEquals("FAIL 0 1", placeOnBedrock(overworld, 0, Direction.UP) + " " + crystals(overworld).size() + " " + player.getMessages().size());
	}

	@Test
	void ritualStartsAtAFullAltarOnceTheDragonWasKilledAndNoneLives() {
		// This fresh server's End never had its dragon marked killed, so its altar gets no beam.
		assertNull(placeAltar(new MinecraftServer().getLevel(Level.END), player, stack, 0).get(0).getBeamTarget());
		EnderDragon dragon = new EnderDragon(null, end);
		dragon.setPos(95, 70, 0);
		end.addFreshEntity(dragon);
		// A live dragon in the End also leaves the altar beamless; it is discarded before the next
		// altar is built.
		assertNull(placeAltar(end, player, stack, 0).get(0).getBeamTarget());
		dragon.remove(Entity.RemovalReason.DISCARDED);
		for (EndCrystal crystal : placeAltar(end, player, stack, 20)) {
			// With the altar centre at (20, 64, 0), every beam points ten blocks above the centre.
			assertEquals(new BlockPos(20, 74, 0), crystal.getBeamTarget());
		}
		// A further altar at x = -20, built after the beaming one, gets no beam.
		assertNull(placeAltar(end, player, stack, -20).get(0).getBeamTarget());
	}

	@Test
	void ritualSummonsCorruptDragonAndCorruptsObsidianPillarsOnItsLastTick() {
		// Clears the obsidian top of one of the ten pillars buildEnd prepared, at (33, 79, 24), so
		// that pillar should get no corrupt crystal.
		end.setBlock(new BlockPos(33, 79, 24), Blocks.AIR);
		List<CorruptEndCrystal> altar = placeAltar(end, player, stack, 0);
		// The ritual sends particles but summons nothing in its first 199 ticks; the dragon
		// appears on tick 200.
		assertTrue(dragonsAfter(199).isEmpty() && end.getParticlesSent() > 0);
		CorruptEnderDragon dragon = dragonsAfter(1).get(0);
		// The dragon stands twelve blocks above the altar centre. Nine corrupt crystals remain:
		// the altar's four are gone, and the cleared pillar out of ten got none.
		assertEquals("0.5 76.0 0.5 9", dragon.getX() + " " + dragon.getY() + " " + dragon.getZ() + " " + crystals(end).size());
		assertTrue(altar.stream().noneMatch(Entity::isAlive));
		// buildEnd added the vanilla crystal at (42.5, 77, 0.5) first, so this first match is a
		// corrupt crystal only if that vanilla one is no longer alive there.
		assertInstanceOf(CorruptEndCrystal.class, end.getEntitiesOfClass(EndCrystal.class, new AABB(new BlockPos(42, 77, 0))).get(0));
	}

	@Test
	void destroyedAltarCrystalCancelsTheRitualAndEveryBeam() {
		List<CorruptEndCrystal> altar = placeAltar(end, player, stack, 0);
		dragonsAfter(100);
		// Removing one altar crystal halfway through the 200 ticks means no dragon appears by tick
		// 200, and the remaining altar crystals lose their beams.
		altar.get(1).remove(Entity.RemovalReason.DISCARDED);
		assertTrue(dragonsAfter(100).isEmpty());
		assertTrue(altar.stream().filter(Entity::isAlive).allMatch(crystal -> crystal.getBeamTarget() == null));
	}

	@Test
	void corruptCrystalNearTheExitPortalStopsTheVanillaRespawn() throws Exception {
		// buildEnd's End holds no corrupt crystal, so the handler lets the vanilla respawn run.
		tryRespawn(end);
		assertTrue(end.getDragonFight().isRespawnStarted());
		ServerLevel guarded = buildEnd(new MinecraftServer());
		// A corrupt crystal at (7.5, 65, 7.5) makes the handler cancel, so the vanilla tryRespawn
		// is never called.
		placeOnBedrock(guarded, 7, Direction.UP);
		tryRespawn(guarded);
		assertFalse(guarded.getDragonFight().isRespawnStarted());
	}
}
