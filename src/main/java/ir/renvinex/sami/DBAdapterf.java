/*
 * Keeps a separate store in the "main" table of the fav_book database, which has no code column.
 * insertFlower adds a row with the given title and condition plus fixed subject, image and content
 * values, with fav set. getFlowerById and getAllFlowers map rows to Sh_Flower without reading
 * model, and deleteFlower removes a row by id. As with DBAdapter, open() must run first to set
 * database. The helper drops and recreates the table when it finds a version below 4.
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

public class DBAdapterf {
    /**
     * Lists no code column, matching the fav_book table; model is selected but never copied.
     */
    public String[] columnNames= {"id", "title", "subject","img_adrs","content","more1","more2","model","fav"};
    public SQLiteDatabase database;

    public DatabaseHelper dbHelper;
    public final Context context;

    public DBAdapterf(Context context){
        this.context = context;
        dbHelper = new DatabaseHelper(context);

    }

    /**
     * Stores condition in more1 and puts fixed text in the other columns. id, as INTEGER PRIMARY
     * KEY, gets the next rowid. Returns that new row id, or -1 if the insert fails.
     */
    public long insertFlower(String title, String condition){
        ContentValues flowerValues = new ContentValues();

        flowerValues.put("title", title);
        flowerValues.put("more1", condition);
        flowerValues.put("img_adrs", "ss");
        flowerValues.put("subject", "s1");
        flowerValues.put("fav", "1");
        flowerValues.put("content", "کانال شخصی");

        return database.insert("main", null, flowerValues);

    }

    public DBAdapterf open() throws SQLException {

        database = dbHelper.getWritableDatabase();
        return this;
    }


    public Sh_Flower getFlowerById(int id) throws SQLException {

        // For id 7 the clause reads id == '7' ; only the first matching row is copied.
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
            flower.setFavorite(c.getInt(c.getColumnIndex("fav")));

        }
        c.close();

        return flower;
    }

    public boolean deleteFlower(int id) {
        // Matches the id through LIKE; for id 12 the pattern '12' holds no wildcards, so only that
        // id matches. Returns true when a row was removed.
        return database.delete("main", "id LIKE '" + id + "'", null) > 0;
    }

    public List<Sh_Flower> getAllFlowers(){

        // No ORDER BY, so rows come back in whatever order SQLite returns; an empty table gives an
        // empty list.
        Cursor c = database.query("main", columnNames, null, null, null, null, null);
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
                sh_flower.setFavorite(c.getInt(c.getColumnIndex("fav")));
                list.add(sh_flower);

            }
        }
        c.close();

        return list;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper{

        public DatabaseHelper (Context context){
            // Uses a file apart from sami.db, with its own version number of 4.
            super(context, "fav_book" , null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                sqLiteDatabase.execSQL("CREATE TABLE \"main\" (\"title\" TEXT, \"content\" TEXT, \"more1\" TEXT, \"more2\" TEXT, \"model\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"img_adrs\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )");
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Raising the version above 4 wipes every stored row, because the table is dropped and
            // recreated empty.
            Log.w("renvinex.ir", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            db.execSQL("DROP TABLE IF EXISTS " + "main");
            onCreate(db);
        }

    }
}
