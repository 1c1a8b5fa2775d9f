package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Stand-in for Iconify's simplelineicons icon set, which is not served: the icons the app draws,
 * each mapped to a solid shape of the DejaVu Sans Mono font that SimpleLineIconsModule registers.
 */
public enum SimpleLineIconsIcons implements Icon {
    /**
     * Only eight icons here, but the library's enum holds the whole Simple Line Icons set.
     */
    icon_badge('\u2605'),
    icon_control_pause('\u2016'),
    icon_control_play('\u25b6'),
    icon_emoticon_smile('\u263b'),
    icon_ghost('\u2601'),
    icon_globe('\u25cd'),
    icon_social_facebook('\u25a3'),
    icon_user('\u265f');

    private final char character;

    SimpleLineIconsIcons(char character) {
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
