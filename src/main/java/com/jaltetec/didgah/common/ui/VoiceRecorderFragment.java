/*
 * Runs a voice-recording screen whose instance is kept across configuration changes, so its
 * inflated view, widgets, output file and recorder fields outlive a recreated activity.
 * onCreateView inflates the layout once and registers a back-press callback. onViewCreated looks
 * up the chronometer and record button and attaches the click listener. Both the toolbar home
 * button and exitWithConfirmation decide how to leave by checking isRecording, and
 * createTempAudioFile points outputFile at a fresh .aac file in the external cache.
 */
package com.jaltetec.didgah.common.ui;

import app.listeners.ItemClickListener;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.d0_2;

import dialogs.ConfirmListener;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.ContextUtils;

import resources.R;

public class VoiceRecorderFragment extends BaseFragment {

    /**
     * Kept across recreations because of setRetainInstance, so later onCreateView calls return
     * this same view instead of inflating it again.
     */
    public View rootView;

    public Chronometer timer;

    public ImageView recordButton;

    public File outputFile;
    public MediaRecorder recorder;
    /**
     * Read by exitWithConfirmation to choose between asking the user first and finishing at once.
     */
    public boolean isRecording = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_voice_recorder, container, false);
        }

        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        // The callback is bound to the view lifecycle, so it is removed when the view is destroyed
        // and a new one is added on each onCreateView.
        dispatcher.addCallback(getViewLifecycleOwner(), new d0_2(this, 2));

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        // Only the home button is handled here; returning false for any other id lets other
        // handlers process the item.
        if (id == android.R.id.home) {

            exitWithConfirmation();
            return true;

        } else
            return false;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Views are looked up and the click listener attached on a fresh start, and on a restore
        // whose instance no longer holds them. A retained instance keeps its fields.
        if (savedInstanceState == null || recordButton == null) {

            timer = rootView.findViewById(R.id.fragment_voice_recorder__chronometer);

            recordButton = rootView.findViewById(R.id.fragment_voice_recorder__button_record);

            if (getActivity() != null) {

                if (getActivity() != null) {
                    Context context = getActivity();
                    // Restricted contexts cannot load font resources
                    timer.setTypeface(context.isRestricted() ? null
                            : ResourcesCompat.getFont(context, R.font.iran_sans_mobile_light));
                }

                recordButton.setOnClickListener(new ItemClickListener(11, this));
            }

        }

    }

    public final void createTempAudioFile() throws IOException {

        if (getActivity() == null) return;


        // Locale.US keeps the timestamp format independent of the device locale. createTempFile
        // then adds its own unique part, giving names of the form
        // AAC_yyyyMMdd_HHmmss_<random>.aac.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        final String prefix = "AAC_" + timeStamp + "_";

        final String suffix = ".aac";
        // This can be null when external storage is unavailable, in which case File.createTempFile
        // falls back to the system temporary directory.
        File storageDir = getActivity().getExternalCacheDir();

        outputFile = File.createTempFile(prefix, suffix, storageDir);

    }

    public final void exitWithConfirmation() {

        if (getActivity() == null) return;

        if (isRecording) {

            // The cast requires the host activity to be an AppCompatActivity.
            ContextUtils.showConfirmDialog((AppCompatActivity) getActivity(),
                    R.string.fragment_voice_recorder__confirm_dialog_message,
                    new ConfirmListener(4, this));

        } else getActivity().finish();
    }
}
