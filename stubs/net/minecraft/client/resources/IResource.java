// Stand-in (plain) for Minecraft 1.12.2's resource: a file's contents.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;

public interface IResource {
    InputStream func_110527_b() throws IOException;
}
