/*
 * Builds the update dialog from the DialogOptions stored under "key_app_update" in the fragment's
 * arguments. It shows the change lists of the newer releases, one change per line, and a spinner
 * of download sources labelled by provider. The download button passes the spinner to a
 * TrialOnBoardingDialogClickListener of kind 2. On a forced update, the other button finishes the
 * activity held by dialogHolder.
 */
package app.update;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.onboarding.trial.TrialOnBoardingDialogClickListener;

import com.jaltetec.didgah.common.R;

import java.util.ArrayList;
import java.util.List;

import util.DownloadInfo;

/**
 * The new-version dialog: the changes of the releases newer than the installed one and a choice
 * of where to download the new version. A required update cannot be cancelled, and choosing a
 * download then closes the activity.
 */
public class BaseDialogFragment extends DialogFragment
{
    /**
     * Set by whoever shows the dialog. While it is null, a forced update's exit button only closes
     * the dialog.
     */
    public DialogHolder dialogHolder;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // requireArguments throws when no arguments were set. A recreated fragment rebuilds the
        // dialog from the same arguments.
        DialogOptions options = (DialogOptions) requireArguments().getSerializable("key_app_update");
        ArrayList<String> changes = new ArrayList<>();
        // Releases that are not newer, or have no change set, add nothing. The changes keep the
        // order of options.releases: newer releases [a, b] then [c] give three lines a, b, c.
        for (ReleaseInfo release : options.releases)
            if (release.isNewer && release.changeSet != null) changes.addAll(release.changeSet);

        // Converts 24dp to pixels. At density 2.0 this is 48px, giving 48px sides, a 24px top and
        // no bottom padding.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        TextView changesView = new TextView(requireContext());
        changesView.setText(TextUtils.join("\n", changes));
        layout.addView(changesView);
        Spinner spinner = new Spinner(requireContext());
        // The adapter would show each item's toString. label puts the provider on both the closed
        // spinner and its dropdown rows, and relies on the row layout's root being a TextView.
        spinner.setAdapter(new ArrayAdapter<DownloadInfo>(requireContext(), android.R.layout.simple_spinner_dropdown_item, options.downloads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                return label(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                return label(super.getDropDownView(position, convertView, parent), position);
            }

            private View label(View view, int position)
            {
                ((TextView) view).setText(getItem(position).provider);
                return view;
            }
        });
        layout.addView(spinner);

        // A forced update cannot be dismissed by back or by touching outside.
        setCancelable(!options.isForced);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_app_update__title)
                .setView(layout)
                .setPositiveButton(R.string.dialog_app_update__download, new TrialOnBoardingDialogClickListener(2, this, spinner))
                .setNegativeButton(options.isForced ? R.string.dialog_app_update__exit : R.string.dialog_app_update__later, (dialog, which) -> {
                    if (options.isForced && dialogHolder != null) dialogHolder.activity.finish();
                })
                .create();
    }
}
