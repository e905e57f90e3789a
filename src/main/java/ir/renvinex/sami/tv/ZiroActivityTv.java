/*
 * Launch screen that makes sure the bundled databases are present before the main TV screen opens.
 * onCreate checks the intent extras: a non-empty "link" extra is handed to another app through
 * ACTION_VIEW. Otherwise the flower records are counted, and when there are none FirstLoad copies
 * the bundled sami.db asset into the databases folder. FirstLoad then counts the favourite
 * database's records and runs FirstLoad2 to copy that asset when it is empty as well. Every path
 * that does not leave through the link ends in openMainActivity, which starts the main screen
 * after one second.
 */
package ir.renvinex.sami.tv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.DBAdapter;
import ir.renvinex.sami.DBAdapterf;
import ir.renvinex.sami.Sh_Flower;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ZiroActivityTv extends AppCompatActivity {
    public DBAdapter dbAdapter;
    public DBAdapterf favDbAdapter;
    public MaterialDialog progressDialog;

    /**
     * Opens a fresh adapter on the base context, reads every record and closes the database,
     * returning true only when zero records come back. It also replaces the dbAdapter field set in
     * onCreate.
     */
    public final boolean isFlowerListEmpty() {
        List<Sh_Flower> flowers;
        dbAdapter = new DBAdapter(getBaseContext());
        dbAdapter.open();
        flowers = dbAdapter.getAllFlowers();
        dbAdapter.database.close();
        Log.i("tvapp.example", "result: flowers.size():" + flowers.size());
        return flowers.size() <= 0;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void openMainActivity() {
        // The Handler posts to the main thread's looper. finish is called before startActivity so
        // this launch screen leaves the back stack, and the fade pair replaces the default
        // transition.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(new Intent(ZiroActivityTv.this, MainActivityTV.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 1000);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziro_tv);

        dbAdapter = new DBAdapter(this);
        favDbAdapter = new DBAdapterf(this);
        Bundle extras = getIntent().getExtras();

        // A missing bundle, a bundle without "link" and an empty "link" all lead to the same
        // empty-database check.
        if (extras != null) {

            if (extras.getString("link") != null) {

                if (extras.getString("link").isEmpty()) {
                    {
                        if (isFlowerListEmpty()) {
                            new FirstLoad().execute();

                        } else {
                            openMainActivity();
                        }
                    }
                } else {
                    // A non-empty link is opened outside the app and this screen closes without
                    // loading the main screen. A link that no app opens loads the main screen.
                    Uri website = Uri.parse(extras.getString("link"));
                    Intent newIntent = new Intent(Intent.ACTION_VIEW, website);
                    try {
                        startActivity(newIntent);
                    } catch (ActivityNotFoundException e) {
                        openMainActivity();
                        return;
                    }
                    finish();
                }
            } else {
                if (isFlowerListEmpty()) {
                    new FirstLoad().execute();

                } else {
                    openMainActivity();
                }
            }
        } else {
            if (isFlowerListEmpty()) {
                new FirstLoad().execute();

            } else {
                openMainActivity();
            }
        }

    }

    /**
     * Copies the bundled main database. onPreExecute runs on the UI thread and shows a dialog with
     * an indeterminate progress bar that the user cannot dismiss, so no input reaches the screen
     * while doInBackground copies.
     */
    public class FirstLoad extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(ZiroActivityTv.this);
            builder.title("بارگزاری پایگاه داده");
            builder.content("لطفا صبر کنید");
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            builder.progress(true, 0);
            progressDialog = builder.show();
            Log.i("tvapp.example", "shorue copy");


        }

        @Override
        public String doInBackground(String... f_url) {


            Log.i("tvapp.example", "dar hal copy");

            // The app's databases folder, which opening the database before this copy has already
            // created.
            String destPath = getDatabasePath("sami.db").getParent();
            //Open your local db as the input stream; both streams are closed when the copy ends
            try (InputStream myInput = getAssets().open("sami.db");
                 OutputStream myOutput = new FileOutputStream(destPath + "/sami.db")) {
                // transfer bytes from the in-put file to the out-put file
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks; read returns -1 at the end of the asset, which stops
                // the loop.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
            } catch (IOException e) {
                // A failed copy is only printed, and onPostExecute still runs and goes on to check
                // the favourite database.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            // Dismisses the dialog held in the shared progressDialog field; FirstLoad2 stores its
            // own dialog in the same field.
            progressDialog.dismiss();

            Log.i("tvapp.example", "finish");
            List<Sh_Flower> flowers;
            favDbAdapter = new DBAdapterf(getBaseContext());
            favDbAdapter.open();
            flowers = favDbAdapter.getAllFlowers();
            favDbAdapter.database.close();
            Log.i("tvapp.example", "result: flowers.size():" + flowers.size());
            // When the favourite database has no records, its asset is copied next; otherwise the
            // main screen opens straight away.
            if (flowers.size() <= 0) {
                new FirstLoad2().execute();

            } else {
                openMainActivity();
            }

        }


    }

    /**
     * Works like FirstLoad but copies the fav_book asset, and afterwards always opens the main
     * screen.
     */
    public class FirstLoad2 extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(ZiroActivityTv.this);
            builder.title("بارگزاری پایگاه داده");
            builder.content("لطفا صبر کنید");
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            builder.progress(true, 0);
            progressDialog = builder.show();
            Log.i("tvapp.example", "shorue copy");


        }

        @Override
        public String doInBackground(String... f_url) {


            Log.i("tvapp.example", "dar hal copy");

            // Uses the folder that holds sami.db, so fav_book is written next to it in the app's
            // databases folder.
            String destPath = getDatabasePath("sami.db").getParent();
            //Open your local db as the input stream
            try (InputStream myInput = getAssets().open("fav_book");
                 OutputStream myOutput = new FileOutputStream(destPath + "/fav_book")) {
                // transfer bytes from the in-put file to the out-put file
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
        public void onPostExecute(String file_url) {
            progressDialog.dismiss();

            openMainActivity();

            Log.i("tvapp.example", "finish");
        }


    }
}
