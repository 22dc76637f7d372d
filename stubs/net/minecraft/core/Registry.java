// Stand-in for Minecraft's Registry: a map of ids to values.
package net.minecraft.core;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> extends HashMap<ResourceLocation, T> {
	public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
		registry.put(id, value);
		return value;
	}
}
