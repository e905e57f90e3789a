package ir.renvinex.sami;

import android.view.View;

/**
 * The click handler for the first list button, which sends the next pick to player 1.
 */
public class Dodardo$4 implements View.OnClickListener {
    public final Dodardo activity;

    public Dodardo$4(Dodardo dodardo) {
        this.activity = dodardo;
    }

    @Override
    public void onClick(View view) {
        Dodardo.useFirstPlayer = true;
        this.activity.showSearchDialog();
    }
}
