/*
 * Copies the generated R.styleable entries of the custom recycler view into constants of the
 * listing package, so its code reads them without importing the app's R. The int[] holds the
 * attribute ids the view declares; each int below is an index into that array, used to read one
 * attribute from the TypedArray that obtainStyledAttributes returns for it.
 */
package app.listing;

import com.jaltetec.didgah.organizer.R;

/**
 * Styleable attribute arrays and indexes, as generated in R.
 */
public abstract class StyleableIds {
    /**
     * Passed to obtainStyledAttributes; the order of its ids fixes the values of the index
     * constants below.
     */
    public static final int[] CustomRecyclerView = R.styleable.CustomRecyclerView;
    /**
     * Each index is valid only against CustomRecyclerView, not against any other styleable array.
     */
    public static final int CustomRecyclerView_CustomRecyclerViewEmptyViewText = R.styleable.CustomRecyclerView_CustomRecyclerViewEmptyViewText;
    public static final int CustomRecyclerView_bottomMarginHeight = R.styleable.CustomRecyclerView_bottomMarginHeight;
    public static final int CustomRecyclerView_cabBackgroundColor = R.styleable.CustomRecyclerView_cabBackgroundColor;
    public static final int CustomRecyclerView_cabEnabled = R.styleable.CustomRecyclerView_cabEnabled;
    public static final int CustomRecyclerView_cabMenu = R.styleable.CustomRecyclerView_cabMenu;
    public static final int CustomRecyclerView_cabParentId = R.styleable.CustomRecyclerView_cabParentId;
    public static final int CustomRecyclerView_cabStatusBarColorColorInCabMode = R.styleable.CustomRecyclerView_cabStatusBarColorColorInCabMode;
    public static final int CustomRecyclerView_endlessEnabled = R.styleable.CustomRecyclerView_endlessEnabled;
    public static final int CustomRecyclerView_progressLayoutId = R.styleable.CustomRecyclerView_progressLayoutId;
    public static final int CustomRecyclerView_reverseLayout = R.styleable.CustomRecyclerView_reverseLayout;
    public static final int CustomRecyclerView_showBottomMargin = R.styleable.CustomRecyclerView_showBottomMargin;
    public static final int CustomRecyclerView_stickyEnabled = R.styleable.CustomRecyclerView_stickyEnabled;
    public static final int CustomRecyclerView_swipeEnabled = R.styleable.CustomRecyclerView_swipeEnabled;
    public static final int CustomRecyclerView_swipeToRefreshEnabled = R.styleable.CustomRecyclerView_swipeToRefreshEnabled;
}
