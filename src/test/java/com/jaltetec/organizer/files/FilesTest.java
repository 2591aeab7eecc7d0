/*
 * Robolectric tests of a meeting's attachments: downloading them from the agenda screen and
 * opening the image and PDF viewers. Native graphics and the host's shadow PdfRenderer let the
 * image decode and the PDF pages render. The agenda in DATA lists three file ids, but only two of
 * them have bodies under files, so the third download is expected to fail. download() acts as the
 * system download manager: it finds the newest request, fetches it over HTTP with the request's
 * headers, writes the destination, sets the status and broadcasts completion. viewIntent writes a
 * file's bytes to where BodyFile keeps its temp copy and asks BodyFile for the viewer intent.
 */
package com.jaltetec.organizer.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.didgahfile.view.FileRecyclerView;
import com.jaltetec.didgah.didgahfile.view.WatermarkView;
import com.jaltetec.organizer.agenda.AgendaDetailActivity;
import com.jaltetec.organizer.agenda.model.AgendaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.agenda.ui.AgendaItem;
import host.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Downloads, viewers and uploads of a meeting's files against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {host.ShadowPdfRenderer.class, host.ShadowPdfRenderer.ShadowPage.class})
public class FilesTest {
    // Base64 body served for F-PNG, embedded into DATA below.
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";
    // Base64 body served for F-PDF, embedded into DATA below.
    static final String PDF = "JVBERi0xLjQKMSAwIG9iago8PCAvVHlwZSAvQ2F0YWxvZyAvUGFnZXMgMiAwIFIgPj4KZW5kb2JqCjIgMCBvYmoKPDwgL1R5cGUgL1BhZ2VzIC9LaWRzIFszIDAgUiA0IDAgUl0gL0NvdW50IDIgPj4KZW5kb2JqCjMgMCBvYmoKPDwgL1R5cGUgL1BhZ2UgL1BhcmVudCAyIDAgUiAvTWVkaWFCb3ggWzAgMCAyMDAgMTAwXSA+PgplbmRvYmoKNCAwIG9iago8PCAvVHlwZSAvUGFnZSAvUGFyZW50IDIgMCBSIC9NZWRpYUJveCBbMCAwIDIwMCAxMDBdID4+CmVuZG9iagp4cmVmCjAgNQowMDAwMDAwMDAwIDY1NTM1IGYgCjAwMDAwMDAwMDkgMDAwMDAgbiAKMDAwMDAwMDA1OCAwMDAwMCBuIAowMDAwMDAwMTIxIDAwMDAwIG4gCjAwMDAwMDAxOTIgMDAwMDAgbiAKdHJhaWxlcgo8PCAvU2l6ZSA1IC9Sb290IDEgMCBSID4+CnN0YXJ0eHJlZgoyNjMKJSVFT0YK";
    // F-GONE.png is listed on the agenda but has no entry under files, and the test expects its
    // download to fail.
    static final String DATA = "{\"files\":[{\"EncID\":\"F-PNG\",\"FileName\":\"chart.png\",\"Base64\":\"" + PNG + "\"},"
            + "{\"EncID\":\"F-PDF\",\"FileName\":\"minutes.pdf\",\"Base64\":\"" + PDF + "\"}],"
            + "\"meetings\":[{\"EncGuid\":\"J-F\",\"Title\":\"Files meeting\",\"StartDateTime\":\"today 14:00\","
            + "\"EndDateTime\":\"today 15:00\",\"AllDayEvent\":false,\"UploadedFilesInfo\":[\"F-PNG\",\"F-PDF\"],"
            + "\"Agendas\":[{\"Description\":\"Hiring plan\",\"Time\":30,\"Order\":1,"
            + "\"UploadedFilesInfo\":[\"F-PNG\",\"F-PDF\",\"F-GONE.png\"]}]}]}";
    // Created afresh by setUp for each test and stopped by tearDown.
    ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start(DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The agenda screen's file list, as AgendaGroupClickListener opens it. */
    Activity agendaScreen() throws Exception {
        // The same extras AgendaOutputTest puts, without showInviteesButton.
        AgendaItem agenda = Screens.model(server, server.meetings.get("J-F").path("Agendas").get(0), AgendaModel.class).exchange(1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgendaDetailActivity.class);
        intent.putExtra("agenda", agenda);
        intent.putExtra("mode", 2);
        intent.putExtra("key_has_absence_meeting_invitees_access_result", Configuration.AccessResult.HAS_FULL_ACCESS);
        return Screens.open(AgendaDetailActivity.class, intent);
    }

    /** Taps file row i and plays the system's download manager: fetches, stores and broadcasts. */
    static File download(Activity activity, int row) throws Exception {
        // Robolectric does not lay out views by itself; the list is measured and laid out at
        // 1000x200 so that the view holder for the row exists to be clicked.
        FileRecyclerView list = activity.findViewById(com.jaltetec.didgah.organizer.R.id.fragment_agenda_detail__recycler_view_attachment_files);
        list.scrollToPosition(row);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which is why the measure and layout come first.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Screens.idle(5);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        // Scans down from 1000 to find the highest id with a request, which is the one the tap
        // just enqueued; if there is none the scan ends at 0, the id the test uses up with a dummy
        // request.
        long id = 1000;
        while (id > 0 && shadow.getRequest(id) == null) id--;
        DownloadManager.Request request = shadow.getRequest(id);
        ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
        // The request's headers are copied onto the connection, so the server sees the same
        // headers the app set.
        for (Pair<String, String> h : r.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
        File target = new File(r.getDestination().getPath());
        // Only a 200 writes the file; any other code leaves the target absent and marks the
        // request failed, as the F-GONE.png row expects.
        if (c.getResponseCode() == 200) {
            target.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(target)) { in.transferTo(out); }
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } else {
            r.setStatus(DownloadManager.STATUS_FAILED);
        }
        // The broadcast carries the request id and is limited to the app's package, so the app's
        // completion receiver can match it to its download.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
                .setPackage(activity.getPackageName()));
        Screens.idle(5);
        return target;
    }

    @Test
    public void attachmentsDownloadAndAFailureShowsTheError() throws Exception {
        Activity activity = agendaScreen();
        Context app = RuntimeEnvironment.getApplication();
        // the three files sit side by side in the row
        FileRecyclerView files = activity.findViewById(com.jaltetec.didgah.organizer.R.id.fragment_agenda_detail__recycler_view_attachment_files);
        files.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1000, 200);
        // All three ids become rows, including the file the server does not hold.
        assertEquals(3, files.getChildCount());
        assertEquals("Attachments", ((android.widget.TextView) activity.findViewById(com.jaltetec.didgah.organizer.R.id.fragment_agenda_detail__attachment_label)).getText().toString());
        // Robolectric numbers downloads from 0, the system's provider (row ids) from 1: use up id 0
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/")));
        File png = download(activity, 0);
        // The stored file must be exactly as long as the bytes the server holds.
        assertEquals(server.files.get("F-PNG").length, png.length());
        assertEquals(app.getString(com.jaltetec.didgah.organizer.R.string.download_file_finished_successful), ShadowToast.getTextOfLatestToast());
        File pdf = download(activity, 1);
        assertEquals(server.files.get("F-PDF").length, pdf.length());
        // The third row's download gets no 200, so nothing is written and the failure toast is the
        // latest one.
        File gone = download(activity, 2);
        assertTrue(!gone.exists());
        assertEquals(app.getString(com.jaltetec.didgah.organizer.R.string.download_file_finished_failed), ShadowToast.getTextOfLatestToast());
    }

    /** The viewers open with BodyFile's view intents over the file as the download stored it. */
    static Intent viewIntent(ServerStandIn server, String id, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.file.BodyFile file = new app.file.BodyFile(id, name);
        // The bytes go straight to BodyFile's temp file, where the viewer reads them, so no
        // download is needed.
        java.nio.file.Files.write(file.getTempFile(app, false).toPath(), server.files.get(id));
        // The view intent is asked for with full access.
        return file.getViewIntent(app, name, Configuration.AccessResult.HAS_FULL_ACCESS);
    }

    @Test
    public void imageShowsWithWatermarkAndPdfPagesTurn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The watermark text is stored in the account's user data under key_watermark_text, where
        // the viewer reads it.
        android.accounts.AccountManager.get(app).setUserData(auth.LogHelper.getAccount(app), "key_watermark_text", "sara 0912");
        Intent image = viewIntent(server, "F-PNG", "chart.png");
        // The viewer class is taken from the intent's component, so the test opens whichever
        // screen BodyFile chooses.
        Activity viewer = Screens.open(Class.forName(image.getComponent().getClassName()).asSubclass(Activity.class), image);
        WatermarkView watermark = viewer.findViewById(res.ViewIds.activity_image_viewer__watermark_view);
        assertEquals("sara 0912", watermark.text);
        assertEquals(android.view.View.VISIBLE, watermark.getVisibility());
        assertEquals("the watermark lies over the picture", viewer.findViewById(res.ViewIds.activity_image_viewer__image_view).getTop(), watermark.getTop());
        // The decoded bitmap must be 4 pixels wide, which needs the native graphics mode.
        assertEquals(4, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) viewer.findViewById(res.ViewIds.activity_image_viewer__image_view)).getDrawable()).getBitmap().getWidth());

        Intent pdf = viewIntent(server, "F-PDF", "minutes.pdf");
        Activity pages = Screens.open(Class.forName(pdf.getComponent().getClassName()).asSubclass(Activity.class), pdf);
        es.voghdev.pdfviewpager.library.PDFViewPager pager = pages.findViewById(res.ViewIds.fragment_pdf_viewer__pdf_view_pager);
        // The pager has one page per page of the document: two.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue("the pages have room on the screen", pager.getHeight() > 0);
        assertEquals(0, pager.getCurrentItem());
        com.google.android.material.slider.Slider slider = pages.findViewById(res.ViewIds.fragment_pdf_viewer__slider);
        // The slider counts from 1 while the pager counts from 0: pager item 0 shows 1 and item 1
        // shows 2.
        assertEquals(1f, slider.getValue(), 0f);
        pager.setCurrentItem(1); // the user swipes to the next page
        Screens.idle(3);
        assertEquals(2f, slider.getValue(), 0f);
    }
}
