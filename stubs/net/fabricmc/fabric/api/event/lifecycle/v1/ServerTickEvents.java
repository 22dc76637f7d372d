// Stand-in for Fabric API's ServerTickEvents, with a plain Event.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;

import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
	public static final Event<EndTick> END_SERVER_TICK = new Event<>();

	public interface EndTick {
		void onEndTick(MinecraftServer server);
	}

	public static final class Event<T> extends ArrayList<T> {
		public void register(T listener) {
			add(listener);
		}
	}
}
