// Stand-in for the game's BlockState: air or a solid block.
package net.minecraft.world.level.block.state;

public record BlockState(String name, boolean solid) {

    public static final BlockState AIR = new BlockState("air", false);
    public static final BlockState STONE = new BlockState("stone", true);

    public boolean m_280296_() {
        return solid;
    }
}
