/*
 * Holds integer resource id constants under fixed names; the class has only static fields and
 * cannot be instantiated.
 */
package com.raltalor.purple.android.content.manager;

public final class ResourceIds {
    /**
     * The values rise with the listing order but are not consecutive, so no id can be derived from
     * another.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int app_overlay_actionbar = 2131034116;
    public static final int app_push_enabled = 2131034117;
    public static final int debug_build = 2131034124;
    public static final int lazy_resource_loading_enabled = 2131034166;
    public static final int presenter_bookmark_custom_icon_enabled = 2131034170;
    public static final int presenter_menu_custom_icon_enabled = 2131034176;
    public static final int presenter_menu_enabled = 2131034177;
    public static final int presenter_toc_custom_icon_enabled = 2131034179;

    /**
     * A private constructor keeps instances from being made.
     */
    private ResourceIds() {
    }
}
