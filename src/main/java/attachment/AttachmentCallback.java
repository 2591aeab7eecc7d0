package attachment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import java.util.ArrayList;

import app.net.TokenType;
import app.worker.FileHost;
import util.DownloadInfo;

/**
 * A form as the host of the add-file sheet: chosen files go to its attachment list and the camera
 * writes to the form's photo uri. Kind 1 is the meeting form, kind 0 the agenda form.
 */
public final class AttachmentCallback implements FileHost {
    /**
     * Request code of the recorder's audio permission, as both forms check it.
     */
    public static final int PERMISSION_ACCESS_AUDIO = 504;

    public final CreateJalretoDetailFragment fragment;
    public final CreateOrUpdateAgendaFragment agendaFragment;
    public final int kind;

    public AttachmentCallback(CreateJalretoDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.agendaFragment = null;
        this.kind = kind;
    }

    public AttachmentCallback(CreateOrUpdateAgendaFragment agendaFragment, int kind) {
        this.fragment = null;
        this.agendaFragment = agendaFragment;
        this.kind = kind;
    }

    @Override
    public final Fragment getHostFragment() {
        return kind == 0 ? agendaFragment : fragment;
    }

    @Override
    public final void onFileAdded(DownloadInfo downloadInfo) {
        final ArrayList<DownloadInfo> downloads = new ArrayList<>();
        downloads.add(downloadInfo);
        if (kind == 0) {
            // Same size limit as the files picked in CreateOrUpdateAgendaFragment.L.
            agendaFragment.attachmentRecyclerView.addFiles(
                    agendaFragment.fileToken != null && agendaFragment.fileToken.tokenType == TokenType.ATTACHMENT
                            ? agendaFragment.fileToken.maxSizeKb : 0,
                    downloads);
            return;
        }
        fragment.attachmentsRecyclerView.addFiles(0, downloads);
    }

    @Override
    public final void requestPermissions(String[] permissions) {
        if (kind == 0) {
            agendaFragment.requestPermissions(PERMISSION_ACCESS_AUDIO, permissions);
            return;
        }
        fragment.requestPermissions(PERMISSION_ACCESS_AUDIO, permissions);
    }

    @Override
    public final void setCameraOutputUri(Uri uri) {
        if (kind == 0) {
            agendaFragment.photoUri = uri;
            return;
        }
        fragment.photoUri = uri;
    }
}
