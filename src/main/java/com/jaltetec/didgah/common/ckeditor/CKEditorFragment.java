/*
 * onCreate reads the file id from the arguments, and onViewCreated enables scripts, registers this
 * fragment with the page and builds the view model from the activity and that id. The view model's
 * result then either goes to exceptionHandler or is loaded into the editor through a
 * DeferredAction. onPause asks the page for editor.getData() and hands the reply to
 * ContentValueCallback. The send item calls the page's getOutput(), and the page answers through
 * onOutput, which starts a JalretoActionTask with the draft id and the content.
 */
package com.jaltetec.didgah.common.ckeditor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ckeditor.EditorContent;
import app.ckeditor.web.CKEditorCallback;
import app.ckeditor.web.CKEditorViewModel;
import app.ckeditor.web.ContentValueCallback;
import app.ckeditor.web.EmptyValueCallback;
import app.error.ExceptionHandler;
import app.jalreto.JalretoActionTask;
import app.listeners.DeferredAction;
import app.listeners.ItemClickListener;
import app.net.ProgressMode;
import app.res.FragmentIds;
import app.res.LayoutIds;

import com.jaltetec.didgah.common.R;
import com.jaltetec.didgah.common.ui.BaseFragment;

import databinding.FragmentCkeditorBinding;

/**
 * Edits a smart file (key_draft_id) in CKEditor: its HTML is loaded from the server into the
 * editor page, and "send" has the page convert the text to a document and hand it back through
 * the "bridge" interface, which stores it on the server. The edited text is kept in the view
 * model, so recreating the view shows it again.
 */
public class CKEditorFragment extends BaseFragment
{
    public FragmentCkeditorBinding binding;
    public CKEditorViewModel viewModel;
    public final ExceptionHandler exceptionHandler = new ExceptionHandler();
    public String draftId;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not called, and the send item never appears.
        setHasOptionsMenu(true);
        // Null when no arguments are given, and the view model then gets a null id.
        draftId = getArguments() != null ? getArguments().getString("key_draft_id") : null;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.fragment_ckeditor, container, false);
        binding = new FragmentCkeditorBinding(view, view.findViewById(R.id.fragment_ckeditor__web_view),
                view.findViewById(R.id.fragment_ckeditor__button_help));
        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        CKEditorWebView webView = (CKEditorWebView) binding.editorWebView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods, here onOutput, to page scripts
        // under the name "bridge".
        webView.addJavascriptInterface(this, "bridge");
        ((View) binding.buttonHelp).setOnClickListener(new ItemClickListener(19, this));

        final FragmentActivity activity = requireActivity();
        final String fileId = draftId;
        // The factory runs only when no view model exists yet for this fragment. After the view is
        // recreated, the existing one is returned with its content and file id.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
            {
                return (T) new CKEditorViewModel(activity, fileId);
            }
        }).get(CKEditorViewModel.class);
        // Tied to the view's lifecycle, so the observer stops with the view and a new view
        // receives the latest result again.
        viewModel.result.observe(getViewLifecycleOwner(), result -> {
            // A null result means nothing has been loaded yet.
            if (result == null) return;
            if (result.failed)
                exceptionHandler.handle(getActivity(), result.error, "CKEditorFragment.loadContent()");
            else
                new DeferredAction(25, this, new EditorContent(result.content)).run();
        });
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Keeps the text as edited so far for a recreated view.
        if (binding != null)
            ((CKEditorWebView) binding.editorWebView).evaluateJavascript("editor.getData()", new ContentValueCallback(this));
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(FragmentIds.fragment_ckeditor, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // The script's return value is ignored. The document arrives later through onOutput.
        if (item.getItemId() == R.id.menu_fragment_ckeditor__item_send) {
            ((CKEditorWebView) binding.editorWebView).evaluateJavascript("getOutput()", new EmptyValueCallback());
            return true;
        }
        return false;
    }

    /** Called by the editor page with the document made from the text, Base64-encoded. */
    @JavascriptInterface
    public void onOutput(String content)
    {
        // JavascriptInterface methods run on a WebView thread rather than the UI thread, so the
        // task is started through runOnUiThread. When the fragment is detached the output is
        // dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> new JalretoActionTask(activity, ProgressMode.DISMISS_AUTOMATICALLY, draftId, activity,
                content, new CKEditorCallback(0, this)).startSession());
    }
}
