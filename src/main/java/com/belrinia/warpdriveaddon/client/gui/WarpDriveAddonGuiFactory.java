/*
 * Supplies the mod's in-game config screen, which holds only the rendering category's entries from
 * the mod's shared Configuration. ExampleGame.openConfigScreen builds it by name from @Mod
 * guiFactory, and pressing Done saves the values.
 */
package com.belrinia.warpdriveaddon.client.gui;

import com.belrinia.warpdriveaddon.WarpDriveAddon;
import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Named by @Mod guiFactory: the Config button of the mod list opens the rendering category, and
 * Done posts the event that ClientConfigChangeHandler applies.
 */
@SideOnly(Side.CLIENT)
public class WarpDriveAddonGuiFactory implements IModGuiFactory {
    /**
     * Needs no setup; the Minecraft instance is not kept.
     */
    @Override
    public void initialize(Minecraft minecraftInstance) {
    }

    @Override
    public boolean hasConfigGui() {
        // Always true, so ExampleGame.openConfigScreen never returns null for this mod.
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        // WarpDriveAddonConfig.configuration must already be loaded when the button is pressed.
        // The two false flags are GuiConfig's allRequireWorldRestart and allRequireMcRestart, so
        // edits apply without a restart.
        return new GuiConfig(parentScreen,
                new ConfigElement(WarpDriveAddonConfig.configuration.getCategory(WarpDriveAddonConfig.CATEGORY_RENDERING)).getChildElements(),
                WarpDriveAddon.MODID, false, false, WarpDriveAddon.NAME);
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        // No runtime option categories are offered.
        return null;
    }
}
