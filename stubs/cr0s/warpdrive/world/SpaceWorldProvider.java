// Stand-in (plain) for WarpDrive's world provider of its space dimension.
package cr0s.warpdrive.world;

import net.minecraft.world.WorldProvider;

public class SpaceWorldProvider extends WorldProvider {
    public SpaceWorldProvider(int dimension) {
        super(dimension);
    }
}
