// Stand-in for the game's Level: blocks, entities and game time.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {

    public final boolean f_46443_;
    protected final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities;
    protected long gameTime;

    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks, List<Entity> entities) {
        this.f_46443_ = clientSide;
        this.blocks = blocks;
        this.entities = entities;
    }

    /** A client level over the blocks and entities of another level. */
    protected Level(Level shown) {
        // Both levels share one block map and one entity list, so a change shows at once on either
        // side. The game instead keeps separate copies synced by packets.
        this(true, shown.blocks, shown.entities);
    }

    public long m_46467_() {
        return gameTime;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public List<Entity> entities() {
        return entities;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.m_20191_().intersects(box) && filter.test(e)).toList();
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) System.out.println("[level] removed " + entity);
    }
}
