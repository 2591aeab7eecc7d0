/*
 * Re-exposes ids from the common module's generated R in nested classes named after resource
 * types, so callers read CommonResources.id.x instead of R.id.x. Each field holds the same value
 * as its R counterpart.
 */
package com.jaltetec.didgah.common;

/**
 * Resource ids of the common screens, grouped by type as in the generated R.
 */
public abstract class CommonResources {

    public static final class attr {
        public static final int colorPrimary = R.attr.colorPrimary;
    }

    public static final class bool {
        public static final int app_is_landscape = R.bool.app_is_landscape;
    }

    public static final class color {
        public static final int tabBarUnSelectedTextColor = R.color.tabBarUnSelectedTextColor;
    }

    public static final class id {
        /**
         * A content id and a toolbar id for each of the two feature screens, matching the two
         * layouts below.
         */
        public static final int activity_feature_detail__content = R.id.activity_feature_detail__content;
        public static final int activity_feature_detail__toolbar = R.id.activity_feature_detail__toolbar;
        public static final int activity_new_features__content = R.id.activity_new_features__content;
        public static final int activity_new_features__toolbar = R.id.activity_new_features__toolbar;
    }

    public static final class layout {
        public static final int activity_feature_detail = R.layout.activity_feature_detail;
        public static final int activity_new_features = R.layout.activity_new_features;
    }

    public static final class mipmap {
        public static final int ic_back = R.mipmap.ic_back;
    }

    /**
     * Titles of the same two feature screens.
     */
    public static final class string {
        public static final int activity_feature_detail_title = R.string.activity_feature_detail_title;
        public static final int activity_new_features_title = R.string.activity_new_features_title;
    }
}
