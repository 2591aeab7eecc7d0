/*
 * Runs three kinds of request through the NetworkHandler lifecycle. h() picks the endpoint and the
 * ApiClient call by kind, onResult applies the success for that kind, and i() routes the failure
 * for that kind. Kind 0 acts for another handler that is waiting after a clear-cache response.
 * Kind 1 stores fetched signatures and notifies a listener. Every other kind marks an output and
 * its attachments as published in the database and updates the calling screen. Each branch casts
 * payload without checking, so the payload must match the kind.
 */
package app.net;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.agenda.ui.EventDetailState;
import app.agenda.ui.PublishCallback;
import app.attachment.Attachment;
import json.JsonDeserializer;
import app.listeners.OrganizerDatabaseHelper;
import app.galrador.Logger2;
import app.output.PublishOutputTask;
import app.output.OutputItem;
import app.task.TaskException;
import util.ContextUtils;

import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.signature.model.SignatureModel;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.output.model.OutputModel;
import com.jaltetec.organizer.output.model.UpdateOutputJalretoModel;

import provider.ContentContract;
import signing.SignatureListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serving three requests chosen by kind. 0 clears the session abandon flag for the
 * NetworkHandler in payload. 1 fetches signature configuration for the Application in payload. Any
 * other value publishes an output for the PublishOutputTask in payload.
 */
public final class NetworkHandlerAsync extends NetworkHandler {
    /**
     * Selects the branch in h(), onResult and i(). Only 0 and 1 are special; every other value
     * means publish.
     */
    public final int kind;
    public final Object payload;
    /**
     * Set only by the Application constructor, yet read by kind 1 on both success and failure. A
     * kind 1 handler built with the other constructor therefore has no listener.
     */
    public SignatureListener signatureListener;
    public int sessionId;

    /**
     * Always builds kind 1, with the Application as payload; the signatures go to the listener
     * under sessionId.
     */
    public NetworkHandlerAsync(Application application, SignatureListener signatureListener, int sessionId) {
        super(application);
        this.kind = 1;
        this.payload = application;
        this.signatureListener = signatureListener;
        this.sessionId = sessionId;
    }

    /**
     * Leaves signatureListener and sessionId unset. For kind 0 the payload must be a
     * NetworkHandler, and for kinds other than 0 and 1 it must be a PublishOutputTask.
     */
    public NetworkHandlerAsync(int n, Context context, Object object) {
        super(context);
        this.kind = n;
        this.payload = object;
    }

    @Override
    public final void onResult(Object result) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                Context context = (Context) this.p_3;
                NetworkHandler handler = (NetworkHandler) payload;
                // Once the flag is cleared, the app restarts from its start intent if the waiting
                // handler asks for that. Otherwise the waiting handler's own request is sent again
                // through its h().
                if (handler.restartOnSessionReset) {
                    context.startActivity(ContextUtils.getStartIntent(context));
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    handler.h();
                }
                return;
            }
            case 1: {
                ClientCachedDataModel clientCachedDataModel = (ClientCachedDataModel) result;
                ClientCachedData clientCachedData = Signature.getClientCachedData(clientCachedDataModel);
                Application application = (Application) payload;
                // Data goes through a JSON tree round trip to become a SignatureModel array. When
                // Data is null, null is passed to saveSignatures.
                SignatureModel[] signatureModelArray = clientCachedDataModel.Data != null
                        ? (SignatureModel[]) new JsonDeserializer().fromTree(SignatureModel[].class,
                                new JsonDeserializer().toTree(clientCachedDataModel.Data))
                        : null;
                ContentContract.saveSignatures(application, signatureModelArray);
                ContentContract.putString(application, "header_key_signatures", clientCachedData.header);
                // The listener receives the list from getClientCachedData, not the array saved
                // above.
                signatureListener.onSignaturesFetched(sessionId, (java.util.List) clientCachedData.data);
                return;
            }
            default: {
                String response = (String) result;
                PublishOutputTask publishOutputTask = (PublishOutputTask) payload;
                OutputItem outputItem = (OutputItem) publishOutputTask.output;
                Application application = publishOutputTask.application;
                ArrayList outputModels = (ArrayList) publishOutputTask.outputModels;
                // Only the first output model's guid is used, so outputModels must not be empty.
                String guid = ((OutputModel) outputModels.get(0)).Guid;
                int updatedRows;
                // updatedRows is 0 without an Application and -1 when the response gives no new
                // guid. Only exactly one updated row marks the item as published.
                setPublished: {
                    if (application == null) {
                        updatedRows = 0;
                    } else {
                        ContentValues values = new ContentValues();
                        SQLiteOpenHelper helper;
                        // With a 32-character guid, the response is read as a JSON object keyed by
                        // that guid, and the value found replaces the stored guid. Any other guid,
                        // for example a 36-character one with dashes, only sets published.
                        if (guid != null && guid.length() == 32) {
                            updatedRows = -1;
                            String encGuid;
                            try {
                                encGuid = new JSONObject(response).getString(guid);
                            } catch (JSONException jSONException) {
                                Logger2.getInstance().logInfo("Output.setPublished()", "Failed to convert to json Object: " + response);
                                // Leaves the labelled block with updatedRows still -1, so the item
                                // stays unpublished.
                                break setPublished;
                            }
                            if (TextUtils.isEmpty(encGuid)) {
                                Logger2.getInstance().logInfo("Output.setPublished()", "Failed to convert to json Object. encGuid is null: " + response);
                            } else {
                                Logger2.getInstance().logInfo("Output.setPublished()", "Converted encGuid is: " + encGuid);
                                values.put("guid", encGuid);
                                helper = OrganizerDatabaseHelper.getInstance(application);
                                values.put("published", Boolean.TRUE);
                                updatedRows = helper.getWritableDatabase()
                                        .update("outputs", values, "_id = ?", new String[]{Long.toString(outputItem.id)});
                            }
                        } else {
                            helper = OrganizerDatabaseHelper.getInstance(application);
                            values.put("published", Boolean.TRUE);
                            updatedRows = helper.getWritableDatabase()
                                    .update("outputs", values, "_id = ?", new String[]{Long.toString(outputItem.id)});
                        }
                    }
                }
                if (updatedRows == 1) {
                    outputItem.published = true;
                }
                // This success log and the attachment updates below run whatever updatedRows
                // turned out to be.
                Logger2.getInstance().logInfo("Output.publish().$onResponse()", "Output published successfully.");
                ArrayList attachments = outputItem.attachments;
                if (attachments != null) {
                    for (Object item : attachments) {
                        Attachment attachment = (Attachment) item;
                        boolean uploaded;
                        if (application == null) {
                            uploaded = false;
                        } else {
                            // Each attachment row is flagged as uploaded by its rowId, and the
                            // in-memory flag is set only if exactly one row changed. Without an
                            // Application nothing is written and the attachment object is left as
                            // it was.
                            SQLiteDatabase writableDatabase = OrganizerDatabaseHelper.getInstance(application).getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("uploaded", Integer.valueOf(1));
                            uploaded = writableDatabase.update("attachments", values, "_id = ?",
                                    new String[]{Long.toString(attachment.rowId)}) == 1;
                            attachment.uploaded = uploaded;
                        }
                        if (!uploaded) {
                            Logger2.getInstance().logWarning("Output.publish().$onResponse()", "Cannot set attachment uploaded: " + attachment);
                        }
                    }
                }
                PublishCallback publishCallback = (PublishCallback) publishOutputTask.callback;
                // The screen updates use the callback's child item, which is read separately from
                // outputItem. The dimming therefore depends on child.published.
                OutputItem child = publishCallback.child;
                EventDetailState eventDetailState = publishCallback.presenter.state;
                Fragment fragment = eventDetailState.fragment;
                // UI updates run only while fragment.getActivity() still returns a context.
                if (fragment.getActivity() != null) {
                    if (child.published) {
                        publishCallback.imageView.setAlpha(0.54f);
                    }
                    ArrayList childAttachments = child.attachments;
                    if (childAttachments != null) {
                        // Move the published attachments from the files directory into the cache directory.
                        for (Object item : childAttachments) {
                            Attachment attachment = (Attachment) item;
                            Context context = fragment.getActivity();
                            File filesDir = context == null ? null : context.getExternalFilesDir(null);
                            // getActivity() is read again for each file, and renameTo's result is
                            // ignored. A file that cannot be moved stays in the files directory
                            // with no log.
                            File file = new File(filesDir, attachment.fileName);
                            if (file.exists()) {
                                Context context1 = fragment.getActivity();
                                File cacheDir = context1 == null ? null : context1.getExternalCacheDir();
                                file.renameTo(new File(cacheDir, attachment.fileName));
                            }
                        }
                    }
                    Dialog dialog = eventDetailState.dialog;
                    if (dialog != null) {
                        try {
                            dialog.hide();
                        } catch (Exception exception) {}
                    }
                }
                return;
            }
        }
    }

    /**
     * Passes this object as both listener arguments. Kind 1 and publishing get their ApiClient
     * from the payload's Application, while kind 0 uses the context.
     */
    @Override
    public final void h() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                String url = ServerConfig.mobileBaseUrl + "/mobile/authentication/ClearSessionAbandonFlag";
                ApiClient.getInstance((Context) this.p_3).runCallback(url, this, this);
                return;
            }
            case 1: {
                String url = ServerConfig.configurationBaseUrl + "/configuration/configuration/signature";
                ApiClient.getInstance((Application) payload).requestObject(url, ClientCachedDataModel.class, this, this);
                return;
            }
            default: {
                String url = ServerConfig.jalretoBaseUrl + "/Jalreto/Jalreto/UpdateOrInitOutput";
                PublishOutputTask publishOutputTask = (PublishOutputTask) payload;
                ApiClient.getInstance(publishOutputTask.application)
                        .updateMemberStatus(url, (UpdateOutputJalretoModel) publishOutputTask.requestModel, this, this);
                return;
            }
        }
    }

    @Override
    public final void i(Exception exception) {
        switch (this.kind) {
            case 0: {
                // The exception is forwarded straight to the waiting handler's i(), which skips
                // that handler's onFailure and therefore its progress hiding.
                Logger2.getInstance().logWarning("NetworkHandlerAsync.clearSessionAbandonFlag()", "Failed to clear session abandon flag.");
                ((NetworkHandler) this.payload).i(exception);
                return;
            }
            case 1: {
                // Wraps the error in a TaskException with code -1 and reports it under the same
                // sessionId as the success path.
                signatureListener.onExceptionOccurred(sessionId, new TaskException(exception, -1));
                return;
            }
            default: {
                Logger2.getInstance().logInfo("Output.publish().$onResponse()", "Output published failed. " + Log.getStackTraceString(exception));
                PublishCallback publishCallback = (PublishCallback) ((PublishOutputTask) this.payload).callback;
                // A publish failure always reaches the callback with code 3, whatever the
                // exception was.
                publishCallback.onExceptionOccurred(3, new TaskException(exception, -1));
                return;
            }
        }
    }
}
