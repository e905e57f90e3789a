/*
 * Reads and updates rows of the "main" table in the sami.db SQLite database and turns each row
 * into an Sh_Flower. The nested helper creates the table on first use, and when it finds an older
 * schema version it drops the table and recreates it. A caller builds the adapter, then calls
 * open() to set database, then runs queries. Each list query passes its cursor to cursorToList,
 * which copies the rows and closes the cursor. close() releases the helper's database.
 */
package ir.renvinex.sami;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {
    /**
     * Columns read by every query; the readers look each one up by name, so a name missing here
     * makes that lookup fail.
     */
    public String[] columnNames= {"id", "title", "subject","img_adrs","content","more1","more2","model","fav","code"};
    public SQLiteDatabase database;

    public DatabaseHelper dbHelper;
    public final Context context;

    public DBAdapter(Context context){
        this.context = context;
        dbHelper = new DatabaseHelper(context);

    }
    /**
     * Must run before any query or update, because they all use database, which stays null until
     * this call; the first call may create or upgrade the file.
     */
    public DBAdapter open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        return this;
    }
    public void close(){
        dbHelper.close();

    }


    public List<Sh_Flower> getAllFlowers(){

        Cursor c = database.query("main", columnNames, null, null, null, null, null);

           return cursorToList(c);
    }

    public List<Sh_Flower> findBySubject(String subject ){

        String SQL_WHERE = "subject == ?";
        // The subject is a bound argument, so it matches exactly and is never parsed as SQL;
        // String.valueOf turns a null subject into the text "null".
        Cursor cursor = database.query(true, "main", columnNames, SQL_WHERE, new String[]{String.valueOf(subject)}, null, null, null, null);

        return cursorToList(cursor);

    }

    public List<Sh_Flower> findByCode(String code ){

        String SQL_WHERE = "code == ?";
        Cursor cursor = database.query(true, "main", columnNames, SQL_WHERE, new String[]{String.valueOf(code)}, null, null, null, null);

        return cursorToList(cursor);

    }
    public List<Sh_Flower> getFavorites() throws SQLException {

        // Favorites are rows whose fav flag is 1, the flag that updateFavorite writes.
        String SQL_WHERE = "fav == 1";

        Cursor cursor = database.query(true, "main", columnNames, SQL_WHERE, null, null, null, null, null);
        return cursorToList(cursor);
    }


    public List<Sh_Flower> searchByTitle(String title) throws SQLException {

        String SQL_WHERE = "title LIKE ?";

        // The % on both sides matches the title anywhere; for example "ros" matches "Red Rose"
        // because SQLite LIKE ignores ASCII case.
        Cursor cursor = database.query(true, "main", columnNames, SQL_WHERE, new String[]{"%" + title + "%"}, null, null, null, null);
            List<Sh_Flower> list= cursorToList(cursor);
        cursor.close(); // to be sure to close the cursor
        return list;
    }


    public List<Sh_Flower> searchByTitleNotModel(String title) throws SQLException {

        // Same substring match, kept only for rows whose model column is 0.
        String SQL_WHERE = "title LIKE ? AND model == 0";

        Cursor cursor = database.query(true, "main", columnNames, SQL_WHERE, new String[]{"%" + title + "%"}, null, null, null, null);

        List<Sh_Flower> list= cursorToList(cursor);
        cursor.close(); // to be sure to close the cursor
        return list;
    }

    /**
     * Starts before the first row, so moveToNext visits each row once; an empty cursor gives an
     * empty list.
     */
    public final List<Sh_Flower> cursorToList(Cursor c){
            List<Sh_Flower> list = new ArrayList<>();
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    Sh_Flower sh_flower = new Sh_Flower();
                    sh_flower.setId(c.getInt(c.getColumnIndex("id")));
                    sh_flower.setTitle(c.getString(c.getColumnIndex("title")));
                    sh_flower.setSubject(c.getString(c.getColumnIndex("subject")));
                    sh_flower.setImgAdrs(c.getString(c.getColumnIndex("img_adrs")));
                    sh_flower.setContent(c.getString(c.getColumnIndex("content")));
                    sh_flower.setMore1(c.getString(c.getColumnIndex("more1")));
                    sh_flower.setMore2(c.getString(c.getColumnIndex("more2")));
                    sh_flower.setModel(c.getInt(c.getColumnIndex("model")));
                    sh_flower.setCode(c.getString(c.getColumnIndex("code")));
                    sh_flower.setFavorite(c.getInt(c.getColumnIndex("fav")));
                    list.add(sh_flower);

                }
            }
            // The rows are copied, so the cursor is closed here for every query method.
            c.close();
            return list;

    }
    public Sh_Flower getFlowerById(int id) throws SQLException {

        // For id 5 the clause reads id == '5' ; only the first matching row is copied.
        String SQL_WHERE = "id == '"+id+"' ";
        Cursor c = database.query(true, "main", columnNames, SQL_WHERE, null, null, null, null, null);
        Sh_Flower flower = new Sh_Flower();
        // With no matching row, the flower stays empty.
        if (c != null && c.moveToFirst()) {
            flower.setId(c.getInt(c.getColumnIndex("id")));
            flower.setTitle(c.getString(c.getColumnIndex("title")));
                    flower.setSubject(c.getString(c.getColumnIndex("subject")));
            flower.setImgAdrs(c.getString(c.getColumnIndex("img_adrs")));
            flower.setContent(c.getString(c.getColumnIndex("content")));
            flower.setMore1(c.getString(c.getColumnIndex("more1")));
            flower.setMore2(c.getString(c.getColumnIndex("more2")));
            flower.setCode(c.getString(c.getColumnIndex("code")));
            flower.setFavorite(c.getInt(c.getColumnIndex("fav")));
            flower.setModel(c.getInt(c.getColumnIndex("model")));

        }
        c.close();

        return flower;



    }



    /**
     * Writes only the fav column of the row with the flower's id. Returns true if at least one row
     * changed, and false when no row has that id.
     */
    public boolean updateFavorite(Sh_Flower flower)  {
        ContentValues flowerValues = new ContentValues();
        flowerValues.put("fav", flower.getFavorite());

        return database.update("main", flowerValues,  "id="+flower.getId(), null) > 0;
    }

        /**
         * Opens sami.db at schema version 8; SQLiteOpenHelper calls onCreate for a new file and
         * onUpgrade when the stored version is older.
         */
        public static class DatabaseHelper extends SQLiteOpenHelper{

        public DatabaseHelper (Context context){
            super(context, "sami.db" , null, 8);
        }




        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // An SQLException here is printed and not rethrown to the caller.
                sqLiteDatabase.execSQL("CREATE TABLE \"main\" (\"title\" TEXT, \"content\" TEXT, \"more1\" TEXT, \"more2\" TEXT, \"model\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"code\" TEXT, \"img_adrs\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )");
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
           Log.w("renvinex.ir", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            db.execSQL("DROP TABLE IF EXISTS " + "main");
            onCreate(db);
        }

    }
}
