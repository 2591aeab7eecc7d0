/*
 * Sends each change of the search text to both adapters' filters. Each filter then publishes into
 * its own adapter.
 */
package com.jaltetec.didgah.chipsview;

import androidx.appcompat.widget.SearchView;

/**
 * Search box of SelectTokenFragment: each change of the text filters the lists that are built.
 */
public final class TokenQueryListener implements SearchView.OnQueryTextListener {
    public final SelectTokenFragment fragment;

    public TokenQueryListener(SelectTokenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An adapter not built yet is skipped.
        if (fragment.singleAdapter != null) {
            fragment.singleAdapter.getFilter().filter(newText);
        }
        if (fragment.groupAdapter != null) {
            fragment.groupAdapter.getFilter().filter(newText);
        }
        return true;
    }
}
