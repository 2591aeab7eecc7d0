/*
 * Holds one drawable identifier, assigned in a static initializer rather than inline.
 */
package app.res;

public abstract class DrawableIds {

    public static final int ic_back;

    static {
        ic_back = 0x7f110001;
    }

}
