package com.google.android.material.internal;

import android.view.View;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.p0_2;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;

import app.jalreto.member.OnItemPickedListener;
import app.task.ExceptionListener;
import app.task.TaskException;
import app.event.attendee.AttendeeStatus;
import app.listeners.HostActivityRef;
import app.galrador.Logger2;
import app.net.NetworkHandler;
import resources.Strings;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.jalreto.category.SelectCategoryFragment;
import com.jaltetec.organizer.jalreto.create.AddOrEditInviteeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves many callback roles. Field o is the role tag and p is the target, and each
 * method casts p to the type its role expects. Calling a method meant for another tag's role
 * throws ClassCastException, so keep each instance on the methods for the tag it was built with.
 * Tags: 17 the create-meeting shortcut (p is its Intent), 18 DidgahEventDetailFragment's
 * invitation response, 24 SelectCategoryFragment's category update, 28 the log zip of the
 * settings screen (p is the activity), 29 AddOrEditInviteeFragment's invitee search.
 */
public final class z_2 implements ExceptionListener, OnItemPickedListener {
    public final int o;
    public Object p;

    public z_2(int i, Object obj) {
        this.o = i;
        this.p = obj;
    }

    /**
     * Any exception from dismiss is swallowed, so this callback never throws from here.
     */
    public void h(int i, List list) {
        Dialog dialog = ((DidgahEventDetailFragment) this.p).mCommentProgressDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Nothing happens while getActivity() is null. An invitation flow finishes with result -1,
     * which is RESULT_OK. A declined event closes the detail view. Otherwise the host is updated,
     * and it is a MainActivity: any other host finishes as an invitation flow does.
     */
    public void k(int i) {
        DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) this.p;
        if (didgahEventDetailFragment.getActivity() != null) {
            Toast.makeText(didgahEventDetailFragment.getActivity(), R.string.invitation_response_successful, 1).show();
            Dialog dialog = didgahEventDetailFragment.mCommentProgressDialog;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception unused) {
                }
            }
            didgahEventDetailFragment.bindEventDetails();
            if (didgahEventDetailFragment.mFromInvitation || !(didgahEventDetailFragment.getActivity() instanceof MainActivity)) {
                didgahEventDetailFragment.getActivity().setResult(Activity.RESULT_OK, null);
                didgahEventDetailFragment.getActivity().finish();
            } else if (didgahEventDetailFragment.mJalreto.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_DECLINED) {
                ((MainActivity) ((HostActivityRef) didgahEventDetailFragment.getActivity())).onDetailDismissed(false);
            } else {
                MainActivity mainActivity = (MainActivity) ((HostActivityRef) didgahEventDetailFragment.getActivity());
                mainActivity.updateShowingEvent(didgahEventDetailFragment.mJalreto);
                mainActivity.startRefresh();
                mainActivity.pendingEvent = null;
                MasterFragment masterFragment = mainActivity.masterFragment;
                if (masterFragment != null) {
                    masterFragment.reload();
                }
            }
        }
    }

    /**
     * A null result is ignored. While p is true (too many results) the exceeded-results notice is
     * shown (0 is VISIBLE) and suggestions are left unchanged. Otherwise the notice is hidden (8 is
     * GONE) and q must be an ArrayList.
     */
    @Override
    public void onItemPicked(p0_2 pickerResult, String str) {
        AddOrEditInviteeFragment addOrEditInviteeFragment = (AddOrEditInviteeFragment) this.p;
        if (pickerResult != null) {
            if (pickerResult.p) {
                addOrEditInviteeFragment.exceededResultView.setVisibility(View.VISIBLE);
                return;
            }
            addOrEditInviteeFragment.exceededResultView.setVisibility(View.GONE);
            addOrEditInviteeFragment.tokenTextView.showSuggestions(str, (ArrayList) pickerResult.q);
        }
    }

    /**
     * Tags 18, 24 and 28 have their own handling. Every other tag treats p as an
     * AddOrEditInviteeFragment. For tag 18 the failure toast appears only for i == 1, and nothing
     * is reported while getActivity() is null.
     */
    @Override
    public void onExceptionOccurred(int i, TaskException taskException) {
        switch (this.o) {
            case 18:
                DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) this.p;
                Dialog dialog = didgahEventDetailFragment.mCommentProgressDialog;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception unused) {
                    }
                }
                if (didgahEventDetailFragment.getActivity() != null) {
                    if (i == 1) {
                        Toast.makeText(didgahEventDetailFragment.getActivity(), R.string.invitation_response_failure, 1).show();
                    }
                    didgahEventDetailFragment.mPool.handleException(didgahEventDetailFragment.getActivity(), taskException, "DidgahEventDetailFragment$InvitationAsyncOperationCallback.onExceptionOccurred()");
                    return;
                }
                return;
            default:
                AddOrEditInviteeFragment addOrEditInviteeFragment = (AddOrEditInviteeFragment) this.p;
                addOrEditInviteeFragment.helper.handleException(addOrEditInviteeFragment.getActivity(), taskException, "AddOrEditInviteeFragment$InviteeCallback.onExceptionOccurred()");
                return;
            case 24:
                SelectCategoryFragment selectCategoryFragment = (SelectCategoryFragment) this.p;
                selectCategoryFragment.adapterListener.handleException(selectCategoryFragment.getActivity(), taskException, "SelectCategoryFragmentCategoryCallback.onExceptionOccurred()");
                return;
            case 28:
                FragmentActivity fragmentActivity = (FragmentActivity) this.p;
                NetworkHandler.dismissProgress(fragmentActivity);
                Toast.makeText(fragmentActivity, Strings.activity_settings__message_create_zip_error, 1).show();
                Logger2.getInstance().logException("sendLogFiles()", taskException);
                return;
        }
    }

    /**
     * Each optional lookup that throws leaves its field unset. Label and intent are required: an
     * empty label, or a null p leaving no intent, makes build() throw IllegalArgumentException.
     */
    public ShortcutInfoCompat r(Context context) {
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, "create_meeting");
        String str = null;
        try {
            str = context.getString(R.string.shortcut_label__create_meeting);
        } catch (Exception unused) {
        }
        Intent intent = (Intent) this.p;
        if (intent != null) {
            builder.setIntents(new Intent[]{intent});
        }
        if (str != null) {
            builder.setShortLabel(str);
        }
        String str2 = null;
        try {
            str2 = context.getString(0);
        } catch (Exception unused2) {
        }
        if (str2 != null) {
            builder.setLongLabel(str2);
        }
        String str3 = null;
        try {
            str3 = context.getString(0);
        } catch (Exception unused3) {
        }
        if (str3 != null) {
            builder.setDisabledMessage(str3);
        }
        IconCompat iconCompat = null;
        try {
            iconCompat = IconCompat.createWithResource(context, R.drawable.shortcut_create_meeting);
        } catch (Exception unused4) {
        }
        if (iconCompat != null) {
            builder.setIcon(iconCompat);
        }
        return builder.build();
    }

    public void s() {
        SelectCategoryFragment selectCategoryFragment = (SelectCategoryFragment) this.p;
        if (selectCategoryFragment.getActivity() != null) {
            Toast.makeText(selectCategoryFragment.getActivity(), R.string.fragment_select_category__message_successful, 1).show();
            selectCategoryFragment.getActivity().setResult(Activity.RESULT_OK);
            selectCategoryFragment.getActivity().finish();
        }
    }

    /**
     * p stays null for every tag.
     */
    public z_2(int i, boolean z) {
        this.o = i;
        switch (i) {
            case 14:
                return;
            default:
                return;
        }
    }
}
