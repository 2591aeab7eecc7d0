package androidx.emoji2.text;

import android.app.Application;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import java.util.ArrayList;

import app.dialog.AddFileBottomSheetFragment;
import app.net.ApiClient;
import app.net.LoadTask;
import app.net.RequestOptions;
import app.worker.FileHost;
import util.DownloadInfo;

/**
 * Posted work, chosen by kind. Kind 3 reads the size of a picked file again
 * (AddFileBottomSheetFragment.resolveFileSize with a, b, c). Kind 5 uploads the files of c for the
 * CreateJalretoDetailFragment a in the background: pair.first is the upload URL, pair.second the
 * file token stamped on the files; b is the session token the upload was prepared with.
 */
public final class n_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public n_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                AddFileBottomSheetFragment.resolveFileSize((FragmentActivity) a, (DownloadInfo) b, (FileHost) c);
                return;
            case 5: {
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) a;
                if (fragment.getActivity() == null) {
                    return;
                }
                ArrayList uploadList = (ArrayList) c;
                String url = ServerConfig.fileServiceUrl + "/File/File/Upload";
                Pair pair = new Pair(url, ((DownloadInfo) uploadList.get(0)).token);
                Application application = fragment.getActivity().getApplication();
                new LoadTask(ApiClient.getInstance(application), application, pair, uploadList,
                        fragment.dialogCallback, new RequestOptions(url, false), 0).execute();
                return;
            }
            default:
                return;
        }
    }
}
