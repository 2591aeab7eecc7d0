/*
 * Supplies the two pages of the create/edit screen as fragments, building each page's fragment
 * from the hosting activity's intent extras and attaching it to the pager through one pending
 * FragmentTransaction. f creates or reuses the fragment for an index, a removes it while saving
 * its state into savedStates, j moves the primary page between the STARTED and RESUMED lifecycle
 * caps, and b commits whatever the other methods queued. fragments and savedStates are both
 * indexed by page and padded with nulls, and i and h write and read them as a Bundle so pages
 * survive recreation.
 */
package zenrevia;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.jalreto.create.CreateJalretoAgendaFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;

import app.jalreto.EventType;
import app.jalreto.Jalreto;

import java.util.ArrayList;

public final class CreateJalretoPagerAdapter
    extends y2.a_2 {

    /**
     * Re-entry guard for b: it is true only while the pending transaction is being committed, so a
     * call to b during that commit skips the commit but still drops the transaction reference.
     */
    public boolean notifyDataChanged;
    /**
     * Despite its name this holds the hosting activity; its tab indices decide which page is
     * which, its intent supplies page arguments, and f writes the fragments it returns into its
     * detailFragment and agendaFragment fields.
     */
    public final CreateOrEditJalretoActivity activeFragment;
    /**
     * Shared pending transaction; a, f and j each start it when it is null, and b commits and
     * clears it, so changes from several calls are batched into one commit.
     */
    public androidx.fragment.app.FragmentTransaction currentTransaction = null;
    /**
     * Per-index Fragment.SavedState, null where no state was saved; a grows it with nulls up to
     * the removed index.
     */
    public final ArrayList savedStates = new ArrayList();
    /**
     * Live fragment per page index, or null once a has removed it.
     */
    public final ArrayList fragments = new ArrayList();
    public Fragment currentPrimary = null;
    public final FragmentManager fragmentManager;
    /**
     * Fixed at 1 by the constructor, so added and demoted pages are capped at STARTED through
     * setMaxLifecycle and only the primary page reaches RESUMED.
     */
    public final int behavior;

    public CreateJalretoPagerAdapter(final CreateOrEditJalretoActivity activeFragment, final FragmentManager fragmentManager) {
        super();
        this.activeFragment = activeFragment;
        this.fragmentManager = fragmentManager;
        this.behavior = 1;
    }

    @Override
    public final void a(final ViewPager pager, final int n, final Object o) {
        final Fragment fragment = (Fragment) o;
        final FragmentManager fragmentManager = this.fragmentManager;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Pads with nulls so index n exists before set, e.g. size 0 and n 1 adds two nulls.
        while (savedStates.size() <= n) {
            savedStates.add(null);
        }
        Fragment.SavedState saveFragmentInstanceState;
        // State is saved only for an added fragment; otherwise null is kept and the
        // page is recreated from its intent extras.
        if (fragment.isAdded()) {
            saveFragmentInstanceState = fragmentManager.saveFragmentInstanceState(fragment);
        } else {
            saveFragmentInstanceState = null;
        }
        savedStates.set(n, saveFragmentInstanceState);
        // Precondition: fragments must already reach index n, as f ensures, or set throws
        // IndexOutOfBoundsException.
        fragments.set(n, null);
        // The removal is only queued; it takes effect when b commits the transaction.
        currentTransaction.remove(fragment);
        // Clearing currentPrimary makes j treat the next page it receives as a new primary.
        if (fragment.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void b() {
        final androidx.fragment.app.FragmentTransaction currentTransaction = this.currentTransaction;
        if (currentTransaction != null) {
            // Commits synchronously with state loss allowed, so it also runs after the activity
            // saved its state; the finally resets the guard even when the commit throws.
            if (!notifyDataChanged) {
                try {
                    notifyDataChanged = true;
                    currentTransaction.commitNowAllowingStateLoss();
                } finally {
                    notifyDataChanged = false;
                }
            }
            // Cleared even when the commit was skipped, so the next a, f or j starts a fresh
            // transaction.
            this.currentTransaction = null;
        }
    }

    @Override
    public final int c() {
        // The page count is fixed at two, matching the two tab indices f accepts.
        return 2;
    }

    @Override
    public final CharSequence e(final int n) {
        // firstTabIndex is checked first, so if both indices were equal the details title wins;
        // any other index gets a null title.
        if (n == activeFragment.firstTabIndex) {
            return activeFragment.getString(R.string.fragment_create_jalreto_detail_tab_details__title);
        }
        if (n == activeFragment.secondTabIndex) {
            return activeFragment.getString(R.string.fragment_create_jalreto_detail_tab_agenda__title);
        }
        return null;
    }

    @Override
    public final Object f(final ViewPager pager, final int n) {
        final ArrayList fragments = this.fragments;
        final CreateOrEditJalretoActivity activity = this.activeFragment;
        Fragment fragment;
        // A cached fragment is reused as is; a new one is built only when the index is past the
        // list end or was nulled by a.
        if (fragments.size() <= n || (fragment = (Fragment) fragments.get(n)) == null) {
            if (currentTransaction == null) {
                final FragmentManager fragmentManager = this.fragmentManager;
                currentTransaction = fragmentManager.beginTransaction();
            }
            if (n == activity.firstTabIndex) {
                // With key_event the detail page edits that event, also passing key_jalreto_type
                // when present. Without it the page gets key_start_date_time, which is -1 when the
                // extra is absent.
                if (activity.getIntent().getSerializableExtra("key_event") != null) {
                    if (activity.getIntent().getSerializableExtra("key_jalreto_type") != null) {
                        final Jalreto jalreto = (Jalreto) activity.getIntent().getSerializableExtra("key_event");
                        final EventType jalretoType = (EventType) activity.getIntent().getSerializableExtra("key_jalreto_type");
                        fragment = new CreateJalretoDetailFragment();
                        final Bundle arguments = new Bundle();
                        arguments.putSerializable("key_event", jalreto);
                        arguments.putSerializable("key_jalreto_type", jalretoType);
                        fragment.setArguments(arguments);
                    } else {
                        final Jalreto jalreto2 = (Jalreto) activity.getIntent().getSerializableExtra("key_event");
                        fragment = new CreateJalretoDetailFragment();
                        final Bundle arguments2 = new Bundle();
                        arguments2.putSerializable("key_event", jalreto2);
                        fragment.setArguments(arguments2);
                    }
                } else {
                    final long longExtra = activity.getIntent().getLongExtra("key_start_date_time", -1L);
                    fragment = new CreateJalretoDetailFragment();
                    final Bundle arguments3 = new Bundle();
                    arguments3.putLong("key_start_date_time", longExtra);
                    fragment.setArguments(arguments3);
                }
            } else {
                // Any index other than the two tab indices throws IllegalArgumentException.
                if (n != activity.secondTabIndex) {
                    throw new IllegalArgumentException();
                }
                // The agenda page gets key_event only when the intent carries one; otherwise it is
                // created with no arguments at all.
                if (activity.getIntent().getSerializableExtra("key_event") != null) {
                    final Jalreto jalreto3 = (Jalreto) activity.getIntent().getSerializableExtra("key_event");
                    fragment = new CreateJalretoAgendaFragment();
                    final Bundle arguments4 = new Bundle();
                    arguments4.putSerializable("key_event", jalreto3);
                    fragment.setArguments(arguments4);
                } else {
                    fragment = new CreateJalretoAgendaFragment();
                }
            }
            // State saved by a when this page was last removed, or restored by h, is handed to the
            // new fragment so it resumes from it instead of starting fresh.
            final ArrayList savedStates = this.savedStates;
            if (savedStates.size() > n) {
                final Fragment.SavedState fragment$SavedState = (Fragment.SavedState) savedStates.get(n);
                if (fragment$SavedState != null) {
                    fragment.setInitialSavedState(fragment$SavedState);
                }
            }
            while (fragments.size() <= n) {
                fragments.add(null);
            }
            // New pages start with their menu hidden; j shows the menu only for the primary page.
            fragment.setMenuVisibility(false);
            final int behavior = this.behavior;
            if (behavior == 0) {
                fragment.setUserVisibleHint(false);
            }
            fragments.set(n, fragment);
            // Queued into the pending transaction with the pager's id as container and no tag; l
            // requires that id to exist.
            currentTransaction.add(pager.getId(), fragment, null);
            if (behavior == 1) {
                // Capped at STARTED until j promotes it to RESUMED.
                currentTransaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.STARTED);
            }
        }
        // Runs for cached and new fragments alike, so the activity fields point at the fragment
        // most recently returned for each page.
        if (fragment instanceof CreateJalretoDetailFragment) {
            activity.detailFragment = (CreateJalretoDetailFragment) fragment;
            return fragment;
        }
        if (fragment instanceof CreateJalretoAgendaFragment) {
            activity.agendaFragment = (CreateJalretoAgendaFragment) fragment;
        }
        return fragment;
    }

    @Override
    public final boolean g(final View view, final Object o) {
        // Matches a page view to its fragment by identity of the fragment's root view.
        return ((Fragment) o).getView() == view;
    }

    @Override
    public final void h(final Parcelable parcelable, final ClassLoader classLoader) {
        // A null parcelable, which i returns when nothing was saved, leaves both lists as they
        // are.
        if (parcelable != null) {
            final Bundle bundle = (Bundle) parcelable;
            bundle.setClassLoader(classLoader);
            final Parcelable[] parcelableArray = bundle.getParcelableArray("states");
            savedStates.clear();
            final ArrayList fragments = this.fragments;
            fragments.clear();
            if (parcelableArray != null) {
                for (int i = 0; i < parcelableArray.length; ++i) {
                    savedStates.add((Fragment.SavedState) parcelableArray[i]);
                }
            }
            // Keys written by i as f plus the page index are read back, so f1 fills index 1 after
            // padding index 0 with null; the states key does not start with f and is skipped, and
            // an f followed by non-digits makes Integer.parseInt throw NumberFormatException.
            for (final String str : bundle.keySet()) {
                if (str.startsWith("f")) {
                    final int index = Integer.parseInt(str.substring(1));
                    final Fragment fragment = (Fragment) fragmentManager.getFragment(bundle, str);
                    if (fragment != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        fragment.setMenuVisibility(false);
                        fragments.set(index, fragment);
                    } else {
                        // A key whose fragment the manager cannot return is logged and its slot
                        // stays null, so f builds that page again.
                        Log.w("FragmentStatePagerAdapt", "Bad fragment at key " + str);
                    }
                }
            }
        }
    }

    @Override
    public final Parcelable i() {
        final ArrayList savedStates = this.savedStates;
        Bundle bundle;
        // The states array is written whenever the list has any slot, even if every slot is null.
        if (savedStates.size() > 0) {
            bundle = new Bundle();
            final Fragment.SavedState[] array = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(array);
            bundle.putParcelableArray("states", array);
        } else {
            bundle = null;
        }
        // E.g. no saved states and fragments holding an added detail fragment and a null give a
        // Bundle with only f0; with no states and no added fragment the result is null.
        for (int i = 0; i < fragments.size(); ++i) {
            final Fragment fragment = (Fragment) fragments.get(i);
            // Only added fragments are written, under the key f followed by the
            // page index.
            if (fragment != null && fragment.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                final String key = "f" + i;
                fragmentManager.putFragment(bundle, key, fragment);
            }
        }
        return bundle;
    }

    @Override
    public final void j(final Object o) {
        final Fragment fragment = (Fragment) o;
        final Fragment mCurrentPrimary = this.currentPrimary;
        // Passing the current primary again changes nothing.
        if (fragment != mCurrentPrimary) {
            final FragmentManager fragmentManager = this.fragmentManager;
            final int behavior = this.behavior;
            // The previous primary is hidden from the menu and capped back to STARTED, so at most
            // one page is RESUMED at a time.
            if (mCurrentPrimary != null) {
                mCurrentPrimary.setMenuVisibility(false);
                if (behavior == 1) {
                    if (currentTransaction == null) {
                        currentTransaction = fragmentManager.beginTransaction();
                    }
                    currentTransaction.setMaxLifecycle(this.currentPrimary, androidx.lifecycle.Lifecycle.State.STARTED);
                } else {
                    this.currentPrimary.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == 1) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                // The new primary may reach RESUMED once b commits the transaction.
                currentTransaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimary = fragment;
        }
    }

    @Override
    public final void l(final ViewPager pager) {
        // -1 is View.NO_ID; f adds pages with the pager's id as their container, so a pager
        // without an id fails here with IllegalStateException.
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
