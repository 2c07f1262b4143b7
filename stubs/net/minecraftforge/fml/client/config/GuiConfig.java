// Stand-in (working) for Forge 1.12.2's config screen: values are entered by name, Done saves them and tells the mod.
package net.minecraftforge.fml.client.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class GuiConfig extends GuiScreen {
    public final List<IConfigElement> configElements;
    public final String modID;
    public final String title;
    private final Map<IConfigElement, Object> edits = new LinkedHashMap<>();

    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID,
                     boolean allRequireWorldRestart, boolean allRequireMcRestart, String title) {
        this.configElements = configElements;
        this.modID = modID;
        this.title = title;
    }

    /** The player types a value into the entry of that name. */
    public void enterValue(String name, Object value) {
        for (IConfigElement element : configElements) {
            if (element.getName().equals(name)) {
                edits.put(element, value);
                return;
            }
        }
        throw new IllegalArgumentException("No entry " + name);
    }

    /** The Done button. */
    public void pressDone() {
        for (Map.Entry<IConfigElement, Object> edit : edits.entrySet()) {
            edit.getKey().set(edit.getValue());
        }
        edits.clear();
        // Posted even with no edits; Forge posts only after a change.
        FMLCommonHandler.instance().bus().post(new ConfigChangedEvent.OnConfigChangedEvent(modID));
    }
}
