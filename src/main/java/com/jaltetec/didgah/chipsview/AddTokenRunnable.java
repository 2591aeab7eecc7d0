package com.jaltetec.didgah.chipsview;

/**
 * Adds one chip to a token view once the view's pending work has run.
 */
public final class AddTokenRunnable implements Runnable {
    public final TokenCompleteTextView view;
    public final Chip chip;
    public final int kind;

    public AddTokenRunnable(TokenCompleteTextView view, Chip chip, int kind) {
        this.view = view;
        this.chip = chip;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.addToken(chip);
    }
}
