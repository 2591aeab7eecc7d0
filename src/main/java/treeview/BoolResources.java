/*
 * Holds boolean resource ids; TreeViewBinder reads isRtl to pick the sign of the expand arrow's
 * rotation.
 */
package treeview;

public abstract class BoolResources {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int isRtl;

    static {
        isRtl = 2131034122;
    }
}
