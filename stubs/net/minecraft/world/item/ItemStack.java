// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public final class ItemStack {
	private int count;

	/**
	 * Keeps only the count and drops the item, unlike Minecraft's ItemStack.
	 */
	public ItemStack(Item item, int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void shrink(int amount) {
		count -= amount;
	}
}
