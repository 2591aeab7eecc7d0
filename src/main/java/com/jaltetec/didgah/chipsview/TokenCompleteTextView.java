/*
 * Chips are ReplacementSpan objects laid over one space each, and the tokens list mirrors those
 * spans. addToken replaces whatever follows the last span with a new placeholder and span. The
 * text watcher drops from tokens any chip whose span is gone, so deleting a placeholder deletes
 * its chip. Filtering and the enough-to-filter test use only getQuery, the trimmed text after the
 * last span. Dropdown picks reach addToken through suggestionListener rather than by text
 * replacement. TokenListener hears onStart before a change, onTokenChanged for each chip added or
 * dropped, and each non-empty query.
 */
package com.jaltetec.didgah.chipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that holds chips. Each chip is drawn over one placeholder character; the text after
 * the last chip is the query shown to the token listener. tokenLimit -1 allows any number of
 * chips.
 */
public class TokenCompleteTextView extends AppCompatMultiAutoCompleteTextView {
    /**
     * Static count of constructed views, raised in init by every constructor and never lowered.
     */
    public static int COUNTER;

    /**
     * Listener of a token field: the start of a change, the typed query, an added or removed chip
     * and the submit key.
     */
    public abstract static class TokenListener {
        public void onStart() {
        }

        public void onQueryChanged(CharSequence query) {
        }

        public Fragment getHostFragment() {
            return null;
        }

        public void onTokenChanged(Chip chip) {
        }

        public boolean onSubmit() {
            return false;
        }
    }

    public final ArrayList<Chip> tokens = new ArrayList<>();
    /**
     * The same list object as tokens, not a copy.
     */
    public final ArrayList<Chip> tokenObjects = tokens;
    /**
     * -1 means no limit. Any other value caps tokens.size() in addToken.
     */
    public int tokenLimit = -1;
    public TokenListener tokenListener;
    /**
     * Adds the adapter's item if the position is still within its count, then closes the dropdown
     * whether or not a chip was added.
     */
    public final AdapterView.OnItemClickListener suggestionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getAdapter() != null && position < getAdapter().getCount()) {
                addToken((Chip) getAdapter().getItem(position));
            }
            dismissDropDown();
        }
    };
    /**
     * The same listener object as suggestionListener.
     */
    public final AdapterView.OnItemClickListener chipListener = suggestionListener;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        COUNTER++;
        // One typed character is enough for the widget to try filtering, though enoughToFilter
        // decides by getQuery alone.
        setThreshold(1);
        setOnItemClickListener(suggestionListener);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A deleted placeholder removes its chip.
                final ChipSpan[] spans = s.getSpans(0, s.length(), ChipSpan.class);
                // Chips that still own a span in the text.
                final ArrayList<Chip> kept = new ArrayList<>();
                for (ChipSpan span : spans) {
                    kept.add(span.chip);
                }
                // Loops over a copy because tokens is changed inside the loop. Matching uses
                // Chip.equals, and each chip removed is reported through onTokenChanged.
                for (Chip chip : new ArrayList<>(tokens)) {
                    if (!kept.contains(chip)) {
                        tokens.remove(chip);
                        if (tokenListener != null) {
                            tokenListener.onTokenChanged(chip);
                        }
                    }
                }
                final String query = getQuery();
                // An empty query is not reported, so deleting back to the last chip sends no query
                // change.
                if (tokenListener != null && !TextUtils.isEmpty(query)) {
                    tokenListener.onQueryChanged(query);
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handed on, and the key is consumed only when the
                // listener's onSubmit returns true.
                return actionId == EditorInfo.IME_ACTION_DONE && tokenListener != null && tokenListener.onSubmit();
            }
        });
    }

    public void setTokenListener(TokenListener listener) {
        this.tokenListener = listener;
    }

    public void setTokenLimit(int tokenLimit) {
        this.tokenLimit = tokenLimit;
    }

    public List<Chip> getTokens() {
        // A copy, so callers cannot change tokens directly.
        return new ArrayList<>(tokens);
    }

    public void setTokens(List tokens) {
        // Clears first so the field holds only the given chips. addToken's limit and duplicate
        // checks still apply: with tokenLimit 2 and three chips given, the third is dropped.
        removeAllTokens();
        if (tokens != null) {
            for (Object token : tokens) {
                addToken((Chip) token);
            }
        }
    }

    public void removeAllTokens() {
        if (tokenListener != null) {
            tokenListener.onStart();
        }
        tokens.clear();
        // Setting empty text removes all spans too, and the watcher then finds nothing left to
        // drop, since tokens is already empty.
        setText("");
    }

    /**
     * Text typed after the last chip.
     */
    public String getQuery() {
        final Editable text = getText();
        if (text == null) {
            return "";
        }
        int start = 0;
        // start becomes the end of the furthest span, or 0 with no chips. Two chips over positions
        // 0 and 1 give start 2, so text "  ab " yields query "ab".
        for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        return text.subSequence(start, text.length()).toString().trim();
    }

    /**
     * Adds the chip in place of the typed query, unless it is already there or the limit is
     * reached.
     */
    public void addToken(Chip chip) {
        // Null chips are ignored. The duplicate test uses Chip.equals, and the limit counts the
        // chips already held.
        if (chip == null || tokens.contains(chip) || (tokenLimit != -1 && tokens.size() >= tokenLimit)) {
            return;
        }
        if (tokenListener != null) {
            tokenListener.onStart();
        }
        final Editable text = getText();
        int start = 0;
        for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        // The typed query is replaced by a single space that becomes the placeholder. With one
        // chip followed by "ab" (length 3), start is 1, "ab" becomes " ", and the span covers 1 to
        // 2.
        text.replace(start, text.length(), " ");
        // Exclusive on both ends, so text typed right after the chip does not join its span.
        text.setSpan(new ChipSpan(chip), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // added once its span is in: the text watcher drops chips that have no span
        tokens.add(chip);
        // Puts the cursor after the new chip for further typing.
        setSelection(text.length());
        if (tokenListener != null) {
            tokenListener.onTokenChanged(chip);
        }
    }

    /**
     * Shows chips found for query as suggestions. A null list clears them.
     */
    public void showSuggestions(String query, ArrayList chips) {
        // Acts only when the adapter is an AgendaPersonSuggestionsAdapter and the query still
        // matches the current one, so a late reply for an older query is dropped.
        if (!(getAdapter() instanceof AgendaPersonSuggestionsAdapter) || !TextUtils.equals(query, getQuery())) {
            return;
        }
        ((AgendaPersonSuggestionsAdapter) getAdapter()).setSuggestions(chips);
        // Null or empty results close the dropdown. Non-empty results open it only while the field
        // has focus.
        if (chips == null || chips.isEmpty()) {
            dismissDropDown();
        } else if (hasFocus()) {
            showDropDown();
        }
    }

    @Override
    public boolean enoughToFilter() {
        // Filtering starts only once something is typed after the chips.
        return !TextUtils.isEmpty(getQuery());
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Chips are spans, not tokenizer tokens: the filter gets the text typed after them.
        getFilter().filter(getQuery(), this);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Picked suggestions become chips through suggestionListener, not text.
    }

    /**
     * Draws a chip with its background and text over one character.
     */
    public final class ChipSpan extends ReplacementSpan {
        public final Chip chip;

        public ChipSpan(Chip chip) {
            this.chip = chip;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The chip's width is its text width plus padding on both sides. Null text counts as
            // empty.
            return (int) paint.measureText(chip.getText() == null ? "" : chip.getText()) + 2 * padding();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            final String label = chip.getText() == null ? "" : chip.getText();
            // A resource id of 0 means the chip is drawn without a background.
            final Drawable background = chip.getBackgroundResId() == 0 ? null : ContextCompat.getDrawable(getContext(), chip.getBackgroundResId());
            if (background != null) {
                // The background runs from x across the chip's width and over the full line
                // height, from top to bottom.
                background.setBounds((int) x, top, (int) x + getSize(paint, text, start, end, null), bottom);
                background.draw(canvas);
            }
            // The label is drawn on the line's baseline y, inset by the padding.
            canvas.drawText(label, x + padding(), y, paint);
        }

        private int padding() {
            // 8 dp in pixels: 16 at density 2.
            return (int) (8 * getResources().getDisplayMetrics().density);
        }
    }
}
