// Stand-in for Minecraft's EndSpikeFeature: ten pillars around the origin; height is the top block's y.
package net.minecraft.world.level.levelgen.feature;

import java.util.*;

import net.minecraft.server.level.ServerLevel;

public final class EndSpikeFeature {
	public static List<EndSpike> getSpikesForLevel(ServerLevel level) {
		List<EndSpike> spikes = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI * i / 5;
			spikes.add(new EndSpike((int) (42 * Math.cos(angle)), (int) (42 * Math.sin(angle)), 76 + i * 3));
		}
		return spikes;
	}

	public record EndSpike(int getCenterX, int getCenterZ, int getHeight) {
	}
}
