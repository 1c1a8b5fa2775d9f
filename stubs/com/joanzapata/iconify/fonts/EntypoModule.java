package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Stand-in for Iconify's entypo module, which is not served: registers EntypoIcons with
 * Iconify.with(new EntypoModule()). Its glyphs come from the app's copy of DejaVu Sans Mono
 * (assets/iconify/entypo.ttf; Iconify keeps one module per font file).
 */
public class EntypoModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        // Reads an app asset; the library bundles its own font.
        return "iconify/entypo.ttf";
    }

    @Override
    public Icon[] characters() {
        return EntypoIcons.values();
    }
}
