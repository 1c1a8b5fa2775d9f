package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Stand-in for Iconify's simplelineicons module, which is not served: registers
 * SimpleLineIconsIcons with Iconify.with(new SimpleLineIconsModule()). Its glyphs come from the
 * app's copy of DejaVu Sans Mono (assets/iconify/dejavu-sans-mono.ttf), shared with the other
 * stand-in icon modules.
 */
public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/dejavu-sans-mono.ttf";
    }

    @Override
    public Icon[] characters() {
        return SimpleLineIconsIcons.values();
    }
}
