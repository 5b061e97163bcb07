/*
 * Maps Font Awesome icon names to their characters in the icon font. key() gives the name with
 * hyphens, and character() gives the char, which shows the icon only under that font.
 */
package com.obtalix.sonicapp.FontAwesome;

/**
 * Font Awesome 4 icons by name: fa_map_marker has the key "fa-map-marker" and its code point as
 * character. A block stores an icon as "fa " plus the key, which valueOf reads back.
 */
public enum FontAwesomeIcons implements Icon {
    fa_home('\uf015'),
    fa_phone('\uf095'),
    fa_envelope('\uf0e0'),
    fa_map_marker('\uf041'),
    fa_star('\uf005'),
    fa_heart('\uf004'),
    fa_user('\uf007'),
    fa_users('\uf0c0'),
    fa_camera('\uf030'),
    fa_facebook('\uf09a'),
    fa_twitter('\uf099'),
    fa_instagram('\uf16d'),
    fa_linkedin('\uf0e1'),
    fa_whatsapp('\uf232'),
    fa_youtube('\uf167'),
    fa_globe('\uf0ac'),
    fa_clock_o('\uf017'),
    fa_check('\uf00c'),
    fa_calendar('\uf073'),
    fa_briefcase('\uf0b1'),
    fa_car('\uf1b9'),
    fa_cutlery('\uf0f5'),
    fa_medkit('\uf0fa'),
    fa_stethoscope('\uf0f1'),
    fa_heartbeat('\uf21e'),
    fa_music('\uf001'),
    fa_paint_brush('\uf1fc'),
    fa_scissors('\uf0c4'),
    fa_wrench('\uf0ad'),
    fa_graduation_cap('\uf19d'),
    fa_shopping_cart('\uf07a'),
    fa_gift('\uf06b'),
    fa_coffee('\uf0f4'),
    fa_leaf('\uf06c'),
    fa_paw('\uf1b0'),
    fa_trophy('\uf091'),
    fa_book('\uf02d'),
    fa_building('\uf1ad'),
    fa_laptop('\uf109'),
    fa_mobile('\uf10b'),
    fa_truck('\uf0d1'),
    fa_plane('\uf072'),
    fa_thumbs_up('\uf164'),
    fa_search('\uf002');

    private final char character;

    FontAwesomeIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        // Underscores become hyphens, so fa_clock_o gives "fa-clock-o" and fa_graduation_cap gives
        // "fa-graduation-cap".
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        // AdapterFontAwesome shows this char with the icon typeface and returns it as the
        // "font_ch" extra.
        return character;
    }
}
