/*
 * Abstract base for Parcelable creators; it declares no members of its own.
 */
package app.api.internal;

import android.os.Parcelable;

public abstract class AbstractParcelCreator implements Parcelable.Creator
{
}
