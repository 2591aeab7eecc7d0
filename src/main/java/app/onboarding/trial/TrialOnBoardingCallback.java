/*
 * Receives configuration, standard-version and trial-registration results for several screens and
 * routes each result to its owner by callbackType, deferring to ConfigurationCallbackWrapper for
 * combinations it does not handle. onConfigurationFetched stores the configuration on the owner.
 * For an event detail owner it also checks access and starts one of several event loads, each
 * reporting through the fragment's EventOperationCallback. onExceptionOccurred turns failures into
 * logging, toasts or the owner's error handler. onStandardRequestSent and onUserTrialRegistered
 * show success feedback, and a registered trial is written to the account's module data before a
 * restart dialog appears. The owner is held as Object and cast on every call, so each method
 * depends on the type fixed at construction.
 */
package app.onboarding.trial;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.R;
import auth.LogHelper;
import account.SubscriptionType;
import configuration.ConfigurationData;
import config.ClientConfig;
import com.jaltetec.didgah.common.configuration.Command;
import app.dialog.AlertDialogFragment;
import app.dialog.AlertDialogListener;
import app.error.ExceptionHandler;
import app.event.attendee.AttendeeStatus;
import app.event.attendee.EventOperationCallback;
import app.jalreto.Jalreto;
import app.jalreto.JalretoActionTask;
import app.jalreto.JalretoTask;
import app.jalreto.EventType;
import app.jalreto.GetEventCompleteInfoTask;
import json.JsonDeserializer;
import app.galrador.Logger2;
import app.organizer.navigation.AccessType;
import app.task.TaskException;
import util.ContextUtils;
import com.google.android.material.snackbar.Snackbar;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.account.AvailableMobileModulesHolder;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.ConfigurationCallbackWrapper;
import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingFragment;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.version.AppVersion;
import com.jaltetec.didgah.taskmanagerreference.OrganizerReference;
import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment;
import com.jaltetec.organizer.calendar.CalendarDataLoader;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import java.util.HashMap;

/**
 * One callback is shared by several screens, and callbackType fixes the owner's type: 0
 * TrialOnBoardingFragment, 1 CreateOrUpdateAgendaFragment, 2 FragmentActivity, 3
 * DidgahEventDetailFragment, 4 BaseActivity, 5 CreateJalretoDetailFragment. A mismatched owner
 * throws ClassCastException. onExceptionOccurred treats every unlisted type as 5.
 */
public final class TrialOnBoardingCallback extends ConfigurationCallbackWrapper {

    /**
     * Selects the branch in every override; the class comment lists which owner type each value
     * requires.
     */
    public final int callbackType;
    /**
     * Several branches check getActivity() before touching the UI, because a result can arrive
     * after a fragment has been detached.
     */
    public final Object owner;

    public TrialOnBoardingCallback(int callbackType, Object owner) {
        this.callbackType = callbackType;
        this.owner = owner;
    }

    @Override
    public void onConfigurationFetched(int requestCode, Configuration configuration) {
        switch (callbackType) {
            case 1:
                // A null configuration leaves the fragment's previous value untouched.
                if (configuration != null) {
                    ((CreateOrUpdateAgendaFragment) owner).configuration = configuration;
                }
                return;
            case 3:
                final DidgahEventDetailFragment didgahMeetingDetailFragment = (DidgahEventDetailFragment) owner;
                // A detached fragment receives nothing, not even the stored configuration.
                if (didgahMeetingDetailFragment.getActivity() == null) {
                    return;
                }
                // The cast requires the delivered configuration to be a ConfigurationData or null.
                // It is stored before loadAccessResults runs and before the access check below
                // reads it.
                didgahMeetingDetailFragment.mConfigurationData = (ConfigurationData) configuration;
                didgahMeetingDetailFragment.loadAccessResults();
                final EventOperationCallback callback = didgahMeetingDetailFragment.mUpdateEventOperationCallback;
                if (didgahMeetingDetailFragment.getActivity() != null) {
                    // Access to ViewMeetingDetails is checked against the application's
                    // subscription type only when mFromDidgah is set. A null configuration counts
                    // as denied, and a denial ends the load with no task started.
                    boolean rotated = didgahMeetingDetailFragment.mFromDidgah;
                    if (rotated) {
                        BaseActivity owner1 = (BaseActivity) didgahMeetingDetailFragment.getActivity();
                        ConfigurationData configuration1 = didgahMeetingDetailFragment.mConfigurationData;
                        AppVersion appVersion = AppVersion.ORGANIZER;
                        Command requestFeature = Command.ViewMeetingDetails;
                        boolean accessGranted;
                        if (configuration1 == null) {
                            accessGranted = false;
                        } else {
                            accessGranted = owner1.handleAccessResultWithCommand(
                                configuration1.checkSubscriptionType(appVersion,
                                    ((BaseApplication) owner1.getApplication()).subscriptionType,
                                    requestFeature),
                                requestFeature,
                                null);
                        }
                        if (!accessGranted) {
                            return;
                        }
                    }

                    // Exactly one load path runs, in this priority: an alert id, then an organizer
                    // reference, then the recurrence view, then the event the fragment already
                    // holds.
                    if (!TextUtils.isEmpty(didgahMeetingDetailFragment.mAlertId)) {
                        // A fresh event replaces whatever mJalreto held, and JalretoActionTask
                        // receives the alert GUID and the value 2.
                        didgahMeetingDetailFragment.mJalreto = new Jalreto();
                        Application application = didgahMeetingDetailFragment.getActivity().getApplication();
                        String alertGuid = didgahMeetingDetailFragment.mAlertId;
                        if (!(callback instanceof EventOperationCallback)) {
                            callback.onExceptionOccurred(3,
                                new TaskException("Callback must be JalretoAsyncOperationCallback", -1));
                        }
                        new JalretoActionTask(didgahMeetingDetailFragment.mJalreto,
                            application,
                            application,
                            callback,
                            alertGuid,
                            2).startSession();
                    } else if (didgahMeetingDetailFragment.mOrganizerReference != null) {
                        OrganizerReference meetingReference = didgahMeetingDetailFragment.mOrganizerReference;
                        // A placeholder event is built from the reference and passed to
                        // JalretoTask.
                        Jalreto jalreto = getJalreto(meetingReference);
                        // The placeholder is stored on the fragment as well as passed to the task,
                        // so both refer to the same object.
                        didgahMeetingDetailFragment.mJalreto = jalreto;
                        Application application = didgahMeetingDetailFragment.getActivity().getApplication();
                        if (!(callback instanceof EventOperationCallback)) {
                            callback.onExceptionOccurred(3,
                                new TaskException("Callback must be JalretoAsyncOperationCallback", -1));
                        }
                        new JalretoTask(jalreto, application, application, callback).startSession();
                    } else if (didgahMeetingDetailFragment.mShowRecurrence) {
                        Jalreto jalreto = didgahMeetingDetailFragment.mJalreto;
                        Application application = didgahMeetingDetailFragment.getActivity().getApplication();
                        // isExpired holds the result of existsInDatabase. A remote fetch runs when
                        // the event is not stored or its syncDataFlag is set, and that flag is
                        // passed along. Otherwise the stored copy is loaded and reported as
                        // success through onToggled(3, true).
                        boolean isExpired = jalreto.existsInDatabase(application);
                        if (!isExpired || jalreto.syncDataFlag) {
                            new GetEventCompleteInfoTask(jalreto,
                                application,
                                isExpired,
                                application,
                                callback).startSession();
                        } else {
                            try {
                                jalreto.loadFromDatabase(application);
                                callback.onToggled(3, true);
                            } catch (Exception e) {
                                // A failed local load is reported with the same request code 3
                                // used for success, wrapped with the code -1.
                                callback.onExceptionOccurred(3, new TaskException(e, -1));
                            }
                        }
                    } else {
                        Jalreto jalreto = didgahMeetingDetailFragment.mJalreto;
                        Application application = didgahMeetingDetailFragment.getActivity().getApplication();

                        // The event must already be set, since its id, start and end identify
                        // what to fetch.
                        jalreto.startAsync(3,
                            application,
                            callback,
                            didgahMeetingDetailFragment.mJalreto.id,
                            didgahMeetingDetailFragment.mJalreto.startTime,
                            didgahMeetingDetailFragment.mJalreto.endTime);
                    }
                }
                return;
            case 5:
                final CreateJalretoDetailFragment meetingDetailFragment = (CreateJalretoDetailFragment) owner;
                // As in case 1, a null configuration keeps the stored one. The calendar list still
                // loads whenever the fragment is attached, even if no configuration arrived.
                if (configuration != null) {
                    meetingDetailFragment.configuration = configuration;
                }
                if (meetingDetailFragment.getActivity() != null) {
                    FragmentActivity activity = meetingDetailFragment.getActivity();
                    CalendarDataLoader getCalendarsListTask = new CalendarDataLoader(activity,
                        activity,
                        meetingDetailFragment.startDateListener,
                        2);
                    getCalendarsListTask.startSession();
                }
                return;
            default:
                // Owner types 0, 2 and 4 get no configuration handling here and use the wrapper's
                // default.
                super.onConfigurationFetched(requestCode, configuration);
        }
    }

    @NonNull
    private Jalreto getJalreto(OrganizerReference meetingReference1) {
        Jalreto jalreto = new Jalreto(0);
        jalreto.attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_NONE;
        jalreto.syncDataFlag = false;
        jalreto.encGuid = meetingReference1.jalretoGuid;
        jalreto.recurrenceGuid = meetingReference1.recurrenceGuid;
        String dateValue = meetingReference1.startTime;
        jalreto.startTime = ContextUtils.parseDate(dateValue, "Jalreto.Jalreto().startTime");
        EventType eventType = EventType.get(meetingReference1.type);
        jalreto.type = eventType;
        // AccessType.instance is created with the value 5 on first use and reused afterwards.
        if (AccessType.instance == null) {
            AccessType.instance = new AccessType(5);
        }
        jalreto.accessRights = AccessType.instance.getEndpoints(eventType);
        return jalreto;
    }

    @Override
    public final void onExceptionOccurred(int requestCode, TaskException exception) {
        switch (callbackType) {
            case 0:
                // Trial onboarding failures are logged under the standard-version request label
                // and shown as a short toast only if the fragment is still attached.
                Logger2.getInstance()
                    .logException("TrialOnBoardingFragment.sendStandardVersionRequest()", exception);

                final TrialOnBoardingFragment trialOnBoardingFragment = (TrialOnBoardingFragment) owner;

                if (trialOnBoardingFragment.getActivity() != null) {
                    Toast.makeText(trialOnBoardingFragment.getActivity(),
                        R.string.light_version_request_fail,
                        Toast.LENGTH_SHORT).show();
                }

                return;
            case 1:
                CreateOrUpdateAgendaFragment agendaFragment = (CreateOrUpdateAgendaFragment) owner;
                // The activity is passed as getActivity() returns it, without the attachment check
                // used in case 0.
                agendaFragment.helper.handle(agendaFragment.getActivity(),
                    exception,
                    "CreateOrUpdateAgendaFragment.getConfiguration()");
                return;
            case 2:
                // Here the owner is the activity itself, so the toast needs no attachment check.
                Logger2.getInstance()
                    .logException("AsyncOperationException.sendStandardVersionRequest()", exception);
                final FragmentActivity activity2 = (FragmentActivity) owner;
                Toast.makeText(activity2, R.string.light_version_request_fail, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) owner;
                didgahEventDetailFragment.mPool.handle(didgahEventDetailFragment.getActivity(),
                    exception,
                    "DidgahEventDetailFragmentgetConfiguration().onExceptionOccurred");
                return;
            case 4:
                BaseActivity baseActivity = (BaseActivity) owner;
                // The trial_expired analytics event is logged only when the server error carries
                // the reference software GUID compared here and reference code 39. Every case-4
                // error, matched or not, then goes to a new ExceptionHandler.
                if (exception.serverError != null && ContextUtils.isEqual(exception.serverError.referenceSoftwareGuid,
                    "00000000-0000-0000-0000-000000000000")) {
                    if (exception.serverError.referenceCode == 39) {
                        baseActivity.logAnalyticsEvent("trial_expired", null);
                    }
                }
                new ExceptionHandler().handle(baseActivity,
                    exception,
                    "BaseActivityregisterUserTrialCallback().onExceptionOccurred");
                return;
            default:
                CreateJalretoDetailFragment jalretoDetailFragment = (CreateJalretoDetailFragment) owner;
                jalretoDetailFragment.objectPool.handle(jalretoDetailFragment.getActivity(),
                    exception,
                    "CreateJalretoDetailFragment.getConfiguration()");
        }
    }

    @Override
    public void onStandardRequestSent(int requestCode) {
        switch (callbackType) {
            case 0:
                // A successful standard request shows a toast and opens the main activity, but
                // only while the fragment is attached; a detached fragment gets neither.
                TrialOnBoardingFragment trialOnBoardingFragment = (TrialOnBoardingFragment) owner;

                if (trialOnBoardingFragment.getActivity() != null) {
                    Toast.makeText(trialOnBoardingFragment.getActivity(),
                        R.string.light_version_request_successful,
                        Toast.LENGTH_SHORT).show();
                    trialOnBoardingFragment.openMainActivity();
                }
                return;
            case 2:
                // For an activity owner only the toast is shown, and nothing is opened.
                FragmentActivity activity = (FragmentActivity) owner;
                Toast.makeText(activity,
                    R.string.light_version_request_successful,
                    Toast.LENGTH_SHORT).show();

                return;
            default:
                super.onStandardRequestSent(requestCode);
        }
    }

    @Override
    public void onUserTrialRegistered(int requestCode, boolean success) {
        // Only owner type 4 handles trial registration; every other type defers to the wrapper.
        switch (callbackType) {
            case 4:
                if (success) {
                    BaseActivity context = (BaseActivity) owner;
                    context.logAnalyticsEvent("register_trial", null);
                    // The application's ClientConfig is the key under which STANDARD is recorded
                    // in the account's module map.
                    ClientConfig oldModule = ((BaseApplication) context.getApplication()).getConfig();
                    SubscriptionType newModule = SubscriptionType.STANDARD;
                    String accountName = LogHelper.getAccountName(context);
                    // The account update is skipped when no account name is found, when the
                    // account has no availableModules data, or when that data does not parse. The
                    // in-memory subscription type below is set on every success, so the saved and
                    // in-memory values can differ.
                    if (!TextUtils.isEmpty(accountName)) {
                        Account account = new Account(accountName, "ir.jaltetec.didgah");

                        String strAvailableModules = AccountManager.get(context)
                            .getUserData(account, "availableModules");
                        if (!TextUtils.isEmpty(strAvailableModules)) {
                            AvailableMobileModulesHolder modules = (AvailableMobileModulesHolder) new JsonDeserializer()
                                .fromJson(AvailableMobileModulesHolder.class, strAvailableModules);

                            if (modules != null) {
                                // A map missing from the stored JSON is created so the entry can
                                // be added, and an existing entry with an equal ClientConfig key
                                // is replaced.
                                if (modules.subscriptionTypes == null) {
                                    modules.subscriptionTypes = new HashMap<>();
                                }
                                modules.subscriptionTypes.put(oldModule, newModule);

                                // The updated holder is serialized and written back under the same
                                // user-data key.
                                AccountManager.get(context)
                                    .setUserData(account,
                                        "availableModules",
                                        new JsonDeserializer().toJson(modules));
                            }
                        }
                    }

                    ((BaseApplication) context.getApplication()).subscriptionType = newModule;

                    // The confirmation dialog offers a restart through the activity's
                    // trialCompleteCallback, while the return button has no listener attached.
                    AlertDialogListener listenerRestartNow = context.trialCompleteCallback;
                    AlertDialogFragment frag = new AlertDialogFragment();
                    frag.message = context.getString(R.string.dialog__register_trial_complete);
                    frag.dialogType = 0;
                    frag.positiveButtonTitle = context.getString(R.string.dialog__positive_button_title_restart_now);
                    frag.positiveButtonListener = listenerRestartNow;
                    frag.negativeButtonTitle = context.getString(R.string.dialog__negative_button_title_return);
                    frag.negativeButtonListener = null;
                    frag.show(context.getSupportFragmentManager(), "tag_dialog_register_trial_complete");

                } else {
                    // A failure is shown as a long Snackbar on the activity's content view, and no
                    // account data or subscription type is changed.
                    View rootView = ((BaseActivity) owner).findViewById(android.R.id.content);
                    int messageResId = R.string.trial_register_failed;

                    Snackbar.make(rootView, messageResId, Snackbar.LENGTH_LONG).show();
                }
                return;
            default:
                super.onUserTrialRegistered(requestCode, success);
        }
    }
}
