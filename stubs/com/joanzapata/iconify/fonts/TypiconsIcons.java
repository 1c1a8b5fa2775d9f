package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Stand-in for Iconify's typicons icon set, which is not served: the icons the app draws, each
 * mapped to a solid shape of the DejaVu Sans Mono font that TypiconsModule registers.
 */
public enum TypiconsIcons implements Icon {
    /**
     * Only ten icons here, but the library's enum holds the whole Typicons set.
     */
    typcn_brush('\u270e'),
    typcn_cog_outline('\u2699'),
    typcn_folder_open('\u25b0'),
    typcn_home_outline('\u2302'),
    typcn_lock_closed('\u25a0'),
    typcn_lock_closed_outline('\u25d8'),
    typcn_lock_open('\u25a1'),
    typcn_plus('\u271a'),
    typcn_th_large('\u25a6'),
    typcn_trash('\u2716');

    private final char character;

    TypiconsIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
