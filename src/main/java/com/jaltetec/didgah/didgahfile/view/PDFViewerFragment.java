/*
 * Shows a PDF from a file URI as swipeable pages with a page slider and a watermark; a smart file
 * is downloaded first. onViewCreated reads the arguments and posts a CallbackRunnable to the main
 * looper, delayed one second for smart files. updateView either loads a known URI through loadPdf
 * or starts a BodyFile download with a PdfUriTask. Menu items for download and editing depend on
 * the file name, the access result and whether the URI is known. The PDFPagerAdapter is closed
 * when it is replaced and on destroy.
 */
package com.jaltetec.didgah.didgahfile.view;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import app.organizer.ui.PageChangeListener;

import java.util.ArrayList;

import app.res.FragmentIds;
import app.res.LayoutIds;
import res.ViewIds;

import app.task.CallbackRunnable;

import app.viewer.ImageViewerErrorListener;
import app.viewer.PdfUriTask;
import app.viewer.PdfViewerActions;
import viewer.PageSliderListener;

import app.file.BodyFile;

import auth.LogHelper;


//--------------------------------------------------------------------------
public class PDFViewerFragment extends BaseFragment
//--------------------------------------------------------------------------
{
    //----- State
    public boolean isDestroyed;
    /**
     * Restored through onSaveInstanceState. While it is null for a smart file, updateView starts a
     * download and the edit item stays hidden.
     */
    public Uri fileUri;
    public String fileName;
    public String pdfFileName;
    public String fileId;

    /**
     * Null when the extra was missing. Only HAS_NOT_ACCESS hides the download item.
     */
    public Configuration.AccessResult accessResult;
    public Command command;
    public boolean isSmartFile;
    //----- UX
    public View viewerContainer;
    public WatermarkView watermarkView;
    public PDFViewPager pdfViewPager;
    public Slider pageSlider;
    public View divider;
    public CircularProgressIndicator progressBar;
    //
    public PDFPagerAdapter pdfRenderAdapter;
    //
    public static final ArrayList<String> TIFF_EXTENSIONS = new ArrayList<>();
    //----------------------------------------------------------------------------------------------
    @Override public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Results posted under request_key_ck_editor_fragment go to PdfViewerActions. The listener
        // is tied to this fragment's lifecycle, so it is removed when the fragment is destroyed.
        this.requireActivity().getSupportFragmentManager().setFragmentResultListener("request_key_ck_editor_fragment", this, new PdfViewerActions(this));
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for the
        // fragment.
        this.setHasOptionsMenu(true);
    }
    //----------------------------------------------------------------------------------------------
    @Override public final void onDestroy()
    {
        super.onDestroy();
        // A null adapter means loadPdf never built one, so there is nothing to close.
        if (pdfRenderAdapter == null) return;
        
        //----- Drop resources: the rendered pages, then the renderer
        pdfRenderAdapter.close();
    }
    //----------------------------------------------------------------------------------------------
    @Override public final void onDestroyView()
    {
        super.onDestroyView();
        // onViewCreated clears this flag again, so it is true only between view teardown and the
        // next view.
        isDestroyed = true;
    }
    //----------------------------------------------------------------------------------------------
    @Override public final void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Only the URI is saved. All other fields are read again from the arguments in
        // onViewCreated.
        outState.putParcelable("key_uri", fileUri);
    }

    @Override public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        //----- Init
        isDestroyed = false;
        watermarkView = (WatermarkView)view.findViewById(ViewIds.fragment_pdf_viewer__watermark_view);
        pdfViewPager = (PDFViewPager)view.findViewById(ViewIds.fragment_pdf_viewer__pdf_view_pager);
        pageSlider = (Slider)view.findViewById(ViewIds.fragment_pdf_viewer__slider);
        progressBar = (CircularProgressIndicator)view.findViewById(ViewIds.fragment_pdf_viewer__progressBar);
        divider = view.findViewById(ViewIds.fragment_pdf_viewer__divider);
        viewerContainer = view.findViewById(ViewIds.fragment_pdf_viewer__container);

        Bundle args = getArguments();
        if (args != null)
        {
            // A URI the field already holds is kept instead of being replaced by the argument.
            if (fileUri == null)
                fileUri = args.getParcelable("key_uri");
            fileId = args.getString("file_id");
            fileName = args.getString("file_name");
            pdfFileName = args.getString("pdf_file_name");
            isSmartFile = args.getBoolean("is_smart_file");


            accessResult = (Configuration.AccessResult) args.getSerializable("save_or_share_pdf_file_access_result");
            command = (Command) args.getSerializable("save_or_share_pdf_file_command");
        }
        
        // Saved state overrides both the field and the arguments, so after recreation the URI
        // saved in onSaveInstanceState is used, even when it is null.
        if (savedInstanceState != null)
            fileUri = savedInstanceState.getParcelable("key_uri");
        requireActivity().setTitle(fileName != null ? fileName : (fileUri != null ? fileUri.getLastPathSegment() : ""));

        //----- Open
        {
            // Posting defers loading until after view creation. Smart files wait 1000 ms; others
            // run on a later pass of the main loop.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new CallbackRunnable(1, this), isSmartFile ? 1000 : 0);
        }
    }
    //----------------------------------------------------------------------------------------------
    public final void loadPdf(Uri data){
        // Nothing is loaded for a null URI or when getActivity() returns null. Only the URI's path
        // is used.
        if(data == null || null == getActivity()) return;
        FragmentActivity activity = getActivity();
        String path = data.getPath();
        // Pages render at twice their size, one page kept on each side.
        if (this.pdfRenderAdapter != null) this.pdfRenderAdapter.close();
        // Any previous adapter is closed first, so its renderer is released before the new one
        // opens the file.
        this.pdfRenderAdapter = new PDFPagerAdapter(activity, path);
        // The slider shows pages from 1: with 5 pages it spans 1..5, and current item 0 is shown
        // as 1.
        if(pdfRenderAdapter.getCount() > 1){
            this.pdfViewPager.addOnPageChangeListener(new PageChangeListener(1, this));
            this.pageSlider.setValueFrom(1);
            this.pageSlider.setValueTo(pdfRenderAdapter.getCount());
            this.pageSlider.setValue(this.pdfViewPager.getCurrentItem()+1);
            this.pageSlider.addOnChangeListener(new PageSliderListener(this));
            this.pageSlider.setLabelFormatter(new ImageViewerErrorListener(1));
        }else{
            // A single page needs no slider. The slider and divider become invisible but keep
            // their space, and the bottom margins of the pager and watermark drop to 0 so both
            // reach the bottom.
            this.pageSlider.setVisibility(View.INVISIBLE);
            this.divider.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams pdfViewPagerParams = (ViewGroup.MarginLayoutParams) pdfViewPager.getLayoutParams();
            pdfViewPagerParams.bottomMargin = 0;
            pdfViewPager.setLayoutParams(pdfViewPagerParams);

            ViewGroup.MarginLayoutParams watermarkViewPagerParams = (ViewGroup.MarginLayoutParams) watermarkView.getLayoutParams();
            watermarkViewPagerParams.bottomMargin = 0;
            watermarkView.setLayoutParams(watermarkViewPagerParams);
        }
        // The adapter is attached last, after the slider and the margins are set up.
        this.pdfViewPager.setAdapter(pdfRenderAdapter);
    }
    public final void updateView()
    {
        // The callback is delayed, so the fragment may already be detached when it runs.
        if (getActivity() == null) return;
        // A plain file loads at once. A smart file loads only when its URI is already known;
        // otherwise it is downloaded first.
        if (!isSmartFile) {
            loadPdf(fileUri);
            progressBar.hide();
            viewerContainer.setVisibility(View.VISIBLE);
        } else {
            if (fileUri == null) {
                // Shown now or after the indicator's configured delay
                progressBar.show();
                viewerContainer.setVisibility(View.INVISIBLE);
                if (getActivity() != null) {
                    // The PDF is fetched by id through ServerConfig's PDF download URL. PdfUriTask
                    // receives this fragment and the BodyFile.
                    BodyFile bodyFile = new BodyFile(fileId, fileName);
                    bodyFile.load(getActivity().getApplication(),
                            new PdfUriTask(this, bodyFile),
                            ServerConfig.buildPdfDownloadUrl(bodyFile.encryptedId));
                }
            } else {
                loadPdf(fileUri);
                progressBar.hide();
                viewerContainer.setVisibility(View.VISIBLE);
                // Rebuilds the menu so the edit item, hidden while fileUri was null, can now
                // appear.
                getActivity().invalidateOptionsMenu();
            }
        }
        // The watermark is refreshed on every call, including the download branch where the viewer
        // is still invisible.
        WatermarkView watermarkView = this.watermarkView;
        Context context = requireContext();
        Account account = LogHelper.getAccount(context);
        String watermarkText;
        // Same lookup as the image viewer: the account's key_watermark_text, or the default text
        // when there is no account or no entry.
        if (account == null
                || (watermarkText = AccountManager.get(context).getUserData(account, "key_watermark_text")) == null) {
            watermarkText = LogHelper.getDefaultWatermarkText(context);
        }
        watermarkView.setText(watermarkText);
    }

    static {
        // Lower-case values, compared with the file name's extension in onCreateOptionsMenu.
        TIFF_EXTENSIONS.add("tif");
        TIFF_EXTENSIONS.add("tiff");
    }

    @Override public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(FragmentIds.activity_pdf_viewer, menu);

        MenuItem downloadPdfFileItem = menu.findItem(ViewIds.menu_activity_pdf_viewer__item_download_pdf_file);
        MenuItem editPdfFileItem = menu.findItem(ViewIds.menu_activity_pdf_viewer__edit_pdf_file);

        // Editing is offered only for a smart file whose PDF URI is known.
        boolean isEditorVisible = isSmartFile && fileUri != null;
        editPdfFileItem.setVisible(isEditorVisible);
        try {
            // Scan.TIF gives tif, so download is hidden. A name without a dot yields the whole
            // name in lower case. A null fileName throws here, and the catch hides download.
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            // Download also stays hidden when access is HAS_NOT_ACCESS; a null accessResult shows
            // it.
            downloadPdfFileItem.setVisible(!TIFF_EXTENSIONS.contains(extension) && accessResult != Configuration.AccessResult.HAS_NOT_ACCESS);
        } catch (Exception e) {
            downloadPdfFileItem.setVisible(false);
        }


    }

    @Override public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {return inflater.inflate(LayoutIds.fragment_pdf_viewer, container, false);}

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Download is handed to the hosting activity with the stored access result and command;
        // the cast requires that host to be a BaseActivity.
        if (item.getItemId() == ViewIds.menu_activity_pdf_viewer__item_download_pdf_file) {
            ((BaseActivity) requireActivity()).handleAccessResultWithCommand(accessResult, command, new PdfViewerActions(this));
            return true;
        } else if (item.getItemId() == ViewIds.menu_activity_pdf_viewer__edit_pdf_file) {

            Fragment fragment = new CKEditorFragment();

            // pass arguments to the fragment
            Bundle arguments = new Bundle();
            arguments.putString("key_draft_id", fileId);
            fragment.setArguments(arguments);

            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Replacing this fragment in the container triggers its onDestroyView. The back-stack
            // entry lets Back pop the editor and restore the viewer.
            fragmentTransaction.replace(ViewIds.activity_pdf_viewer__container, fragment, "tag_fragment_ck_editor");

            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();
        }
        // Reached for the edit item too, so that selection is reported as not consumed.
        return false;
    }
}
