/*
 * Form for adding invitees picked as tokens, or for editing the single invitee passed as
 * "key_invitee", with a role selector, a presence-type selector and a description. onViewCreated
 * binds the views and sets roleIndex and presenceTypeIndex from the invitee or from the defaults.
 * The Done item copies those choices into each chip through fillInvitee and merges the chips into
 * the list of the InviteesFragment found by tag in the host activity. The home button leaves
 * directly when nothing differs from the starting state, and otherwise asks for confirmation. The
 * instance is retained, so its fields and the inflated root survive configuration changes.
 */
package com.jaltetec.organizer.jalreto.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.DialogCallback;
import app.dialog.AlertDialogFragment;
import app.jalreto.member.InviteeChip;
import app.jalreto.member.MemberRole;
import app.jalreto.member.PresenceType;
import pool.ObjectPool;
import util.ContextUtils;

import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.chipsview.AgendaPersonSuggestionsAdapter;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.organizer.R;
import com.google.android.material.internal.z_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenrevia.DetailHolder;
import zenrevia.DetailTextWatcher;
import zenrevia.InviteeOptionClickListener;

public class AddOrEditInviteeFragment extends BaseFragment {

    /**
     * Inflated once; later onCreateView calls on the retained instance return this same view.
     */
    @Nullable
    public View rootView;
    public TextView displayNameView;
    public TokenCompleteTextView tokenTextView;
    public TextView exceededResultView;
    public Button selectRoleButton;
    public TextView roleView;
    public Button selectPresenceTypeButton;
    public TextView presenceTypeView;
    public EditText descriptionEdit;

    /**
     * Role titles with the owner title removed, so positions past the owner's ordinal are shifted
     * down by one.
     */
    public String[] roleTitles;
    public String[] presenceTypeTitles;

    /**
     * Host activity, cast in onViewCreated; Done casts it further to AddInviteesActivity, so this
     * fragment only completes inside that activity.
     */
    public DetailHolder listener;
    /**
     * Position in roleTitles, not a MemberRole ordinal: onViewCreated lowers ordinals above OWNER
     * by one, and fillInvitee raises positions at or above OWNER's ordinal by one to map back.
     */
    public int roleIndex;
    /**
     * Used directly both as a PresenceType ordinal and as a position in presenceTypeTitles.
     */
    public int presenceTypeIndex;
    /**
     * Non-null only in edit mode, read from the "key_invitee" argument; its organization field
     * holds the MemberRole and its role field holds the PresenceType.
     */
    public InviteeChip invitee;

    public final ObjectPool helper = new ObjectPool();

    public final z_2 actionCallback = new z_2(29, this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Keeps the view fields, indices and invitee across configuration changes, which lets
        // onViewCreated skip rebinding when tokenTextView is already set.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_add_or_edit_invitee, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_or_edit_invitee, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // When the retained instance still holds its view fields, only the selected tokens are
        // restored from saved state.
        if (savedInstanceState == null || tokenTextView == null) {
            displayNameView = rootView.findViewById(R.id.fragment_add_or_edit_invitee__text_view_display_name);
            tokenTextView = rootView.findViewById(R.id.fragment_add_or_edit_invitee__token_complete_text_view_invitee);
            exceededResultView = view.findViewById(R.id.fragment_add_or_edit_invitee__text_view_exceeded_result_number);
            selectRoleButton = rootView.findViewById(R.id.fragment_add_or_edit_invitee__button_select_role);
            roleView = rootView.findViewById(R.id.fragment_add_or_edit_invitee__text_view_role);
            selectPresenceTypeButton = rootView.findViewById(R.id.fragment_add_or_edit_invitee__button_select_presence_Type);
            presenceTypeView = rootView.findViewById(R.id.fragment_add_or_edit_invitee__text_view_presence_Type);
            descriptionEdit = rootView.findViewById(R.id.fragment_add_or_edit_invitee__description);

            Bundle arguments = getArguments();

            if (arguments != null) {
                // A present invitee switches the form to edit mode for the rest of this method and
                // for the home and Done handlers.
                invitee = (InviteeChip) arguments.getSerializable("key_invitee");
            }

            if (getActivity() != null) {

                // Editing shows the fixed display name instead of the token picker; adding hides
                // the name and uses the picker.
                if (invitee != null) {
                    tokenTextView.setVisibility(View.INVISIBLE);
                    displayNameView.setVisibility(View.VISIBLE);
                    displayNameView.setText(invitee.displayName);

                } else {
                    tokenTextView.setVisibility(View.VISIBLE);
                    displayNameView.setVisibility(View.INVISIBLE);

                    // The adapter starts with no suggestions and shares the token view's
                    // suggestionListener.
                    AgendaPersonSuggestionsAdapter adapter = new AgendaPersonSuggestionsAdapter(tokenTextView.getContext(), new ArrayList<>(), true);
                    adapter.suggestionListener = tokenTextView.suggestionListener;
                    tokenTextView.setAdapter(adapter);

                    tokenTextView.setTokenListener(new DetailTextWatcher(
                            this,
                            2
                    ));
                }

                if (getActivity() != null) {
                    roleTitles = getResources().getStringArray(R.array.role_titles);
                    List<String> list = new ArrayList<>(Arrays.asList(roleTitles));
                    // The owner title is removed by matching its text, so the array must contain
                    // MemberRole.OWNER's title for the index shift below to line up.
                    list.remove(MemberRole.OWNER.getTitle(getActivity()));
                    roleTitles = list.toArray(new String[0]);

                    // The shift assumes role_titles lists roles in MemberRole order. Example: if
                    // OWNER were ordinal 1, a stored ordinal 3 becomes position 2, while ordinal 0
                    // stays 0.
                    roleIndex = invitee != null && invitee.organization != null ?
                            invitee.organization.ordinal() :
                            MemberRole.getDefaultValue().ordinal();
                    // the owner role is left out of the selectable titles
                    if (roleIndex > MemberRole.OWNER.ordinal())
                        roleIndex--;
                    selectRoleButton.setText(roleTitles[roleIndex]);

                    // One listener per selector serves both the button and its label; the second
                    // argument is 0 for the role selector and 1 for the presence-type selector.
                    InviteeOptionClickListener roleClickListener = new InviteeOptionClickListener(this, 0);
                    selectRoleButton.setOnClickListener(roleClickListener);
                    roleView.setOnClickListener(roleClickListener);
                }

                if (getActivity() != null) {
                    presenceTypeTitles = getResources().getStringArray(R.array.presence_type_titles);

                    // Unlike the role, the invitee's presence type is read without a null check,
                    // so an invitee in edit mode needs a non-null role field.
                    presenceTypeIndex = invitee != null ?
                            invitee.role.ordinal() :
                            PresenceType.getDefaultValue().ordinal();
                    selectPresenceTypeButton.setText(presenceTypeTitles[presenceTypeIndex]);

                    InviteeOptionClickListener presenceTypeClickListener = new InviteeOptionClickListener(this, 1);
                    selectPresenceTypeButton.setOnClickListener(presenceTypeClickListener);
                    presenceTypeView.setOnClickListener(presenceTypeClickListener);
                }

                if (invitee != null)
                    descriptionEdit.setText(invitee.description);
            }

        } else {
            tokenTextView.setTokens((List)
                    savedInstanceState.getSerializable("key_selected_invitee_tokens"));
        }

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_exit);

            requireActivity().setTitle(
                    invitee == null ?
                            R.string.fragment_add_or_edit_invitee__add_title :
                            R.string.fragment_add_or_edit_invitee__edit_title
            );
        }

        // The host must implement DetailHolder or this cast throws; AddInviteesActivity does.
        listener = (DetailHolder) getActivity();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the picked tokens so onViewCreated can put them back when the retained view fields
        // are still present.
        outState.putSerializable(
                "key_selected_invitee_tokens",
                (Serializable) tokenTextView.getTokens()
        );
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ContextUtils.hideSoftKeyboard(getActivity());
            boolean flag_exit;

            // Adding: leaving is silent only if no token is picked, both selectors are at position
            // 0 and the description is empty.
            if (invitee == null) {
                flag_exit = ContextUtils.isEmpty(tokenTextView.getTokens()) &&
                        roleIndex <= 0 &&
                        presenceTypeIndex <= 0 &&
                        descriptionEdit.length() <= 0;
            } else {
                // Editing: compares the selections and description with the stored invitee; a null
                // organization counts as an unchanged role.
                flag_exit = (invitee.organization == null || roleIndex == invitee.organization.ordinal()) &&
                        presenceTypeIndex == invitee.role.ordinal() &&
                        ContextUtils.areEqual(descriptionEdit.getText().toString(), invitee.description);
            }

            if (flag_exit) {
                requireActivity().onBackPressed();
            } else if (getActivity() != null) {

                // Any difference opens a yes/no dialog; yes runs DialogCallback with this
                // fragment, while no has no listener attached.
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                dialogFragment.messageResId = R.string.confirm_loosing_data_after_exit_string;
                dialogFragment.title = null;
                dialogFragment.negativeButtonTitle = getString(R.string.no);
                dialogFragment.negativeButtonListener = null;
                dialogFragment.positiveButtonTitle = getString(R.string.yes);
                dialogFragment.positiveButtonListener = new DialogCallback(6, this);
                dialogFragment.cancelable = true;
                dialogFragment.show(
                        getActivity().getSupportFragmentManager(),
                        "tag_dialog_confirm"
                );
            }

            return true;

        } else if (item.getItemId() == R.id.menu_fragment_add_or_edit_invitee__item_done) {

            ContextUtils.hideSoftKeyboard(getActivity());

            if (getActivity() != null) {

                List<InviteeChip> invitees = new ArrayList<>();

                if (invitee == null) {

                    List<Chip> tokens = tokenTextView.getTokens();

                    // An empty picker stops here with a toast and keeps the form open.
                    if (ContextUtils.isEmpty(tokens)) {
                        Toast.makeText(getActivity(),
                                R.string.fragment_add_or_edit_invitee__error_empty_invitees,
                                Toast.LENGTH_SHORT).show();

                        return true;
                    }

                    // Every picked token becomes an invitee and gets the same role, presence type
                    // and description.
                    for (Chip i : tokens) {
                        InviteeChip token = (InviteeChip) i;
                        fillInvitee(token);
                        invitees.add(token);
                    }

                } else {
                    // The edited invitee object is updated in place before being merged.
                    fillInvitee(invitee);
                    invitees.add(invitee);
                }

                AddInviteesActivity activity = (AddInviteesActivity) listener;

                InviteesFragment inviteesFragment = (InviteesFragment) activity
                        .getSupportFragmentManager()
                        .findFragmentByTag("tag_fragment_invitees");

                // If the list fragment is not found, nothing is merged and the form stays open.
                if (inviteesFragment != null) {

                    // Merge by equals: a matching entry keeps its identity and takes the new role,
                    // presence type and description, while an unmatched invitee is inserted at
                    // position 0. Example: picking A and B when the list is [A, C] updates A and
                    // gives [B, A, C].
                    for (InviteeChip i : invitees) {
                        boolean found = false;

                        for (InviteeChip j : (List<InviteeChip>) inviteesFragment.invitees) {
                            if (i.equals(j)) {
                                found = true;
                                j.organization = i.organization;
                                j.role = i.role;
                                j.description = i.description;
                                break;
                            }
                        }

                        if (!found)
                            inviteesFragment.invitees.add(0, i);
                    }

                    // Marks the list fragment's data as modified before popping the back stack to
                    // return to it.
                    inviteesFragment.inviteesChanged = true;

                    activity
                            .getSupportFragmentManager()
                            .popBackStack();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Writes the form's choices into the given chip. Example, with OWNER at ordinal k: positions
     * below k map to the same ordinal, and position k maps to ordinal k+1, skipping the owner. The
     * description is copied as typed, without trimming.
     */
    public void fillInvitee(InviteeChip invitee) {

        invitee.organization = MemberRole.values()[
                roleIndex < MemberRole.OWNER.ordinal() ?
                        roleIndex :
                        roleIndex + 1
                ];
        invitee.role = PresenceType.values()[presenceTypeIndex];
        invitee.description = descriptionEdit.getText().toString();
    }
}
