// Stand-in for Minecraft's MinecraftServer, with an End alone.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	private final ServerLevel end = new ServerLevel(Level.END);

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		// Only the End exists; the overworld and every other key give null, unlike Minecraft's
		// server.
		return dimension == Level.END ? end : null;
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.of(end);
	}

	/**
	 * Only fires the END_SERVER_TICK listeners; no levels, entities or time advance, unlike
	 * Minecraft's server tick.
	 */
	public void tickServer() {
		ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.onEndTick(this));
	}
}
