package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Stand-in for Iconify's typicons module, which is not served: registers TypiconsIcons with
 * Iconify.with(new TypiconsModule()). Its glyphs come from the app's copy of DejaVu Sans Mono
 * (assets/iconify/typicons.ttf; Iconify keeps one module per font file).
 */
public class TypiconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        // Reads an app asset; the library bundles its own font.
        return "iconify/typicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return TypiconsIcons.values();
    }
}
