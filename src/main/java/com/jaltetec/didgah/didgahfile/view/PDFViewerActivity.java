/*
 * Hosts PDFViewerFragment in a toolbar activity and passes the intent's data URI and extras to it
 * unchanged as fragment arguments. The fragment is added only on a fresh start. After recreation
 * the fragment manager restores the existing fragment, so onCreate returns early when state is
 * non-null. Home in the toolbar acts as Back.
 */
package com.jaltetec.didgah.didgahfile.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;

import res.IconIds;
import app.res.LayoutIds;
import res.ViewIds;

//--------------------------------------------------------------------------
public class PDFViewerActivity extends BaseActivity
//--------------------------------------------------------------------------
{
    //----------------------------------------------------------------------------------------------
    @Override public final void onCreate(Bundle state)
    {super.onCreate(state); this.setContentView(LayoutIds.activity_pdf_viewer);
        
        //----- Set up decor
        this.setSupportActionBar((Toolbar)this.findViewById(ViewIds.toolbar));
        // The action bar may be absent, so the back icon is set only when one exists.
        if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeAsUpIndicator(IconIds.ic_back);
        }
        
        //------------------------------------------------------------------------------------------
        if (state != null) return;
        Uri       data = getIntent().getData();
        String fileId  = getIntent().getStringExtra("file_id");
        String fileName = getIntent().getStringExtra("file_name");
        String pdfFileName = getIntent().getStringExtra("pdf_file_name");
        boolean isSmartFile = getIntent().getBooleanExtra("is_smart_file", false);
        // The save-or-share access result and command arrive as Serializable extras and are null
        // when not supplied. The fragment uses them to decide whether the download menu item is
        // shown.
        Configuration.AccessResult saveOrShareAccessResult =
                (Configuration.AccessResult) getIntent().getSerializableExtra("save_or_share_pdf_file_access_result");
        Command saveOrShareCommand = (Command) getIntent().getSerializableExtra("save_or_share_pdf_file_command");
        Fragment plainPdfLauncher = new PDFViewerFragment();
        {// Start file viewer
            Bundle args = new Bundle();
            // These keys must match those read in PDFViewerFragment.onViewCreated. key_uri is also
            // the key that fragment saves in onSaveInstanceState, so renaming one side breaks the
            // other.
            args.putParcelable("key_uri", data);
            args.putString("file_id", fileId);
            args.putString("file_name", fileName);
            args.putString("pdf_file_name", pdfFileName);
            args.putBoolean("is_smart_file", isSmartFile);
            args.putSerializable("save_or_share_pdf_file_access_result", saveOrShareAccessResult);
            args.putSerializable("save_or_share_pdf_file_command", saveOrShareCommand);
            plainPdfLauncher.setArguments(args);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.activity_pdf_viewer__container, plainPdfLauncher,
                "tag_pdf_viewer_fragment;");
            // commit is asynchronous, so the fragment is attached after onCreate returns, not
            // immediately.
            transaction.commit();
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Home behaves like the Back button, and the call to super still runs.
        if (id == android.R.id.home) this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
