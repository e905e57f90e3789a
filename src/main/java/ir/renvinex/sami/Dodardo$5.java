package ir.renvinex.sami;

import android.view.View;

/**
 * The click handler for the second list button, which sends the next pick to player 2.
 */
public class Dodardo$5 implements View.OnClickListener {
    public final Dodardo activity;

    public Dodardo$5(Dodardo dodardo) {
        this.activity = dodardo;
    }

    @Override
    public void onClick(View view) {
        Dodardo.useFirstPlayer = false;
        this.activity.showSearchDialog();
    }
}
