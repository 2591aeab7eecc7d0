/*
 * Two row kinds; TreeAdapter maps TYPE_PARENT to view type 0 and TYPE_CHILD to 1.
 */
package treeview;

public enum NodeType {
    TYPE_PARENT, TYPE_CHILD
}
