/*
 * Places corrupt end crystals on obsidian or bedrock in the End, and starts a respawn ritual once
 * four of them stand around a shared altar center after the dragon has been killed before. useOn
 * spawns the crystal and then calls tryStartCorruptRespawn, which stores a PendingRespawn in the
 * static per-level map. Each call to tickRespawnRituals advances every stored ritual by one step,
 * draws its particle ring, and cancels it if an altar crystal is gone. On its last step it
 * discards the altar crystals, spawns the corrupt dragon and puts corrupt crystals on the pillars.
 */
package alroria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.level.levelgen.feature.EndSpikeFeature;
import net.minecraft.world.phys.AABB;

public final class CorruptEndCrystalItem extends Item {
    /**
     * Altar crystals sit this many blocks from the center along one axis; it is also the
     * half-width of the square of candidate centers searched around a new crystal.
     */
    private static final int ALTAR_RADIUS = 3;
    /**
     * Starting value of a ritual's ticksRemaining, which drops by one per tickRespawnRituals call.
     */
    private static final int RITUAL_DURATION_TICKS = 200;
    /**
     * Cardinal (dx, dz) offsets from an altar center, e.g. center (10, 64, 10) expects supports at
     * (13, 64, 10), (7, 64, 10), (10, 64, 13) and (10, 64, 7).
     */
    private static final int[][] ALTAR_OFFSETS = {{ALTAR_RADIUS, 0}, {-ALTAR_RADIUS, 0}, {0, ALTAR_RADIUS}, {0, -ALTAR_RADIUS}};
    /**
     * Holds at most one ritual per level; entries are replaced rather than mutated because the
     * record is immutable.
     */
    private static final Map<ServerLevel, PendingRespawn> PENDING_RESPAWNS = new HashMap<>();

    public CorruptEndCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos support = context.getClickedPos();
        Player player = context.getPlayer();

        // Needs the top face of obsidian or bedrock with two empty blocks above for the crystal;
        // PASS lets other use handling run instead.
        if (context.getClickedFace() != Direction.UP ||
                (!level.getBlockState(support).is(Blocks.OBSIDIAN) && !level.getBlockState(support).is(Blocks.BEDROCK)) ||
                !level.isEmptyBlock(support.above()) ||
                !level.isEmptyBlock(support.above(2))) {
            return InteractionResult.PASS;
        }

        // Only the server side spawns anything; on the client the method falls through to SUCCESS.
        if (level instanceof ServerLevel serverLevel) {
            if (serverLevel.dimension() != Level.END) {
                if (player != null) {
                    player.sendSystemMessage(Component.literal("Corrupt End Crystals can only be placed in the End."));
                }
                return InteractionResult.FAIL;
            }

            CorruptEndCrystal crystal = new CorruptEndCrystal(GreenTiberiumWastelands.CORRUPT_END_CRYSTAL_ENTITY, level);
            // Centers the crystal horizontally and stands it on the top surface of the support
            // block.
            crystal.setPos(support.getX() + 0.5D, support.getY() + 1.0D, support.getZ() + 0.5D);

            // A rejected spawn returns before the stack is shrunk, so the item is not consumed.
            if (!serverLevel.addFreshEntity(crystal)) {
                return InteractionResult.FAIL;
            }

            if (player != null && !player.getAbilities().instabuild) {
                context.getItemInHand().shrink(1);
            }

            // Runs after the new crystal is added, so it counts as one of the four altar crystals.
            tryStartCorruptRespawn(serverLevel, support);
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Looks for a complete four-crystal altar that includes the newly placed support and, if no
     * living dragon is near and no ritual is pending in this level, aims the crystals' beams and
     * records the ritual.
     */
    private static void tryStartCorruptRespawn(ServerLevel level, BlockPos placedSupport) {
        EnderDragonFight fight = level.getDragonFight();
        // A level with no dragon fight data, or whose dragon was never killed, gets no ritual.
        if (fight == null || !fight.hasPreviouslyKilledDragon()) {
            return;
        }

        // Search nearby altar centers for four crystals placed at the cardinal offsets
        for (int centerDx = -ALTAR_RADIUS; centerDx <= ALTAR_RADIUS; centerDx++) {
            // Covers every center within ALTAR_RADIUS on both axes at the support's height, which
            // includes the four centers for which the placed support is a cardinal offset.
            for (int centerDz = -ALTAR_RADIUS; centerDz <= ALTAR_RADIUS; centerDz++) {
                BlockPos center = placedSupport.offset(centerDx, 0, centerDz);
                List<CorruptEndCrystal> altarCrystals = new ArrayList<>(4);
                boolean complete = true;

                for (int[] offset : ALTAR_OFFSETS) {
                    BlockPos expectedSupport = center.offset(offset[0], 0, offset[1]);
                    // The box is stretched vertically to reach a crystal standing on the support;
                    // the filter then wants the crystal's y within 0.75 of the support top, e.g.
                    // support y 64 accepts y between 64.25 and 65.75.
                    AABB crystalBox = new AABB(expectedSupport).inflate(0.35D, 1.4D, 0.35D);
                    CorruptEndCrystal match = level.getEntitiesOfClass(
                            CorruptEndCrystal.class,
                            crystalBox,
                            entity -> entity.isAlive() && Math.abs(entity.getY() - (expectedSupport.getY() + 1.0D)) < 0.75D
                    ).stream().findFirst().orElse(null);

                    // One missing crystal rules out this center and moves on to the next.
                    if (match == null) {
                        complete = false;
                        break;
                    }
                    altarCrystals.add(match);
                }

                if (!complete) {
                    continue;
                }

                double cx = center.getX() + 0.5D;
                double cz = center.getZ() + 0.5D;
                // A living EnderDragon within 96 blocks horizontally (y 0 to 256) ends the whole
                // search, not just this center.
                if (!level.getEntitiesOfClass(EnderDragon.class, new AABB(cx - 96.0D, 0.0D, cz - 96.0D, cx + 96.0D, 256.0D, cz + 96.0D), LivingEntity::isAlive).isEmpty()) {
                    return;
                }
                // A ritual already pending in this level also ends the search.
                if (PENDING_RESPAWNS.containsKey(level)) {
                    return;
                }

                // Beams point ten blocks above the center; they are cleared again if the ritual is
                // cancelled or finishes.
                BlockPos beamTarget = center.above(10);
                for (CorruptEndCrystal crystal : altarCrystals) {
                    crystal.setBeamTarget(beamTarget);
                }
                // UUIDs are stored instead of entity references, so each tick looks the crystals
                // up again through level.getEntity.
                PENDING_RESPAWNS.put(level, new PendingRespawn(center, altarCrystals.stream().map(Entity::getUUID).toList(), RITUAL_DURATION_TICKS));
                return;
            }
        }
    }

    /**
     * Advances each level's pending ritual by one step; a level with no entry is skipped.
     */
    public static void tickRespawnRituals(Iterable<ServerLevel> levels) {
        for (ServerLevel level : levels) {
            PendingRespawn ritual = PENDING_RESPAWNS.get(level);
            if (ritual == null) {
                continue;
            }

            List<CorruptEndCrystal> crystals = new ArrayList<>(4);
            for (UUID id : ritual.crystalIds()) {
                Entity entity = level.getEntity(id);
                // Any crystal that is gone or dead cancels the ritual: beams on the remaining
                // crystals are cleared, the entry is removed, and the list is emptied.
                if (!(entity instanceof CorruptEndCrystal crystal) || !crystal.isAlive()) {
                    for (UUID placedId : ritual.crystalIds()) {
                        if (level.getEntity(placedId) instanceof CorruptEndCrystal placed) {
                            placed.setBeamTarget(null);
                        }
                    }
                    PENDING_RESPAWNS.remove(level);
                    crystals.clear();
                    break;
                }
                crystals.add(crystal);
            }

            // An empty list only happens after a cancellation, since a recorded altar always has
            // four crystal ids.
            if (crystals.isEmpty()) {
                continue;
            }

            // elapsed is 0 on the first call and 199 on the last, and the ring is drawn every
            // eighth step.
            int elapsed = RITUAL_DURATION_TICKS - ritual.ticksRemaining();
            if (elapsed % 8 == 0) {
                double cx = ritual.center().getX() + 0.5D;
                // The ring bobs by up to 1.2 around two blocks above the center; its radius grows
                // from 1.0 at elapsed 0 to 4.92 at elapsed 196.
                double cy = ritual.center().getY() + 2.0D + Math.sin(elapsed * 0.08D) * 1.2D;
                double cz = ritual.center().getZ() + 0.5D;
                double radius = 1.0D + elapsed / 50.0D;

                // Sixteen evenly spaced points, each with two dust layers 0.35 apart in height.
                for (int i = 0; i < 16; i++) {
                    double angle = (Math.PI * 2.0D) * i / 16.0D;
                    double x = cx + Math.cos(angle) * radius;
                    double z = cz + Math.sin(angle) * radius;
                    level.sendParticles(new DustParticleOptions(0xD8E51D, 1.4F), x, cy, z, 1, 0.04D, 0.05D, 0.04D, 0.0D);
                    level.sendParticles(new DustParticleOptions(0x9B35CC, 1.2F), x, cy + 0.35D, z, 1, 0.04D, 0.05D, 0.04D, 0.0D);
                }
            }

            // Starting from 200, the call that sees ticksRemaining 1 is the 200th, and it finishes
            // the ritual.
            if (ritual.ticksRemaining() <= 1) {
                for (CorruptEndCrystal crystal : crystals) {
                    crystal.setBeamTarget(null);
                    crystal.remove(Entity.RemovalReason.DISCARDED);
                }

                CorruptEnderDragon dragon = new CorruptEnderDragon(GreenTiberiumWastelands.TIBERIUM_CORRUPT_ENDER_DRAGON, level);
                dragon.setPos(ritual.center().getX() + 0.5D, ritual.center().getY() + 12.0D, ritual.center().getZ() + 0.5D);
                // Pillar crystals are added only if the dragon spawned, but the burst particles
                // are sent at its set position either way.
                if (level.addFreshEntity(dragon)) {
                    spawnPillarCrystals(level, dragon);
                }
                level.sendParticles(new DustParticleOptions(0xD8E51D, 1.8F), dragon.getX(), dragon.getY(), dragon.getZ(), 120, 3.0D, 2.0D, 3.0D, 0.08D);
                PENDING_RESPAWNS.remove(level);
            } else {
                // Replaces the entry with one tick fewer, keeping the same center and crystal ids.
                PENDING_RESPAWNS.put(level, new PendingRespawn(ritual.center(), ritual.crystalIds(), ritual.ticksRemaining() - 1));
            }
        }
    }

    /**
     * For each End spike whose block at its height is obsidian, puts one corrupt crystal on top: a
     * spike already holding one is skipped, otherwise other end crystals there are discarded and a
     * new corrupt crystal is added one block above.
     */
    private static void spawnPillarCrystals(ServerLevel level, CorruptEnderDragon dragon) {
        for (EndSpikeFeature.EndSpike spike : EndSpikeFeature.getSpikesForLevel(level)) {
            int x = spike.getCenterX();
            int z = spike.getCenterZ();
            int y = spike.getHeight();

            BlockPos support = new BlockPos(x, y, z);
            if (!level.getBlockState(support).is(Blocks.OBSIDIAN)) {
                continue;
            }

            // The box spans x-2 to x+3, y+1 to y+4 and z-2 to z+3 around the pillar top.
            AABB pillarTop = new AABB(x - 2.0D, y + 1.0D, z - 2.0D, x + 3.0D, y + 4.0D, z + 3.0D);
            if (!level.getEntitiesOfClass(CorruptEndCrystal.class, pillarTop).isEmpty()) {
                continue;
            }

            // Replace vanilla crystals on the pillar with corrupt ones
            for (EndCrystal existing : level.getEntitiesOfClass(EndCrystal.class, pillarTop, candidate -> !(candidate instanceof CorruptEndCrystal))) {
                existing.remove(Entity.RemovalReason.DISCARDED);
            }

            CorruptEndCrystal crystal = new CorruptEndCrystal(GreenTiberiumWastelands.CORRUPT_END_CRYSTAL_ENTITY, level);
            crystal.setPos(x + 0.5D, y + 1.0D, z + 0.5D);
            level.addFreshEntity(crystal);
        }
    }

    /**
     * Snapshot of one ritual: altar center, the four crystal UUIDs in ALTAR_OFFSETS order, and
     * steps left before the dragon spawns.
     */
    private record PendingRespawn(BlockPos center, List<UUID> crystalIds, int ticksRemaining) {
    }
}
