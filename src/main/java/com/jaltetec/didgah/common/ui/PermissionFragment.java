/*
 * Base fragment that requests runtime permissions and reports outcomes to subclasses.
 * requestPermissions sorts each ungranted permission into a set for a direct system request or a
 * set that first needs an explanation. It then either reports success at once, launches the system
 * request registered in onAttach, or shows an explanatory dialog whose buttons use this fragment's
 * listener fields. handleGrantedPermissions and handleDeniedPermissions clear that state and call
 * onPermissionsGranted or onPermissionsDenied. The static helpers build and dismiss the two
 * permission dialogs, and getPermissionMessage turns a permission name into one message line.
 */
package com.jaltetec.didgah.common.ui;

import app.callbacks.MultiActionHandler;

import app.listeners.CancelListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.permissions.PermissionChecker;

import app.dialog.AlertDialogFragment;
import app.dialog.PermissionDialogListener;

import java.util.ArrayList;
import java.util.HashSet;

import util.ContextUtils;

import app.res.Strings;

/**
 * when you are at a Fragment which needs a permission. System will ask your permission. Based on the permission
 * would be granted or denied, appropriate method will be called to inform the derived class.
 */

public abstract class PermissionFragment extends BaseFragment
{
    /**
     * The positive-click and negative-click listeners are passed to the rationale dialog by
     * requestPermissions as its button and cancel listeners.
     */
    public final PermissionDialogListener onPositiveClick = new PermissionDialogListener(this, 0);
    public final CancelListener onNegativeClick = new CancelListener(4, this);
    public final PermissionDialogListener onSettingsClick = new PermissionDialogListener(this, 1);
    public final PermissionDialogListener onCancelClick = new PermissionDialogListener(this, 2);
    /**
     * Registered in onAttach; requestPermissions launches it with the contents of
     * deniedPermissions.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Permissions still to be handled, split by shouldShowRequestPermissionRationale. The sets are
     * created lazily, keep growing across requestPermissions calls, and are reset to null by both
     * handle methods.
     */
    public HashSet rationalePermissions;
    public HashSet deniedPermissions;
    public boolean needsRequest;
    /**
     * Request id and extra arguments of the latest requestPermissions call, read back by the
     * handle methods after the asynchronous result.
     */
    public int requestCode;
    public Object[] requestArgs;

    /**
     * Shows a dialog that guides the user to grant the permissions an action requires.
     */
    public static void showRationalPermissionDialog(FragmentActivity activity,
                                             ArrayList permissionList,
                                             @Nullable DialogInterface.OnClickListener onClick,
                                             @Nullable DialogInterface.OnCancelListener onCancel) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }

        ContextUtils.hideKeyboard(activity);

        // Builds the message with one line per permission, each taken from getPermissionMessage.
        StringBuilder messageStringBuilder = new StringBuilder();
        for (Object s : permissionList) {
            messageStringBuilder.append(getPermissionMessage(activity, (String)s));
            messageStringBuilder.append("\n");
        }

        String message = messageStringBuilder.toString();
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.cancelOnTouchOutside = true;
        // The dialog can be cancelled by touching outside it, and the cancel listener is set only
        // when one is given.
        if (onCancel != null) {
            alertDialogFragment.cancelListener = onCancel;
        }
        alertDialogFragment.message = message;
        alertDialogFragment.iconResId = 0;
        alertDialogFragment.positiveButtonTitle = activity.getString(
                Strings.dialog_fragment_permission_rational__button_positive_title);
        alertDialogFragment.positiveButtonListener = onClick;
        String title = activity.getString(Strings.dialog__negative_button_title_return);
        PermissionChecker result = new PermissionChecker(1);
        alertDialogFragment.negativeButtonTitle = title;
        alertDialogFragment.negativeButtonListener = result;
        // The tag lets dismissPermissionDialogs find this dialog later.
        alertDialogFragment.show(activity.getSupportFragmentManager(), "tag_dialog_show_rational_permission");
    }

    /**
     * Shows a non-cancelable dialog listing the denied permissions.
     */
    public static void showNonRationalPermissionDialog(final FragmentActivity activity, ArrayList permissions,
                                                DialogInterface.OnClickListener onSettingsClick,
                                                final DialogInterface.OnClickListener onCancelClick) {
        if (activity == null) {
            return;
        }

        ContextUtils.hideKeyboard(activity);

        final StringBuilder messageStringBuilder = new StringBuilder();
        for (Object permission : permissions) {
            final String permissionString = (String)permission;
            // On API 33 and later, a POST_NOTIFICATIONS entry anywhere in the list stops the
            // method before any dialog is shown; for example, [CAMERA, POST_NOTIFICATIONS] shows
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permissionString.equals(
                    "android.permission.POST_NOTIFICATIONS")) {
                return;
            }
            messageStringBuilder.append(getPermissionMessage(activity, permissionString));
            messageStringBuilder.append("\n");
        }

        String message = messageStringBuilder.toString();
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        // Not cancelable, so only its two buttons close it.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.message = message;
        alertDialogFragment.iconResId = 0;
        alertDialogFragment.positiveButtonTitle = activity.getString(
                Strings.dialog_fragment_permission_rational__button_positive_title);
        alertDialogFragment.positiveButtonListener = onSettingsClick;
        alertDialogFragment.negativeButtonTitle = activity.getString(Strings.dialog__negative_button_title_return);
        alertDialogFragment.negativeButtonListener = onCancelClick;
        alertDialogFragment.show(activity.getSupportFragmentManager(), "tag_dialog_show_non_rational_permission");
    }

    /**
     * Looks up both dialogs by the tags they were shown with and dismisses whichever are present;
     * the rationale dialog's cancel listener is cleared first.
     */
    public static void dismissPermissionDialogs(BaseActivity activity) {
        AlertDialogFragment rationalPermissionDialog = (AlertDialogFragment)activity.getSupportFragmentManager().findFragmentByTag(
                "tag_dialog_show_rational_permission");
        AlertDialogFragment nonRationalPermissionDialog = (AlertDialogFragment)activity.getSupportFragmentManager().findFragmentByTag(
                "tag_dialog_show_non_rational_permission");
        if (rationalPermissionDialog != null) {
            rationalPermissionDialog.cancelListener = null;
            rationalPermissionDialog.dismiss();
        }

        if (nonRationalPermissionDialog != null) {
            nonRationalPermissionDialog.dismiss();
        }

    }

    /**
     * Fills the denied-permission template with a feature name. Read and write variants of a
     * permission share one name, and an unlisted permission such as android.permission.BLUETOOTH
     * is inserted as its raw string.
     */
    public static String getPermissionMessage(FragmentActivity activity, String permission) {
        Resources resources = activity.getResources();
        int template = Strings.fragment_permission__denied_permission_message;
        String feature;

        switch (permission) {
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                feature = activity.getResources()
                        .getString(Strings.fragment_permission__permission_calendar);
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                feature = activity.getResources()
                        .getString(Strings.fragment_permission__permission_location);
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                feature = activity.getResources()
                        .getString(Strings.fragment_permission__permission_external_storage);
                break;
            case "android.permission.READ_INTERNAL_STORAGE":
            case "android.permission.WRITE_INTERNAL_STORAGE":
                feature = activity.getResources()
                        .getString(Strings.fragment_permission__permission_internal_storage);
                break;
            case "android.permission.CAMERA":
                feature = activity.getResources()
                        .getString(Strings.fragment_permission__permission_camera);
                break;
            case "android.permission.RECORD_AUDIO":
                feature = activity.getResources()
                        .getString(Strings.fragment_permission__permission_microphone);
                break;
            default:
                feature = permission;
        }

        return resources.getString(template, feature);
    }

    /**
     * Registers the launcher used to request permissions.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        // Registration happens here, before the fragment is created, as the Activity Result API
        // requires; the MultiActionHandler receives the grant results.
        super.onAttach(context);

        MultiActionHandler callback = new MultiActionHandler(11, this);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), callback);
    }

    public void onPermissionsDenied(int permissionRequestId) {
    }

    /**
     * Receives the request id and the permissions that are granted.
     */
    public abstract void onPermissionsGranted(int permissionRequestId, String[] permissions);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public final void requestPermissions(int permissionRequestId, final String[] permissions, Object... args) {
        // Without an attached activity nothing is recorded or requested.
        if (getActivity() == null) {
            return;
        }

        this.requestCode = permissionRequestId;
        this.requestArgs = args;

        if (getActivity() != null) {
            this.needsRequest = false;
            for (String permission : permissions) {
                // Each permission not yet granted lands in one of the two sets; granted ones are
                // skipped.
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // Permissions for which shouldShowRequestPermissionRationale is true go to the
                    // rationale set. The rest are requested directly.
                    boolean checkWhetherWeShouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);

                    if (checkWhetherWeShouldShowRequestPermissionRationale) {
                        if (this.rationalePermissions == null) {
                            this.rationalePermissions = new HashSet<>();
                        }
                        this.rationalePermissions.add(permission);
                    } else {
                        if (this.deniedPermissions == null) {
                            this.deniedPermissions = new HashSet<>();
                        }
                        this.deniedPermissions.add(permission);
                    }
                }
            }
        }

        // With nothing outstanding, success is reported at once with the full requested array.
        if (ContextUtils.isEmpty(this.deniedPermissions) && ContextUtils.isEmpty(this.rationalePermissions)) {
            handleGrantedPermissions(permissions);
        }
        // Permissions without a rationale are requested first, and the rationale dialog appears
        // only when none of those remain. For example, CAMERA without a rationale plus
        // RECORD_AUDIO with one launches a request for CAMERA alone.
        if (!ContextUtils.isEmpty(this.deniedPermissions)) {
            this.permissionLauncher.launch((String[]) this.deniedPermissions.toArray(new String[]{}));

        } else if (!ContextUtils.isEmpty(this.rationalePermissions)) {

            showRationalPermissionDialog(getActivity(),
                                         new ArrayList<>(this.rationalePermissions),
                                         this.onPositiveClick,
                                         this.onNegativeClick);
        }
    }

    /**
     * Clears both sets, then calls onPermissionsDenied only when the request had no extra
     * arguments.
     */
    public final void handleDeniedPermissions(String[] requestedPermissions) {
        this.rationalePermissions = null;
        this.deniedPermissions = null;
        if (this.requestArgs != null && this.requestArgs.length != 0) {
            return;
        }
        this.onPermissionsDenied(this.requestCode);
    }

    public final void handleGrantedPermissions(String[] requestedPermissions) {
        this.rationalePermissions = null;
        this.deniedPermissions = null;
        // Because args is a varargs array, it is empty rather than null when none were passed.
        // requestPermissions(5, perms) therefore leads to onPermissionsGranted(5, perms), while
        // passing any extra argument suppresses the callback.
        if (this.requestArgs != null && this.requestArgs.length != 0) {
            return;
        }

        this.onPermissionsGranted(this.requestCode, requestedPermissions);
    }
}
