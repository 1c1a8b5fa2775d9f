package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Stand-in for Iconify's entypo icon set, which is not served: the icons the app draws, each
 * mapped to a solid shape of the DejaVu Sans Mono font that EntypoModule registers.
 */
public enum EntypoIcons implements Icon {
    /**
     * Only two icons here, but the library's enum holds the whole entypo set.
     */
    entypo_chevron_small_right('\u276f'),
    entypo_share('\u27a6');

    private final char character;

    EntypoIcons(char character) {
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
