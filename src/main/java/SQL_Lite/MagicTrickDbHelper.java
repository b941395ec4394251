/*
 * Creates and manages the magic_trick.db file and holds the shared table names, column names and
 * SQL fragments that the adapter builds its queries from. The trick table and the detail table
 * both use an autoincrement _id, and detail rows point to their trick through TRICK_ID.
 */
package SQL_Lite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MagicTrickDbHelper extends SQLiteOpenHelper {
public static final String DB_NAME = "magic_trick.db";
public static final int DB_VERSION = 1;

public static final String DATABASE_TABLE = "MagicTrick";
public static final String DATABASE_TABLE2 = "MagicTrickData";
    /**
     * Used as the ORDER BY for detail rows, so position lookups depend on SORT values.
     */
    public static final String sort = "SORT ASC";
    public static String id = "_id";
    public static String idTable2 = "TRICK_ID";
    public static int NOTIZ = 1;
    public static int BILD = 2;
    public static int VIDEO = 3;

    public final static String table1 = "create table " + DATABASE_TABLE + " (" + id + " integer primary key autoincrement," + "NAME" + " text," + "DESCRIPTION" + " text," + "DURATION" + " text," + "TAGS" + " text);";
    public final static String table2 = "create table " + DATABASE_TABLE2 + " (" + id + "  integer primary key autoincrement," + idTable2 + " integer," + "TITLE" + " text," + "TYPE" + " integer," + "CONTENT" + " text," + "SORT" + " integer);";
    /**
     * These delete fragments end in "= ", so callers append a numeric id directly.
     */
    public final static String deleteRecordTable1 = "delete from " + DATABASE_TABLE + " where " + id + " = ";
    public final static String deleteRecordTable2 = "delete from " + DATABASE_TABLE2 + " where " + id + " = ";
    public final static String deleteTable2Tricks = "delete from " + MagicTrickDbHelper.DATABASE_TABLE2 + " where " + MagicTrickDbHelper.idTable2 + " = ";

    public MagicTrickDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);


        }

    @Override
        public void onCreate(SQLiteDatabase db) {
            // Each create runs in its own try block, so a failure of the first still lets the
            // second run; exceptions are discarded.
            try {
                db.execSQL(table1);
            } catch (Exception e) {}
            try {
                db.execSQL(table2);
            } catch (Exception e) {}
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * Any version change drops both tables, losing all stored tricks, and then rebuilds them
     * through onCreate.
     */
    @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
            // Create it all over again
            onCreate(db);
        }

        /**
         * Removes the whole database file by name through the context, returning whether it was
         * deleted.
         */
        public boolean deleteDatabase(Context context) {
            return context.deleteDatabase(DB_NAME);
        }
    }
