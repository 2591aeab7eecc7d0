/*
 * Lets shared file-attachment code work with whichever screen owns the files. It forwards
 * permission requests, show and hide notices, activity lookup, file keys and errors to the host
 * chosen by type. Several methods serve only some types: requestPermission ignores type 3, and
 * onShow and onHide act only for types 1 and 3. getActivity and onError send every type other than
 * 0, 1 and 2 to the CreateJalretoDetailFragment case.
 */
package app.agenda.ui;

import app.event.attendee.AttendeeManager;
import app.file.DownloadedFile;
import app.fileaccess.FileSource;
import app.task.TaskException;
import app.worker.UiTask;
import app.worker.WorkerDispatcher;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.organizer.agenda.AgendaDetailFragment;
import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

/**
 * Adapts one of four hosts to FileSource, chosen by type: 0 AgendaDetailFragment, 1
 * CreateOrUpdateAgendaFragment, 2 AttendeeManager, 3 CreateJalretoDetailFragment. target must
 * match type, or the casts throw ClassCastException.
 */
public final class FragmentDelegate extends FileSource

{

    /**
     * Chooses which cast each method applies to target, following the mapping in the class
     * comment.
     */
    public final int type;

    /**
     * The host screen or manager that receives every forwarded call.
     */
    public final Object target;

    public FragmentDelegate(int type, Object target) {

        this.type = type;

        this.target = target;

    }

    @Override

    public void requestPermission(WorkerDispatcher permissionResultHandler) {

        switch (type) {

            case 0: {

                AgendaDetailFragment fragment = (AgendaDetailFragment) target;

                // The handler is stored on the fragment before the request is issued, and both
                // agenda fragments use request code 1.
                fragment.permissionHandler = permissionResultHandler;

                fragment.requestPermissions(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

                break;

            }

            case 1: {

                CreateOrUpdateAgendaFragment fragment = (CreateOrUpdateAgendaFragment) target;

                fragment.permissionHandler = permissionResultHandler;

                fragment.requestPermissions(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

                break;

            }

            case 2: {

                AttendeeManager manager = (AttendeeManager) target;

                // The attendee case stores the handler in the manager's attachmentManager field
                // and asks through the manager's fragment with request code 3.
                manager.attachmentManager = permissionResultHandler;

                manager.fragment.requestPermissions(3, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

                break;

            }

        }

    }

    @Override

    public void onShow() {

        switch (type) {

            case 1: {

                CreateOrUpdateAgendaFragment fragment = (CreateOrUpdateAgendaFragment) target;

                fragment.updateAttachmentVisibility();

                // Showing the attachment area marks the agenda form as having unsaved changes.
                fragment.hasUnsavedChanges = true;

                break;

            }

            case 3: {

                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                // When the attachments list is not yet visible, a UiTask of kind 19 bound to this
                // delegate is posted to run after 200 ms; when it is already visible nothing is
                // posted.
                if (fragment.attachmentsRecyclerView.getVisibility() != View.VISIBLE) {

                    fragment.attachmentsRecyclerView.postDelayed(new UiTask(19, this), 200L);

                }

                // isFirstLoad is set to true by both onShow and onHide for this host.
                fragment.isFirstLoad = true;

                break;

            }

        }

    }

    @Override

    public void onHide() {

        switch (type) {

            case 1: {

                CreateOrUpdateAgendaFragment fragment = (CreateOrUpdateAgendaFragment) target;

                // Visibility is recomputed only once no attachments remain, yet hiding still
                // counts as an unsaved change.
                if (fragment.attachments.isEmpty()) {

                    fragment.updateAttachmentVisibility();

                }

                fragment.hasUnsavedChanges = true;

                break;

            }

            case 3: {

                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                // The list is hidden when its file adapter's b() returns 0, and left as it is
                // otherwise.
                if (fragment.attachmentsRecyclerView.getFileAdapter().b() == 0) {

                    fragment.attachmentsRecyclerView.setVisibility(View.GONE);

                }

                fragment.isFirstLoad = true;

                break;

            }

        }

    }

    @Override

    public final FragmentActivity getActivity() {

        switch (type) {

            case 0: {

                return ((AgendaDetailFragment) target).getActivity();

            }

            case 1: {

                return ((CreateOrUpdateAgendaFragment) target).getActivity();

            }

            case 2: {

                return ((AttendeeManager) target).fragment.getActivity();

            }

            // Any type other than 0, 1 or 2 is treated as CreateJalretoDetailFragment.
            default: {

                return ((CreateJalretoDetailFragment) target).getActivity();

            }

        }

    }

    @Override

    public final String getFileGuid(DownloadedFile file) {

        // Every type returns the file's fileName, so the switch never changes the result.
        switch (type) {

            case 0: {

                return file.fileName;

            }

            case 1: {

                return file.fileName;

            }

            case 2: {

                return file.fileName;

            }

        }

        return file.fileName;

    }

    @Override

    public final void onError(TaskException e) {

        // Each host reports the error through its own handler object, with a tag naming the call
        // site; the attendee case takes the activity from the manager's fragment.
        switch (type) {

            case 0: {

                AgendaDetailFragment fragment = (AgendaDetailFragment) target;

                fragment.loader.handleException(

                        fragment.getActivity(), e, "AgendaDetailFragment$FileInterface.onExceptionOccurred()");

                break;

            }

            case 1: {

                CreateOrUpdateAgendaFragment fragment = (CreateOrUpdateAgendaFragment) target;

                fragment.helper.handleException(

                        fragment.getActivity(), e, "CreateOrUpdateAgendaFragment$FileInterface.onExceptionOccurred()");

                break;

            }

            case 2: {

                AttendeeManager manager = (AttendeeManager) target;

                manager.selectionHelper.handleException(

                        manager.fragment.getActivity(), e, "DidgahEventBasicDetailView$FileInterface.onExceptionOccurred()");

                break;

            }

            default: {

                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                fragment.objectPool.handleException(

                        fragment.getActivity(), e, "CreateJalretoDetailFragment$FileInterface.onExceptionOccurred()");

                break;

            }

        }

    }

}
