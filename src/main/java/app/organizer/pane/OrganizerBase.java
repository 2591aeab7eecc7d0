/*
 * Empty subclass of BaseDialogFragment; declares no members of its own.
 */
package app.organizer.pane;

import dialog.BaseDialogFragment;

public class OrganizerBase extends BaseDialogFragment {
}
