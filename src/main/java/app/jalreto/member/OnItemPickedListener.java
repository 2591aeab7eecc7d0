/*
 * Callback given the picking dialog and the chosen resource id; it also extends ExceptionListener.
 */
package app.jalreto.member;

import androidx.appcompat.app.p0_2;

import app.task.ExceptionListener;

public interface OnItemPickedListener extends ExceptionListener {

    void onItemPicked(p0_2 dialog, String resourceId);
}
