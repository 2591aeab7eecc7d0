/*
 * Runs one server request chosen by kind and hands the response to a callback whose type the same
 * kind fixes. h() joins a fixed path to a ServerConfig base URL and queues the request through
 * ApiClient, passing this loader twice; onResult then casts the response to the class h named for
 * that kind, and i reports failures. Kind 0 passes the holidays on under the key HolidayHelper
 * reads, kinds 1 and 2 fill a CreateJalretoDetailFragment, with kind 2 starting a kind 1 load,
 * kind 3 builds a SelectCategoryFragment's tree, and other kinds post HTML to a CKEditorViewModel.
 * A loader holds only its three final fields, so target, callback and response types must agree
 * across all three methods.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import zenrevia.JalretoCallback;
import app.jalreto.category.CategoryChildNode;
import app.jalreto.category.CategoryItem;
import app.jalreto.category.CategoryVisibility;
import app.jalreto.category.PrivateCategorySection;
import app.jalreto.category.PublicCategorySection;
import app.jalreto.category.UntitledSection;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.model.OccasionModel;
import com.jaltetec.organizer.jalreto.category.SelectCategoryFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;
import com.jaltetec.organizer.jalreto.model.CategoryModel;
import com.jaltetec.organizer.jalreto.model.JalretoTypeModel;
import com.jaltetec.organizer.jalreto.model.LocationModel;
import constants.AppConstants;
import app.gms.connection.TypefaceBuilder;
import app.ckeditor.web.CKEditorCallback;
import app.ckeditor.web.CKEditorViewModel;
import app.ckeditor.web.ContentResult;
import app.jalreto.Jalreto;
import app.jalreto.JalretoTask;
import json.JsonDeserializer;
import app.net.NetworkHandler;
import app.net.ApiClient;
import app.organizer.OrganizerController;
import app.organizer.OrganizerV20260606Controller;
import app.task.ExceptionListener;
import app.task.TaskException;
import app.organizer.ui.CallbackAdapter;
import util.ContextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One network loader serving five requests, picked by kind: 0 holiday occasions, 1 jalreto
 * types, 2 locations, 3 categories, and any other value a file's HTML content. The kind also fixes
 * the types of target and callback, and a mismatch fails with a ClassCastException at the cast.
 */
public final class CalendarDataLoader extends NetworkHandler {

    /**
     * An Application for kind 0, a Context for kinds 1 to 3, and the encrypted file id String for
     * any other kind; onResult reads it again only for kind 0.
     */
    public final Object target;

    /**
     * Its runtime type must be TypefaceBuilder for kind 0, JalretoCallback for kinds 1 and 2, z_2
     * for kind 3 and CKEditorCallback otherwise, because onResult and i cast it without a check.
     */
    public final ExceptionListener callback;

    /**
     * Chooses the branch in h, onResult and i; it is final, so all three always take the same
     * branch for one loader.
     */
    public final int kind;

    /**
     * Only the wrapper goes to NetworkHandler; object and listener are stored unchecked, so a
     * mismatch with kind only shows later at a cast.
     */
    public CalendarDataLoader(ContextWrapper contextWrapper, Object object, ExceptionListener listener, int kind) {
        super(contextWrapper);
        this.kind = kind;
        target = object;
        callback = listener;
    }

    /**
     * Queues the request for this kind, naming the class that onResult later casts the response
     * to: an array of models for kinds 0 to 3 and a String for the rest.
     */
    @Override
    public final void h() {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0: {
                int version = AppConstants.VERSION;
                String url = ServerConfig.organizerUrl + "/Calendar/CalendarOccasion/GetHolidayOccasions";
                // Kind 0 casts target to Application rather than Context because onResult reuses
                // it as an Application.
                ApiClient.getInstance((Application) target).addRequest(url, OccasionModel[].class, this, this);
                return;
            }
            case 1: {
                int version = AppConstants.VERSION;
                String url = ServerConfig.organizerUrl + "/JalretoType/JalretoType/GetJalretoTypes";
                ApiClient.getInstance((Context) target).addRequest(url, JalretoTypeModel[].class, this, this);
                return;
            }
            case 2: {
                int version = AppConstants.VERSION;
                String url = ServerConfig.organizerUrl + "/Location/Location/GetLocations";
                ApiClient.getInstance((Context) target).addRequest(url, LocationModel[].class, this, this);
                return;
            }
            case 3: {
                int version = AppConstants.VERSION;
                String url = ServerConfig.organizerUrl + "/Category/Category/GetCategories";
                ApiClient.getInstance((Context) target).addRequest(url, CategoryModel[].class, this, this);
                return;
            }
            default: {
                // The id goes into the query as it is, so for id abc the URL ends in
                // GetSmartHtmlContent?encFileID=abc.
                String encFileId = (String) target;
                String serverAddress = ServerConfig.serverAddress;
                String url = ServerConfig.commonUrl + "/File/SmartFile/GetSmartHtmlContent?encFileID=" + encFileId;
                // The file id is not a context, so the handler's own context is used here
                ApiClient.getInstance((Context) p_3).addRequest(url, String.class, this, this);
            }
        }
    }

    /**
     * Casts obj to the class h requested, then updates UI or storage; only kind 0 reads target,
     * and the other kinds reach their screens through the callback.
     */
    @Override
    public final void onResult(final Object obj) {
        final int i = this.kind;
        final Object callback = this.callback;
        switch (i) {
            case 0:
                OccasionModel[] holidaysModel = (OccasionModel[]) obj;
                Application application = (Application) target;
                androidx.emoji2.text.t_2 holder = new androidx.emoji2.text.t_2(null, 1);
                // The holidays are serialized back to JSON and passed under key_holidays, the key
                // HolidayHelper.loadHolidays deserializes as OccasionModel[]; a null response
                // gives a null value and a null target skips the call. After that the callback is
                // only cast and null-checked, so no success notice goes out for this kind.
                if (application != null) {
                    String key = "key_holidays";
                    String value = holidaysModel != null ? (new JsonDeserializer()).serialize(holidaysModel) : null;
                    holder.c(application, key, (String) value);
                }
                ((TypefaceBuilder) callback).getClass();
                break;
            case 1:
                JalretoTypeModel[] dataSource = (JalretoTypeModel[]) obj;
                ArrayList types = ContextUtils.exchangeAll(dataSource);
                JalretoCallback jalretoCallback = (JalretoCallback) callback;
                // $fragment is the form these types belong to; the activity check below stops work
                // on a fragment that is no longer attached.
                CreateJalretoDetailFragment fragment = jalretoCallback.$fragment;
                // When getActivity() is null the result is dropped and jalretoTypes keeps its old
                // value.
                if (fragment.getActivity() == null) {
                    break;
                }
                // The list is stored before either setup path below runs.
                fragment.jalretoTypes = types;
                OrganizerController controller = fragment.configurationHelper;
                controller.getClass();

                // With OrganizerV20260606Controller, setup continues through a JalretoTask for
                // the event's encrypted guid, which is null when event is unset. Other controllers
                // build the form at once.
                if (controller instanceof OrganizerV20260606Controller) {
                    FragmentActivity activity = fragment.getActivity();
                    CallbackAdapter saveCallback = fragment.saveCallback;
                    Jalreto jalreto = fragment.event;
                    String jalretoId = jalreto != null ? jalreto.encGuid : null;
                    androidx.emoji2.text.t_2 params = new androidx.emoji2.text.t_2(4);
                    params.p = jalretoId;
                    (new JalretoTask(activity, activity, params, saveCallback)).startSession();
                } else {
                    fragment.initializeForm();
                }
                break;
            case 2:
                LocationModel[] locationModels = (LocationModel[]) obj;
                ArrayList locations = ContextUtils.exchangeAll(locationModels);
                JalretoCallback locationCallback = (JalretoCallback) callback;
                CreateJalretoDetailFragment locationFragment = locationCallback.$fragment;
                // Locations are stored even when getActivity() is null. The loads are chained: this
                // result starts the kind 1 request, with endDateListener as its callback.
                locationFragment.locations = locations;
                // The follow-up loader gets the activity as both wrapper and target, which meets
                // the Context cast that kind 1 makes in h.
                if (locationFragment.getActivity() != null) {
                    FragmentActivity locationActivity = locationFragment.getActivity();
                    JalretoCallback typesCallback = locationFragment.endDateListener;
                    (new CalendarDataLoader(locationActivity, locationActivity, typesCallback, 1)).startSession();
                }
                break;
            case 3:
                CategoryModel[] categoriesModel = (CategoryModel[]) obj;
                // The fragment is read from the callback's p field with an unchecked cast, so kind
                // 3 needs a callback whose p holds a SelectCategoryFragment.
                SelectCategoryFragment fragment2 = (SelectCategoryFragment) ((com.google.android.material.internal.z_2) callback).p;
                ArrayList categories = ContextUtils.fromArray(categoriesModel);

                // When ContextUtils.isEmpty reports no categories, treeModel keeps its previous
                // value and showCategoryTree still runs with it.
                if (!ContextUtils.isEmpty(categories)) {
                    ArrayList<CategoryChildNode> privateChildren = new ArrayList<>();
                    ArrayList<CategoryChildNode> publicChildren = new ArrayList<>();
                    Iterator iter = categories.iterator();

                    // Each category goes into the private or the public section. One with any
                    // other visibility is left out of both. It is marked selected when the
                    // fragment's jalreto already lists it, which depends on CategoryItem
                    // equality through contains.
                    while (iter.hasNext()) {
                        // For example, with A private, B public and already in jalreto.categories,
                        // and C of another visibility, the loop gives private [A not selected] and
                        // public [B selected], and C is dropped.
                        CategoryItem category = (CategoryItem) iter.next();
                        CategoryVisibility visibility = category.visibility;
                        if (visibility == CategoryVisibility.PRIVATE) {
                            Jalreto jalreto = fragment2.jalreto;
                            ArrayList selectedCategories;
                            boolean selected = jalreto != null && (selectedCategories = jalreto.categories) != null
                                    && selectedCategories.contains(category);
                            privateChildren.add(new CategoryChildNode(category, selected));
                        } else if (visibility == CategoryVisibility.PUBLIC) {
                            Jalreto jalreto = fragment2.jalreto;
                            ArrayList selectedCategories;
                            boolean selected = jalreto != null && (selectedCategories = jalreto.categories) != null
                                    && selectedCategories.contains(category);
                            publicChildren.add(new CategoryChildNode(category, selected));
                        }
                    }

                    // The sections are handed to UntitledSection in the order private then public,
                    // and both are built even when one of them has no children.
                    PrivateCategorySection privateSection = new PrivateCategorySection(fragment2, privateChildren);
                    PublicCategorySection publicSection = new PublicCategorySection(fragment2, publicChildren);
                    ArrayList sections = new ArrayList<>();
                    sections.add(privateSection);
                    sections.add(publicSection);
                    fragment2.treeModel = new UntitledSection(sections);
                }

                fragment2.showCategoryTree();
                break;
            default:
                String htmlContent = (String) obj;
                // failed is set to false and content holds the raw response string; the callback's
                // owner is cast to CKEditorViewModel and the result is posted to its result field.
                ContentResult result = new ContentResult();
                result.failed = false;
                result.content = htmlContent;
                ((CKEditorViewModel) ((CKEditorCallback) callback).owner).result.postValue(result);
        }

    }

    /**
     * Every failure is wrapped with code -1 and sent to the same callback type used on success.
     * Kinds 1 and 2 pass their own kind so one JalretoCallback can tell them apart. The other
     * kinds pass 0.
     */
    @Override
    public final void i(Exception exception) {
        int i = this.kind;
        TaskException taskException = new TaskException(exception, -1);
        switch (i) {
            case 0:
                ((TypefaceBuilder) this.callback).onExceptionOccurred(0, taskException);
                break;
            case 1:
                ((JalretoCallback) this.callback).onExceptionOccurred(1, taskException);
                break;
            case 2:
                ((JalretoCallback) this.callback).onExceptionOccurred(2, taskException);
                break;
            // The cast must match the one in onResult's kind 3 branch, or a failure ends in a
            // ClassCastException instead of being reported.
            case 3:
                ((com.google.android.material.internal.z_2) this.callback).onExceptionOccurred(0, taskException);
                break;
            default:
                ((CKEditorCallback) this.callback).onExceptionOccurred(0, taskException);
        }

    }
}
