/*
 * Lets the user add a stream to a saved list. A name field and a URL field are shown, and the URL
 * is filled from the intent's data when the screen opens with a link. The save card stores the
 * pair through DBAdapterf and closes the screen, but refuses with a toast while the URL field is
 * empty; the name may be empty. The cancel card just finishes, and three other views open external
 * pages with ACTION_VIEW.
 */
package ir.renvinex.sami;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import ir.renvinex.itvnew.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Link_Activity extends Activity {


    public EditText nameEdit;
    public EditText urlEdit;
    public CardView cancelCard;
    public CardView saveCard;
    public DBAdapterf dbAdapter;
    public CardView inviteCard;
    public CardView telegramCard;
    public TextView gmailLabel;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u06a9\u0627\u0646\u0627\u0644 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0648 \u0628\u0631 \u0631\u0648\u06cc \u0630\u062e\u06cc\u0631\u0647 \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();

        // This is null when the screen is opened without a link; the URL field then stays empty.
        Uri data = getIntent().getData();

        // The save handler opens this adapter for a single insert and closes its helper right
        // after.
        dbAdapter = new DBAdapterf(this);
        nameEdit = (EditText) this.findViewById(R.id.et_srch1);
        urlEdit = (EditText) this.findViewById(R.id.et_srch2);
        cancelCard = (CardView) this.findViewById(R.id.search_card1);
        saveCard = (CardView) this.findViewById(R.id.search_card2);
        inviteCard = (CardView) this.findViewById(R.id.search_card3);
        telegramCard = (CardView) this.findViewById(R.id.search_card4);
        gmailLabel = (TextView) this.findViewById(R.id.gmail);


        if (data != null) {
            // String.valueOf gives the full URI string, so the link that opened this screen can be
            // saved unchanged.
            urlEdit.setText(String.valueOf(data));
        }

        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is refused; a URL made only of spaces passes and is
                // saved.
                if (!urlEdit.getText().toString().equals("")) {
                    String titleValue = nameEdit.getText().toString();
                    String urlValue = urlEdit.getText().toString();
                    dbAdapter.open();
                    // Stores the title and URL pair, and the helper is closed before the screen
                    // finishes.
                    dbAdapter.insertFlower(titleValue, urlValue);
                    dbAdapter.dbHelper.close();
                    Toast.makeText(getApplicationContext(), "\u0634\u0628\u06a9\u0647 \u0628\u0647 \u0644\u06cc\u0633\u062a \u0627\u0636\u0627\u0641\u0647 \u0634\u062f", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0627\u062f\u0631\u0633 \u067e\u062e\u0634 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gmailLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no installed app can handle the link; the catch then
                // shows a handle in a toast.
                try {
                    Link_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/app_channel")));
                } catch (Exception e) {
                    Toast.makeText(Link_Activity.this, "@support_channel", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same pattern as the label above, with its own link and the same fallback toast.
        inviteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Link_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/joinchat/group")));
                } catch (Exception e) {
                    Toast.makeText(Link_Activity.this, "@support_channel", Toast.LENGTH_SHORT).show();
                }

            }


        });
        // Opens the same link as gmailLabel, with the same fallback.
        telegramCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Link_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/app_channel")));
                } catch (Exception e) {
                    Toast.makeText(Link_Activity.this, "@support_channel", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
