/*
 * Serves clicks from several unrelated views through one listener class. `kind` picks the branch,
 * and `owner` and `data` are cast to that branch's types. Kind 0 assigns a picked calendar to the
 * event being edited, and kind 1 opens an attachment or downloads it. Kind 2 starts creating a
 * meeting at a tapped hour slot, and kind 3 toggles a category check. Kinds 4 and 5 open the
 * agenda and invitee editors, and any other kind updates selection in a selectable list.
 */
package com.jaltetec.organizer.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.b2_2;

import zenrevia.AgendaAdapter;
import zenrevia.AgendaViewHolder;
import zenrevia.InviteeAdapter;
import app.agenda.ui.AgendaItem;
import app.attachment.Attachment;
import app.callbacks.MultiActionHandler;
import app.jalreto.category.CategoryChildNode;
import app.config.AppConfig;
import app.download.MultiCallback;
import app.listeners.HostActivityRef;
import app.listing.ItemViewHolder;
import app.listing.SelectableListAdapter;
import app.jalreto.member.InviteeChip;
import app.net.ApiClient;
import app.net.DownloadOptions;
import treeview.TreeItem;
import app.organizer.ui.DayViewCallback;

import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaActivity;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.day.NDayView;
import com.jaltetec.organizer.event.AddOrEditEventFragment;
import com.jaltetec.organizer.jalreto.create.AddInviteesActivity;
import com.jaltetec.organizer.jalreto.create.AddOrEditInviteeFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoAgendaFragment;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.Calendar;

public final class CalendarClickListener implements View.OnClickListener {

	public final int kind;
	/**
	 * Their types depend on `kind`, and a wrong pairing fails with a `ClassCastException` only
	 * when the view is clicked.
	 */
	public final Object owner, data;

	public CalendarClickListener(int kind, Object owner, Object data) {
		this.kind = kind;
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		b2_2 holder;
		switch (kind) {
			case 0: {
				holder = (b2_2) data;
				CalendarListAdapter adapter = (CalendarListAdapter) owner;
				CalendarPickerDialogFragment fragment = (CalendarPickerDialogFragment) adapter.source;
				// The calendar is read from the dialog's current list at the index the holder
				// returns.
				CalendarInfo calendar = (CalendarInfo) fragment.calendars.get(holder.c());
				// Without an attached event editor, the click changes nothing and the dialog stays
				// open.
				if (fragment.addOrEditEventFragment != null) {
					fragment.addOrEditEventFragment.event.calendarId = calendar.id;
					fragment.addOrEditEventFragment.calendarButton.setText(calendar.name);
					((GradientDrawable) fragment.addOrEditEventFragment.titleImage.getDrawable()).setColor(calendar.color);
					fragment.dismiss();
				}
				break;
			}
			case 1: {
				Context context = (Context) owner;
				Attachment attachment = (Attachment) data;
				if (context == null) {
					return;
				}
				// A local copy is opened in a viewer; otherwise the file is queued for download
				// with the current API token.
				if (attachment.getLocalFile(context).exists()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri shareUri = attachment.getShareUri(context);
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(attachment.getShareUri(context).toString());
					String mimeType = mimeTypeMap.hasExtension(fileExtensionFromUrl) ? mimeTypeMap.getMimeTypeFromExtension(fileExtensionFromUrl) : "*/*";
					intent.setDataAndType(shareUri, mimeType);
					// The receiving app needs read permission to open the shared content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(intent);
				} else {
					MultiCallback callback = new MultiCallback(20);
					String encId = attachment.encId;
					int level = AppConfig.level;
					String url = ServerConfig.serverUrl + "/file/download?encFileID=" + encId;
					String fileName = attachment.fileName;
					// The client is initialized before the token is read.
					ApiClient.init(context);
					String token = ApiClient.getToken();
					callback.enqueueDownload(context,
							new DownloadOptions(url, fileName, token, false, true, false));
				}
				break;
			}
			case 2: {
				NDayView nDayView = (NDayView) owner;
				MultiActionHandler actionHandler = (MultiActionHandler) data;
				int flags = NDayView.DEFAULT_VALUE;
				// The tag must parse as an integer; it encodes the day offset as `quarter / 25`
				// and the hour as `quarter % 25`. A tag of 27 gives one day after `nDayView.day`
				// at hour 2.
				int quarter = Integer.parseInt(String.valueOf(v.getTag()));
				Calendar startTime = Calendar.getInstance();
				// Whole days are added in milliseconds, then the time of day is overwritten below.
				startTime.setTimeInMillis(nDayView.day.getTimeInMillis() + (quarter / 25 * 86400000L));
				startTime.set(Calendar.MINUTE, 0);
				startTime.set(Calendar.SECOND, 0);
				startTime.set(Calendar.HOUR_OF_DAY, quarter % 25);
				DayViewCallback eventCallback = nDayView.eventCallback;
				// A meeting is created only when both the callback and its host exist, but the
				// action handler runs either way.
				if (eventCallback != null) {
					long startMillis = startTime.getTimeInMillis();
					HostActivityRef meetingHost = ((NDayFragment) eventCallback).host;
					if (meetingHost != null) {
						((MainActivity) meetingHost).startCreateMeeting(startMillis);
					}
				}
				actionHandler.execute();
				break;
			}
			case 3: {
				TreeItem treeElement = (TreeItem) owner;
				CategoryChildNode categoryChildNode = (CategoryChildNode) treeElement.node;
				// The model state is flipped first, and the card then mirrors it.
				categoryChildNode.checked = !categoryChildNode.checked;
				((MaterialCardView) data).setChecked(categoryChildNode.checked);
				break;
			}
			case 4: {
				holder = (AgendaViewHolder) data;
				AgendaAdapter adapter = (AgendaAdapter) owner;
				CreateJalretoAgendaFragment fragment = adapter.$fragment;
				AgendaItem item = (AgendaItem) adapter.$items.get(holder.c());
				int position = holder.c();
				if (fragment.getActivity() != null) {
					// The clicked position is stored on the fragment before the editor opens with
					// request code 1.
					fragment.selectedAgendaIndex = position;
					FragmentActivity activity = fragment.getActivity();
					Intent intent = new Intent(activity, CreateOrUpdateAgendaActivity.class);
					intent.putExtra("key_agenda", item);
					// The host activity must be `CreateOrEditJalretoActivity`, which supplies the
					// file token.
					intent.putExtra("key_file_token", ((CreateOrEditJalretoActivity) fragment.getActivity()).fileToken);
					fragment.startActivityForResult(intent, 1);
				}
				break;
			}
			case 5: {
				InviteeAdapter adapter = (InviteeAdapter) owner;
				InviteeChip item = (InviteeChip) data;
				FragmentManager fm = ((AddInviteesActivity) adapter.activity).getSupportFragmentManager();
				androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
				AddOrEditInviteeFragment fragment = new AddOrEditInviteeFragment();
				Bundle args = new Bundle();
				args.putSerializable("key_invitee", item);
				fragment.setArguments(args);
				transaction.replace(R.id.activity_add_invitees__fragment_container, fragment, "tag_fragment_add_or_edit_invitees");
				// Adding to the back stack lets back return to the fragment that was in the
				// container.
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			}
			default: {
				holder = (ItemViewHolder) data;
				SelectableListAdapter adapter = (SelectableListAdapter) owner;
				// Outside search, a click makes a single selection, unless selection is enabled
				// and the same row is already selected. For example, with `selectedPosition` 3,
				// clicking that row does nothing. During search, the click toggles the row
				// instead.
				if (adapter.actionState == null || !adapter.actionState.searching) {
					if (!adapter.selectable || adapter.selectedPosition != holder.c()) {
						adapter.clearSelection();
						adapter.callbacks.onSelectionChanged(holder.c());
					}
				} else {
					adapter.toggleSelection(holder.c());
					adapter.callbacks.onSelectionChanged(holder.c());
				}
			}
		}
	}
}
