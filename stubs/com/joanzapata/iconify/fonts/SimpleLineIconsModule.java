package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Stand-in for Iconify's simplelineicons module, which is not served: registers
 * SimpleLineIconsIcons with Iconify.with(new SimpleLineIconsModule()). Its glyphs come from the
 * app's copy of DejaVu Sans Mono (assets/iconify/simplelineicons.ttf; Iconify keeps one module per font file).
 */
public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        // Reads an app asset; the library bundles its own font.
        return "iconify/simplelineicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return SimpleLineIconsIcons.values();
    }
}
