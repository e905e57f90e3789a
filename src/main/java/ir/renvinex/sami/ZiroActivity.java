/*
 * Startup screen that makes sure the bundled databases exist before moving on to the main screen.
 * onCreate either hands a notification link to a viewer or calls isDatabaseEmpty. When that finds
 * no rows, FirstLoad copies the sami.db asset on a worker thread, and its onPostExecute then
 * checks the favorites adapter, running FirstLoad2 to copy the fav_book asset if that is empty
 * too. Every path that does not end in an external viewer reaches openMainActivity, which after a
 * one-second delay picks the TV or phone main activity and finishes this one. progressDialog is
 * shared by both copy tasks: each onPreExecute creates it and the matching onPostExecute dismisses
 * it.
 */
package ir.renvinex.sami;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.tv.MainActivityTV;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ZiroActivity extends AppCompatActivity {
    public DBAdapterf favDbAdapter;
    public MaterialDialog progressDialog;
    public DBAdapter dbAdapter;

    /**
     * Opens a fresh DBAdapter on the base context, reads every row through getAllFlowers and
     * closes the helper again, returning true only for a list of size 0; a log line of
     * "flowers.size():0" therefore means the asset copy will run. It replaces the dbAdapter
     * assigned in onCreate.
     */
    public final boolean isDatabaseEmpty() {
        boolean ch = false;

        dbAdapter = new DBAdapter(getBaseContext());
        // open database
        dbAdapter.open();
        List<Sh_Flower> flowers = dbAdapter.getAllFlowers();
        dbAdapter.dbHelper.close();

        Log.i("tvapp.example", "result: flowers.size():" + flowers.size());
        if (flowers.size() <= 0) {
            ch = true;
        }


        return ch;

    }


    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its
     * configured custom font.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Posts the hand-off on a Handler bound to the calling thread's looper, so the caller
     * (onCreate or a task's onPostExecute, both on the main thread) returns at once and the switch
     * happens about 1000 ms later; finish() removes this screen so back does not return to it.
     */
    public void openMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    UiModeManager uiModeManager = (UiModeManager) getSystemService(android.content.Context.UI_MODE_SERVICE);
                    // Television UI mode routes to MainActivityTV; every other mode type routes to
                    // the phone MainActivity.
                    if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                        // Do TV specific logic here

                        finish();
                        startActivity(new Intent(ZiroActivity.this, MainActivityTV.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                    } else {
                        finish();
                        startActivity(new Intent(ZiroActivity.this, MainActivity.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                }catch (Exception e){
                    // Any exception while reading the UI mode, such as a null service, falls back
                    // to the phone MainActivity.
                    finish();
                    startActivity(new Intent(ZiroActivity.this, MainActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }

            }
        }, 1000);


    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziro);


        // These adapters are only constructed here; isDatabaseEmpty and FirstLoad.onPostExecute
        // later replace them with their own instances before opening.
        dbAdapter = new DBAdapter(this);

        favDbAdapter = new DBAdapterf(this);

        // A non-empty "link" extra, as sent by a notification with data, opens that link in a
        // viewer and skips the database check entirely. A link that no app opens starts the app
        // as usual.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            if (intent.getString("link") != null && !intent.getString("link").isEmpty()) {
                String url = intent.getString("link");
                Uri page = Uri.parse(url);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, page);
                try {
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    // The return skips the finish() below, because openMainActivity finishes this
                    // activity itself once its delay runs out.
                    openMainActivity();
                    return;
                }
                finish();

            } else {
                // Extras without a usable link take the same path as a launch with no extras: the
                // bundled database is copied only when it is empty.
                if (isDatabaseEmpty()) {
                    new FirstLoad().execute();

                } else {
                    openMainActivity();
                }
            }
        } else {
            if (isDatabaseEmpty()) {
                new FirstLoad().execute();

            } else {
                openMainActivity();
            }
        }


    }

    /**
     * First copy step: onPreExecute and onPostExecute run on the main thread around
     * doInBackground, which runs on a worker thread, so the file copy does not block the UI.
     */
    public class FirstLoad extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Indeterminate spinner (progress(true, 0)) that neither back nor an outside touch
            // dismisses, so the user waits until onPostExecute closes it.
            progressDialog = new MaterialDialog.Builder(ZiroActivity.this)
                    .title("بارگزاری پایگاه داده")
                    .content("لطفا صبر کنید")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .show();
            Log.i("tvapp.example", "shorue copy");
        }

        @Override
        public String doInBackground(String... params) {
            Log.i("tvapp.example", "dar hal copy");
            // The app's databases folder, which opening the database before this copy has already
            // created. A failed copy only logs a stack trace; both streams are closed either way.
            String outFileName = getDatabasePath("sami.db").getParent();
            try (InputStream myInput = getAssets().open("sami.db");
                 OutputStream myOutput = new FileOutputStream(outFileName + "/sami.db")) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the asset, ending the loop; each pass writes only
                // the length bytes actually read, so a last partial chunk such as 300 of 1024 is
                // written without padding.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }


            } catch (IOException e) {

                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();

            Log.i("tvapp.example", "finish");

            // Checks the favorites store through a new DBAdapterf, opened and closed around a
            // single getAllFlowers call.
            favDbAdapter = new DBAdapterf(getBaseContext());
            // open database
            favDbAdapter.open();
            List<Sh_Flower> flowers = favDbAdapter.getAllFlowers();
            int copyAgain;

            favDbAdapter.dbHelper.close();

            Log.i("tvapp.example", "result: flowers.size():" + flowers.size());
            // Zero rows sets copyAgain to 1, which chains FirstLoad2; otherwise startup goes
            // straight on to the main screen.
            if (flowers.size() <= 0) {
                copyAgain = 1;
            } else {
                copyAgain = 0;
            }


            if (copyAgain == 1) {
                new FirstLoad2().execute();
            } else {
                openMainActivity();
            }


        }
    }

    /**
     * Second copy step, shaped like FirstLoad but writing the fav_book asset under its own name
     * into the same databases folder.
     */
    public class FirstLoad2 extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MaterialDialog.Builder(ZiroActivity.this)
                    .title("بارگزاری پایگاه داده")
                    .content("لطفا صبر کنید")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .show();
            Log.i("tvapp.example", "shorue copy");
        }

        @Override
        public String doInBackground(String... params) {
            Log.i("tvapp.example", "dar hal copy");
            String outFileName = getDatabasePath("sami.db").getParent();
            try (InputStream myInput = getAssets().open("fav_book");
                 OutputStream myOutput = new FileOutputStream(outFileName + "/fav_book")) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }


            } catch (IOException e) {

                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Nothing is rechecked after this copy; the main screen opens whether or not the copy
            // succeeded.
            progressDialog.dismiss();

            openMainActivity();

            Log.i("tvapp.example", "finish");


        }
    }
}
