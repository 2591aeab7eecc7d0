package treeview;

import java.util.List;

/**
 * به عنوان یک نود در درخت شناخته میشود
 */
public interface TreeNode {

    /**
     * ان‌را به عنوان یک نود والد یا فرزند تایین میکند.
     */
    NodeType getType();

    String getTitle();

    /**
     * لیست نود های  فرزند این گره را تعیین میکند.
     */
    List getChildren();

    /**
     * When this is true, the adapter does not build child items for the node itself.
     */
    boolean isChildrenLoaded();
}
