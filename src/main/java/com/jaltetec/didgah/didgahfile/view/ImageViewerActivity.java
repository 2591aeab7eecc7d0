/*
 * Full-screen activity that shows one image file, taken from the key_file_path extra, with a
 * watermark over it. onCreate sets up the toolbar and finds the image, progress and text views. It
 * then fills the watermark text from the account's user data and starts an ImageDecodeTask, which
 * gets the activity, the path and the watermark view. Without a path the activity finishes at
 * once. onDestroy releases the presenter if one has been set.
 */
package com.jaltetec.didgah.didgahfile.view;

import insets.InsetsListener;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.BaseApplication;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import app.res.DrawableIds;
import app.res.LayoutIds;
import res.ViewIds;

import androidx.core.view.ViewCompat;

import image.ImagePresenter;

import auth.LogHelper;

import app.viewer.ImageDecodeTask;
import app.viewer.ImageViewerErrorListener;

//--------------------------------------------------------------------------
public class ImageViewerActivity extends AppCompatActivity
//--------------------------------------------------------------------------
{
    /**
     * Lower-case extensions, filled once by the static block below; the list is public and
     * mutable.
     */
    public static final ArrayList<String> SUPPORTED_EXTENSIONS = new ArrayList<>();
    static {
        SUPPORTED_EXTENSIONS.add("png");
        SUPPORTED_EXTENSIONS.add("jpg");
        SUPPORTED_EXTENSIONS.add("jpeg");
        SUPPORTED_EXTENSIONS.add("gif");
    }
    //
    public ImagePresenter presenter;
    public boolean        isLoaded;
    public ImageView      imageView;
    public CircularProgressIndicator progressIndicator;
    public TextView       textView;
    //----------------------------------------------------------------------------------------------
    @Override public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //----- Init UI
        this.setContentView(LayoutIds.activity_image_viewer);
        {// Set up decor
            View layout = findViewById(android.R.id.content);
            InsetsListener insetsListener = new InsetsListener(29);
            ViewCompat.setOnApplyWindowInsetsListener(layout, insetsListener);
            //---
            Toolbar x = (Toolbar)findViewById(ViewIds.toolbar);
            this.setSupportActionBar(x);
            // The home arrow is set only when an action bar exists. Pressing it reaches
            // onOptionsItemSelected as android.R.id.home.
            if(this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_back);
            }
        }
        imageView = (ImageView)findViewById(ViewIds.activity_image_viewer__image_view);
        //---
        progressIndicator = (CircularProgressIndicator)findViewById(ViewIds.activity_image_viewer__progress_bar);
        //---
        textView       = (TextView) findViewById(ViewIds.activity_image_viewer__text_view);
        WatermarkView watermark = (WatermarkView)   findViewById(ViewIds.activity_image_viewer__watermark_view);
        Account account = LogHelper.getAccount(this);
        String watermarkText;
        // The assignment inside the condition reads the account's key_watermark_text. The default
        // text is used when there is no account or no such entry, so watermarkText is always set
        // before use.
        if (account == null || (watermarkText = AccountManager.get(this).getUserData(account, "key_watermark_text")) == null)
            watermarkText = LogHelper.getDefaultWatermarkText(this);
        watermark.setText(watermarkText);
        //----- Load file
        String data = getIntent().getStringExtra("key_file_path");
        // Returning here stops new File(null) and the decode task when the intent carries no path.
        if (data == null){finish(); return;}
        File file = new File(data);
        // The file_name extra takes precedence over the file's own name. A cached path ending in
        // 123.tmp can still be titled report.png.
        this.setTitle(
            getIntent().hasExtra("file_name") ?
            getIntent().getStringExtra("file_name") :
            file.getName()
        );
        // The task is handed the watermark view and the path; the activity keeps no reference to
        // the task.
        ImageDecodeTask imageLoadTask =
            new ImageDecodeTask(this, (BaseApplication) this.getApplication(), new ImageViewerErrorListener(0), data, watermark);
        imageLoadTask.execute();
    }
        
    /**
     * super runs first, and presenter is released only if it was set.
     */
    @Override public final void onDestroy() {super.onDestroy(); if (presenter != null) presenter.release();}
    //----------------------------------------------------------------------------------------------
    @Override public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Home acts as Back, but the result of super is still returned instead of true.
        if (id == android.R.id.home) this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
