/*
 * Routes the results of asynchronous calendar operations back to the screen or task that started
 * them. The `kind` fixed at construction picks the branch in every callback, and `target` is cast
 * to that branch's type. Kind 0 fills the calendar edit form and leaves the settings screen after
 * an update or delete. Kinds 1 and 2 receive new calendar lists through `updateList`. Kind 3 runs
 * the insert task, and kind 4 posts import progress to the UI thread, then schedules syncing and
 * opens the main screen. In most callbacks, a kind without its own case does nothing.
 */
package com.jaltetec.organizer.calendar;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import compat.ColorCompat;
import app.listeners.DeferredAction;
import app.galrador.Logger2;
import app.task.TaskException;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;
import com.jaltetec.organizer.sync.SyncWorker;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Shared async-operation callback; {@link #kind} selects the screen that {@link #target} is.
 */
public final class CalendarCallback extends CalendarHelper {

	/**
	 * Selects the branch in every callback: 0 is CalendarFragment, 1 CalendarPickerDialogFragment,
	 * 2 the calendar list screen, 3 InsertJalretoEventTask, 4 ImportDidgahCalendarActivity. The
	 * target must have the type its kind's branch casts to.
	 */
	public final int kind;
	/**
	 * Nothing checks that this matches `kind`, so a mismatched pair fails with a
	 * `ClassCastException` on the first callback that casts it.
	 */
	public final Object target;

	public CalendarCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Copies the loaded calendar's name and color into the edit form, then derives the color's
	 * label and palette index from the stored color.
	 */
	@Override
	public void onCalendarLoaded() {
		switch (kind) {
			case 0: {
				CalendarFragment fragment = (CalendarFragment) target;
				// A detached fragment has no activity, so all form work is skipped and
				// `selectedColor` and `defaultColor` keep their old values.
				if (fragment.getActivity() != null) {
					((EditText) fragment.getActivity().findViewById
							(R.id.fragment_create_calendar__edit_text_calendar_name)).setText(fragment.calendar.name);
					fragment.colorBox.setBackgroundColor(fragment.calendar.color);
					// `selectedColor` must be set before the label and index below, because both
					// read it.
					fragment.selectedColor = fragment.calendar.color;
					TextView colorView = fragment.colorTextView = (TextView) fragment.getActivity().findViewById
							(R.id.fragment_create_calendar__text_view_calendar_color);
					// Color name and palette index of the stored color; unknown colors fall back to the first entry.
					int color = fragment.selectedColor;
					// fragment.getActivity() is checked again here, so this falls back to an empty label
					// instead of calling into a null.
					colorView.setText(fragment.getActivity() == null ? ""
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_orange_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[0]
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_pink_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[1]
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_yellow_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[2]
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_green_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[3]
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_blue_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[4]
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_purple_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[5]
							: color == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_brown_color)
							? fragment.getResources().getStringArray(R.array.calendar_color_names_list)[6]
							: fragment.getResources().getStringArray(R.array.calendar_color_names_list)[0]);
					// The index follows the same order as the label chain: orange 0, pink 1,
					// yellow 2, green 3, blue 4, purple 5, brown 6. A stored color equal to the
					// green resource gives label entry 3 and `defaultColor` 3.
					int selected = fragment.selectedColor;
					int colorIndex;
					// Orange, and a missing activity, both go straight to index 0 without
					// comparing the other colors.
					if (fragment.getActivity() != null && selected != ColorCompat.getColor(fragment.getActivity(), R.color.organizer_orange_color)) {
						if (selected == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_pink_color)) {
							colorIndex = 1;
						} else if (selected == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_yellow_color)) {
							colorIndex = 2;
						} else if (selected == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_green_color)) {
							colorIndex = 3;
						} else if (selected == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_blue_color)) {
							colorIndex = 4;
						} else if (selected == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_purple_color)) {
							colorIndex = 5;
						} else if (selected == ColorCompat.getColor(fragment.getActivity(), R.color.organizer_brown_color)) {
							colorIndex = 6;
						} else {
							colorIndex = 0;
						}
					} else {
						colorIndex = 0;
					}
					// `defaultColor` holds the palette index, not the color value.
					fragment.defaultColor = colorIndex;
				}
				break;
			}
		}
	}

	/**
	 * Leaves the edit screen by pressing back on the host, which must be a `SettingActivity` when
	 * it is not null.
	 */
	@Override
	public void onDeleteSucceeded() {
		switch (kind) {
			case 0: {
				CalendarFragment fragment = (CalendarFragment) target;
				if (fragment.listener != null) {
					((SettingActivity) fragment.listener).onBackPressed();
				}
				break;
			}
		}
	}

	/**
	 * For kind 0, `errorCode` 0 means a failed update and 1 a failed delete; any other code is
	 * ignored.
	 */
	@Override
	public final void onExceptionOccurred(int errorCode, TaskException e) {
		switch (kind) {
			case 0: {
				CalendarFragment fragment = (CalendarFragment) target;
				// The log line reads `fragment.calendar.id`, so the calendar must already be set
				// when an error arrives.
				if (errorCode == 0) {
					Logger2.getInstance().logError("CalendarFragment$mDefaultCalendarAsyncOperationCallback.onExceptionOccurred()", "An error occurred when updating the calendar with ID: " + fragment.calendar.id + ". Exception message is: " + e.getMessage());
					// The error is always logged, but the toast needs an attached activity.
					if (fragment.getActivity() != null) {
						Toast.makeText(fragment.getActivity(), R.string.error_message_update_calendar, Toast.LENGTH_LONG).show();
					}
				} else if (errorCode == 1) {
					Logger2.getInstance().logError("CalendarFragment$mDefaultCalendarAsyncOperationCallback.onExceptionOccurred()", "An error occurred when deleting the calendar with ID: " + fragment.calendar.id + ". Exception message is: " + e.getMessage());
					if (fragment.getActivity() != null) {
						Toast.makeText(fragment.getActivity(), R.string.error_message_delete_calendar, Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			case 1: {
				Logger2.getInstance().logException("CalendarPickerDialog.getWritableCalendars()", e);
				break;
			}
			case 2: {
				Logger2.getInstance().logException("CalendarsManagementFragment.getAllCalendars()", e);
				break;
			}
			// The insert task still runs after the import fails, just as it does from
			// `onOperationStarted`.
			case 3: {
				Logger2.getInstance().logException("DidgahCalendarController.importOccasionsCalendar()", e);
				((InsertJalretoEventTask) target).execute();
				break;
			}
			// Kind 4 and any unlisted kind cast `target` to the import activity and hand the
			// exception to a `DeferredAction` on the UI thread.
			default: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new DeferredAction(14, this, e));
				break;
			}
		}
	}

	/**
	 * Same exit path as a successful delete.
	 */
	@Override
	public void onUpdateSucceeded() {
		switch (kind) {
			case 0: {
				CalendarFragment fragment = (CalendarFragment) target;
				if (fragment.listener != null) {
					((SettingActivity) fragment.listener).onBackPressed();
				}
				break;
			}
		}
	}

	/**
	 * The list replaces the screen's list by reference. Kind 1 goes to the picker dialog, and
	 * every other kind is cast to `CalendarListFragment`.
	 */
	public void updateList(ArrayList list) {
		switch (kind) {
			case 1: {
				CalendarPickerDialogFragment fragment = (CalendarPickerDialogFragment) target;
				fragment.calendars = list;
				// The adapter is told the data changed because only the backing list reference was
				// swapped.
				fragment.adapter.notifyDataSetChanged();
				break;
			}
			default: {
				CalendarListFragment fragment = (CalendarListFragment) target;
				// Only the list screen checks for an attached activity; the picker branch assigns
				// unconditionally.
				if (fragment.getActivity() != null) {
					fragment.calendars = list;
					// A fresh adapter is built on each update, and `setListShown(true)` switches
					// the `ListFragment` from its progress view to the list.
					fragment.setListAdapter(new androidx.appcompat.app.e_2(fragment.getActivity(), list));
					fragment.setListShown(true);
				}
				break;
			}
		}
	}

	/**
	 * `runOnUiThread` runs the update at once when already on the UI thread, otherwise it posts it
	 * there.
	 */
	@Override
	public void onImportStarted() {
		switch (kind) {
			case 4: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new ImportProgressTextUpdater(this, 1));
				break;
			}
		}
	}

	@Override
	public void onCalendarCreated() {
		switch (kind) {
			case 4: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new ImportProgressTextUpdater(this, 0));
				break;
			}
		}

	}

	@Override
	public void onMessageShown(String message, int progress, int allSteps) {
		switch (kind) {
			case 4: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new ImportProgressUpdater(this, progress, allSteps, message));
				break;
			}
		}

	}

	/**
	 * The `code` argument is not read by either branch.
	 */
	@Override
	public void onOperationStarted(int code) {
		switch (kind) {
			case 3: {
				((InsertJalretoEventTask) target).execute();
				break;
			}
			case 4: {
				ImportDidgahCalendarActivity activity = (ImportDidgahCalendarActivity) target;
				WorkManager manager = WorkManager.getInstance(activity);
				// The work statuses are loaded on WorkManager's executor; the get() below blocks
				// this thread until they arrive.
				ListenableFuture<List<WorkInfo>> statusFuture = manager.getWorkInfosForUniqueWork("PeriodicSyncEvents");
				// The periodic sync is enqueued only when no earlier one is still pending or
				// running; a failed lookup still enqueues it.
				schedule: {
					try {
						// A single unfinished entry skips scheduling, while an empty result
						// schedules it.
						for (WorkInfo info : statusFuture.get()) {
							if (!info.getState().isFinished()) {
								break schedule;
							}
						}
					} catch (ExecutionException | InterruptedException ignored) {
					}
					// The sync runs only while a network connection is available.
					Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
					// Every 15 minutes, the minimum WorkManager allows; the flex is the whole
					// interval. A retry waits one minute more on each attempt.
					PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(SyncWorker.class, 15L, TimeUnit.MINUTES)
							.setConstraints(constraints)
							.setBackoffCriteria(BackoffPolicy.LINEAR, 60000L, TimeUnit.MILLISECONDS)
							.build();
					// `KEEP` also leaves an existing unfinished chain in place if one appears
					// between the check above and this call.
					manager.enqueueUniquePeriodicWork("PeriodicSyncEvents", ExistingPeriodicWorkPolicy.KEEP, periodicRequest);
				}
				// Whether or not scheduling happened, the main screen is started and the initial
				// event load is queued before the import activity finishes.
				activity.startActivity(new Intent(activity, MainActivity.class));
				InitialAllEventsWorker.enqueue(activity, CalendarRange.LAST_MONTH, false, false);
				activity.finish();
				break;
			}
		}
	}

}
