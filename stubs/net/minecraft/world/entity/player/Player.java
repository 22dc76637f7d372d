// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private final List<Component> messages = new ArrayList<>();

	public Player(Level level) {
		super(null, level);
	}

	public Abilities getAbilities() {
		return abilities;
	}

	/**
	 * Only records the message in a list that tests read, whereas Minecraft sends it to the
	 * player's client.
	 */
	public void sendSystemMessage(Component message) {
		messages.add(message);
	}

	/**
	 * Not in Minecraft's Player; it exists so tests can count messages.
	 */
	public List<Component> getMessages() {
		return messages;
	}

	public static class Abilities {
		public boolean instabuild;
	}
}
