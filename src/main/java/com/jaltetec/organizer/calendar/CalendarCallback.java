package com.jaltetec.organizer.calendar;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;

import collections.EmptySetValue;
import collections.SetUtils;
import colors.ColorCompat;
import concurrent.CompletableHandle;
import executor.SerialExecutor;
import future.PendingResult;
import host.QueuedAction;
import app.galrador.Logger2;
import network.NetworkRequestWrapper;
import operations.OperationLauncher;
import scheduling.ScheduleChecks;
import spec.WorkSpecification;
import app.task.TaskException;
import work.Backoff;
import work.Limits;
import work.NetworkKind;
import work.PeriodicPolicy;
import work.PeriodicRequest;
import work.PeriodicRequestBuilder;
import work.RunConstraints;
import work.StatusQuery;
import work.TaskExecutorHolder;
import work.Tracer;
import work.UniquePolicy;
import work.WorkLog;
import workimpl.WorkChain;
import workimpl.WorkManagerHandle;
import workimpl.WorkTask;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;
import com.jaltetec.organizer.sync.SyncWorker;
import com.google.android.gms.internal.measurement.g4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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
	public final Object target;

	public CalendarCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onCalendarReady() {
		switch (kind) {
			case 0: {
				CalendarFragment fragment = (CalendarFragment) target;
				if (fragment.v() != null) {
					((EditText) fragment.v().findViewById
							(R.id.fragment_create_calendar__edit_text_calendar_name)).setText(fragment.calendar.name);
					fragment.colorBox.setBackgroundColor(fragment.calendar.color);
					fragment.selectedColor = fragment.calendar.color;
					TextView colorView = fragment.colorTextView = (TextView) fragment.v().findViewById
							(R.id.fragment_create_calendar__text_view_calendar_color);
					// Color name and palette index of the stored color; unknown colors fall back to the first entry.
					int color = fragment.selectedColor;
					// fragment.v() is checked again here, so this falls back to an empty label
					// instead of calling into a null.
					colorView.setText(fragment.v() == null ? ""
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_orange_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[0]
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_pink_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[1]
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_yellow_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[2]
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_green_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[3]
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_blue_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[4]
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_purple_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[5]
							: color == ColorCompat.getColor(fragment.v(), R.color.organizer_brown_color)
							? fragment.A().getStringArray(R.array.calendar_color_names_list)[6]
							: fragment.A().getStringArray(R.array.calendar_color_names_list)[0]);
					int selected = fragment.selectedColor;
					int colorIndex;
					if (fragment.v() != null && selected != ColorCompat.getColor(fragment.v(), R.color.organizer_orange_color)) {
						if (selected == ColorCompat.getColor(fragment.v(), R.color.organizer_pink_color)) {
							colorIndex = 1;
						} else if (selected == ColorCompat.getColor(fragment.v(), R.color.organizer_yellow_color)) {
							colorIndex = 2;
						} else if (selected == ColorCompat.getColor(fragment.v(), R.color.organizer_green_color)) {
							colorIndex = 3;
						} else if (selected == ColorCompat.getColor(fragment.v(), R.color.organizer_blue_color)) {
							colorIndex = 4;
						} else if (selected == ColorCompat.getColor(fragment.v(), R.color.organizer_purple_color)) {
							colorIndex = 5;
						} else if (selected == ColorCompat.getColor(fragment.v(), R.color.organizer_brown_color)) {
							colorIndex = 6;
						} else {
							colorIndex = 0;
						}
					} else {
						colorIndex = 0;
					}
					// The index matches the position in calendar_color_names_list, e.g. a purple
					// calendar gets 5.
					fragment.defaultColor = colorIndex;
				}
				break;
			}
		}
	}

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

	@Override
	public final void onExceptionOccurred(int errorCode, TaskException e) {
		switch (kind) {
			case 0: {
				CalendarFragment fragment = (CalendarFragment) target;
				// Code 0 is an update failure and 1 a delete failure; any other code is neither
				// logged nor shown for this kind.
				if (errorCode == 0) {
					Logger2.getInstance().logError("CalendarFragment$mDefaultCalendarAsyncOperationCallback.onExceptionOccurred()", "An error occurred when updating the calendar with ID: " + fragment.calendar.id + ". Exception message is: " + e.getMessage());
					if (fragment.v() != null) {
						Toast.makeText(fragment.v(), R.string.error_message_update_calendar, Toast.LENGTH_LONG).show();
					}
				} else if (errorCode == 1) {
					Logger2.getInstance().logError("CalendarFragment$mDefaultCalendarAsyncOperationCallback.onExceptionOccurred()", "An error occurred when deleting the calendar with ID: " + fragment.calendar.id + ". Exception message is: " + e.getMessage());
					if (fragment.v() != null) {
						Toast.makeText(fragment.v(), R.string.error_message_delete_calendar, Toast.LENGTH_LONG).show();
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
			case 3: {
				Logger2.getInstance().logException("DidgahCalendarController.importOccasionsCalendar()", e);
				((InsertJalretoEventTask) target).onFinished();
				break;
			}
			default: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new QueuedAction(14, this, e));
				break;
			}
		}
	}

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
	 * Kind 1 replaces the picker's list outright; all other kinds go to CalendarListFragment,
	 * which drops the list when fragment.v() is null.
	 */
	public void updateList(ArrayList list) {
		switch (kind) {
			case 1: {
				CalendarPickerDialogFragment fragment = (CalendarPickerDialogFragment) target;
				fragment.calendars = list;
				fragment.adapter.e();
				break;
			}
			default: {
				CalendarListFragment fragment = (CalendarListFragment) target;
				if (fragment.v() != null) {
					fragment.calendars = list;
					fragment.v0(new androidx.appcompat.app.e_2(fragment.v(), list));
					fragment.w0(true, true);
				}
				break;
			}
		}
	}

	@Override
	public void onImportStarted() {
		switch (kind) {
			case 4: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new ImportStepRunnable(this, 1));
				break;
			}
		}
	}

	@Override
	public void onImportCompleted() {
		switch (kind) {
			case 4: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new ImportStepRunnable(this, 0));
				break;
			}
		}

	}

	@Override
	public void onMessageShown(String message, int progress, int allSteps) {
		switch (kind) {
			case 4: {
				((ImportDidgahCalendarActivity) target).runOnUiThread(new ImportProgressRunnable(this, progress, allSteps, message));
				break;
			}
		}

	}

	@Override
	public void onOperationStarted(int code) {
		switch (kind) {
			case 3: {
				((InsertJalretoEventTask) target).onFinished();
				break;
			}
			case 4: {
				ImportDidgahCalendarActivity activity = (ImportDidgahCalendarActivity) target;
				WorkManagerHandle manager = WorkManagerHandle.getInstance(activity);
				WorkDatabase workDatabase = manager.workDatabase;
				TaskExecutorHolder taskExecutor = manager.taskExecutor;
				StatusQuery statusQuery = new StatusQuery(14);
				SerialExecutor serialExecutor = (SerialExecutor) taskExecutor.serialTaskExecutor;
				// The work statuses are loaded on WorkManager's serial executor; the get() below
				// blocks this thread until they arrive.
				PendingResult statusFuture = g4.l(serialExecutor, "loadStatusFuture", new WorkTask(4, statusQuery, workDatabase));
				// The periodic sync is enqueued only when the loaded statuses call for it; a failed lookup still enqueues it.
				schedule: {
					try {
						if (!ScheduleChecks.shouldSchedule((List) ((CompletableHandle) statusFuture).delegate.get())) {
							break schedule;
						}
					} catch (ExecutionException | InterruptedException ignored) {
					}
					Object defaultRequest = NetworkRequestWrapper.NONE;
					NetworkKind notRequired = NetworkKind.NOT_REQUIRED;
					LinkedHashSet set = new LinkedHashSet<>();
					NetworkKind networkType = NetworkKind.CONNECTED;
					NetworkRequestWrapper networkRequest = new NetworkRequestWrapper(null);
					// Below API 24 the shared empty-set value is used instead of converting the
					// set.
					Set triggers = Build.VERSION.SDK_INT >= 24 ? SetUtils.toSet(set) : EmptySetValue.INSTANCE;
					// The periodic sync runs only with a connected network.
					RunConstraints constraints = new RunConstraints(networkRequest, networkType, false, false, false, false, -1L, -1L, triggers);
					TimeUnit unit = TimeUnit.MINUTES;
					PeriodicRequestBuilder builder = new PeriodicRequestBuilder(1, SyncWorker.class);
					WorkSpecification spec = builder.spec;
					// Worked numbers: 15 minutes is 900000 ms, exactly the minimum, so the
					// interval stays 900000 and no interval warning is logged.
					long flex = unit.toMillis(15L);
					String tag = WorkSpecification.TAG;
					long interval = 900000L;
					if (flex < 900000L) {
						WorkLog.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
					}
					if (flex >= 900000L) {
						interval = flex;
					}
					if (flex < 900000L) {
						flex = 900000L;
					}
					if (interval < 900000L) {
						WorkLog.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
					}
					spec.intervalDuration = interval < 900000L ? 900000L : interval;
					if (flex < 300000L) {
						WorkLog.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
					}
					if (flex > spec.intervalDuration) {
						WorkLog.get().warning(tag, "Flex duration greater than interval duration; Changed to " + interval);
					}
					// The flex is kept within 300000 ms and the interval; here it ends up at
					// 900000, the whole interval.
					spec.flexDuration = Limits.coerceIn(flex, 300000L, spec.intervalDuration);
					builder.spec.constraints = constraints;
					Backoff backoff = Backoff.LINEAR;
					TimeUnit delayUnit = TimeUnit.MILLISECONDS;
					builder.backoffCriteriaSet = true;
					WorkSpecification backoffSpec = builder.spec;
					backoffSpec.backoffPolicy = backoff;
					// The unit is already milliseconds, so the delay is 60000 ms, one minute,
					// inside the 10000 to 18000000 ms range and left as it is.
					long delay = delayUnit.toMillis(60000L);
					if (delay > 18000000L) {
						WorkLog.get().warning(tag, "Backoff delay duration exceeds maximum value");
					}
					if (delay < 10000L) {
						WorkLog.get().warning(tag, "Backoff delay duration less than minimum value");
					}
					backoffSpec.backoffDelay = Limits.coerceIn(delay, 10000L, 18000000L);
					PeriodicRequest periodicRequest = (PeriodicRequest) builder.build();
					WorkManagerHandle enqueueManager = WorkManagerHandle.getInstance(activity);
					if (PeriodicPolicy.KEEP == PeriodicPolicy.UPDATE) {
						Tracer tracer = enqueueManager.configuration.tracer;
						String label = "enqueueUniquePeriodic_".concat("PeriodicSyncEvents");
						SerialExecutor enqueueExecutor = (SerialExecutor) enqueueManager.taskExecutor.serialTaskExecutor;
						OperationLauncher.launch(tracer, label, enqueueExecutor, new WorkTask(0, enqueueManager, periodicRequest));
					} else {
						UniquePolicy policy = UniquePolicy.KEEP;
						List requests = Collections.singletonList(periodicRequest);
						// The request is enqueued under the unique name PeriodicSyncEvents with
						// the KEEP policy.
						new WorkChain(enqueueManager, "PeriodicSyncEvents", policy, requests, 0).enqueue();
					}
				}
				// This runs whether or not the sync was scheduled: the main screen opens, the last
				// month of events is fetched, and the import activity closes last.
				activity.startActivity(new Intent(activity, MainActivity.class));
				InitialAllEventsWorker.enqueue(activity, EventRange.LAST_MONTH, false, false);
				activity.finish();
				break;
			}
		}
	}

}
