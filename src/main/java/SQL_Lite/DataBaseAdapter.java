/*
 * Wraps the app's SQLite database for tricks: one row per trick in the main table, and ordered
 * detail rows in the second table linked by TRICK_ID. open() must run before any other method,
 * since it creates the helper and the writable database that every query and update uses. Many
 * detail-row methods take a 1-based position rather than a row id: they load the trick's rows
 * sorted by SORT, step the cursor to that position and read the real _id there. SORT starts as the
 * row's own _id, and moveUp changes order by swapping SORT values between neighbours.
 */
package SQL_Lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseAdapter {
    /**
     * Both the helper and the database are assigned in open(); until then they are null.
     */
    private MagicTrickDbHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;


    public DataBaseAdapter(Context context) {
        this.context = context;

    }


    /**
     * Returns this so construction and opening can be chained; getWritableDatabase creates or
     * upgrades the file through the helper's callbacks if needed.
     */
    public DataBaseAdapter open() throws SQLException {
        dbHelper = new MagicTrickDbHelper(context);

        database = dbHelper.getWritableDatabase();


        return this;
    }


    /**
     * Relies on open() having run first, because dbHelper is only assigned there.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns every trick row with its id and four text columns; the cursor is left before the
     * first row.
     */
    public Cursor fetchAllTAble1data() {


        return database.query(MagicTrickDbHelper.DATABASE_TABLE, new String[]{MagicTrickDbHelper.id, "NAME", "DESCRIPTION", "DURATION", "TAGS"}, null, null, null, null, null);

    }

    /**
     * The id is a primitive int, so inserting it straight into the selection string can only
     * produce digits and an optional minus sign.
     */
    public String fetchTitleWithId(int id) {
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE, new String[]{"NAME"}, MagicTrickDbHelper.id + " = " + Integer.toString(id), null, null, null, null);
        String string;
        if (c.moveToFirst()) {
            string = c.getString(c.getColumnIndex("NAME"));
            c.close();
        } else {
            c.close();
            // A missing row yields this fixed title instead of null.
            string = "Magic Manager";
        }
        return string;

    }

    /**
     * When no row has this exact NAME, the first cursor is closed and every trick is returned
     * instead. A matching cursor comes back already positioned on its first row, but the fallback
     * cursor has not been moved.
     */
    public Cursor fetchTrickWithTitle(String title) {

        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE, null, "NAME" + " = ?", new String[]{title}, null, null, null);
        if (!c.moveToFirst()) {
            c.close();
            c = fetchAllTAble1data();
        }
        return c;
    }

    /**
     * Builds one placeholder per id joined by OR, so ids {4, 9} give the selection "_id =? OR _id
     * =?" with arguments {"4", "9"}. Returns null when nothing matches, otherwise a cursor already
     * on its first row.
     */
    public Cursor fetchTricksWithId(int[] id) {
        String[] ids = new String[id.length];
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < id.length; i++) {
            ids[i] = Integer.toString(id[i]);
            // The last id gets no trailing OR, so the selection does not end in a dangling
            // operator.
            if (i == id.length - 1) {
                b.append(MagicTrickDbHelper.id + " =?");
            } else {
                b.append(MagicTrickDbHelper.id + " =? OR ");

            }
        }
        String query = b.toString();

        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE, null, query, ids, null, null, null);
        if (!c.moveToFirst()) {
            c.close();
            c = null;
        }
        return c;

    }

    public String fetchDescription(int id) {
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE, new String[]{"DESCRIPTION"}, MagicTrickDbHelper.id + " = " + Integer.toString(id), null, null, null, null);

        String string;
        if (c.moveToFirst()) {
            string = c.getString(c.getColumnIndex("DESCRIPTION"));
            c.close();
        } else {
            c.close();
            // A missing row yields this user-facing message instead of null.
            string = "Ups, there was a problem loading this trick, please go back to the menu and start it again";
        }
        return string;

    }

    public String fetchDuration(int id) {
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE, new String[]{"DURATION"}, MagicTrickDbHelper.id + " = " + Integer.toString(id), null, null, null, null);
        String string;
        if (c.moveToFirst()) {
            string = c.getString(c.getColumnIndex("DURATION"));
            c.close();
        } else {
            c.close();
            // Unlike the title and description lookups, a missing row gives null here and in
            // fetchTags.
            string = null;
        }
        return string;

    }

    public String fetchTags(int id) {
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE, new String[]{"TAGS"}, MagicTrickDbHelper.id + " = " + Integer.toString(id), null, null, null, null);
        String string;
        if (c.moveToFirst()) {
            string = c.getString(c.getColumnIndex("TAGS"));
            c.close();
        } else {
            c.close();
            string = null;
        }
        return string;

    }

    /**
     * The id here is matched against TRICK_ID, not _id, so this returns all detail rows of one
     * trick, in ascending SORT order.
     */
    public Cursor fetchTable2dataWhereId(int id) {

        return database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{MagicTrickDbHelper.id, MagicTrickDbHelper.idTable2, "TITLE", "TYPE", "CONTENT", "SORT"}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(id), null, null, null, MagicTrickDbHelper.sort);

    }

    public void deleteTable(String tablename) {
        // With "if exists", naming a missing table does not raise an error.
        database.execSQL("drop table if exists " + tablename + ";");

    }

    public void createIndividualTable(String query) {
        database.execSQL(query);
    }

    /**
     * _id is assigned by the table's autoincrement key, so only the four text columns are
     * supplied.
     */
    public void InsertTable1Data(String NAME, String DESCRIPTION, String DURATION, String TAGS) {
        ContentValues values = new ContentValues();
        values.put("NAME", NAME);
        values.put("DESCRIPTION", DESCRIPTION);
        values.put("DURATION", DURATION);
        values.put("TAGS", TAGS);
        database.insert(MagicTrickDbHelper.DATABASE_TABLE, null, values);
    }

    /**
     * NAME is left untouched; only description, duration and tags are replaced on the row whose
     * _id matches.
     */
    public void updateTable1Data(int _id, String description, String duration, String tags){
        ContentValues cv = new ContentValues();
        cv.put("DESCRIPTION", description);
        cv.put("DURATION", duration);
        cv.put("TAGS", tags);
        database.update(MagicTrickDbHelper.DATABASE_TABLE,
                cv,

                MagicTrickDbHelper.id + " =? ",

                new String[]{Integer.toString(_id)});

    }

    /**
     * Deletes the trick row and then every detail row whose TRICK_ID equals the same id; the id is
     * appended to statements that already end in "= ".
     */
    public void deleteRecordTable1(int id) {
        database.execSQL(MagicTrickDbHelper.deleteRecordTable1 + id);
        database.execSQL(MagicTrickDbHelper.deleteTable2Tricks + id);

    }

    public void InsertTable2Data(Integer TRICK_ID, String title, int type, String content) {
        ContentValues values = new ContentValues();
        values.put(MagicTrickDbHelper.idTable2, TRICK_ID);
        values.put("TYPE", type);
        values.put("CONTENT", content);
        values.put("TITLE", title);
        database.insert(MagicTrickDbHelper.DATABASE_TABLE2, null, values);

        // This query has no ORDER BY; the row the cursor reaches last is the one treated as the
        // new row.
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{MagicTrickDbHelper.id, "SORT"}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(TRICK_ID), null, null, null, null);
        c.moveToLast();

        int id = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));
        ContentValues cv = new ContentValues();
        // Copying the new row's _id into SORT places it after the trick's existing rows, because
        // autoincrement ids only grow.
        cv.put("SORT", id);
        c.close();
        database.update(MagicTrickDbHelper.DATABASE_TABLE2, cv, MagicTrickDbHelper.id + " = " + Integer.toString(id), null);

    }

    /**
     * _id is a 1-based position among the trick's rows sorted by SORT. For example, 3 moves the
     * cursor from row 0 to row 2, and that row's real _id is what the update matches.
     */
    public void updateTable2Content(int _id, int trickId, String text) {
        ContentValues cv = new ContentValues(1);
        cv.put("CONTENT", text);

        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{MagicTrickDbHelper.idTable2, MagicTrickDbHelper.id}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(trickId), null, null, null, MagicTrickDbHelper.sort);
        c.moveToFirst();
        // move() is relative, so after moveToFirst this ends on index _id - 1.
        c.move(_id - 1);
        int id = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));

        database.update(MagicTrickDbHelper.DATABASE_TABLE2,
                cv,

                MagicTrickDbHelper.id + " =?  AND " + MagicTrickDbHelper.idTable2 + " =? ",

                new String[]{Integer.toString(id), Integer.toString(trickId)});
        c.close();
    }

    /**
     * Same position-to-id lookup as updateTable2Content, applied to the TITLE column.
     */
    public void updateTable2Title(int _id, int trickId, String title) {
        ContentValues cv = new ContentValues(1);
        cv.put("TITLE", title);
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{MagicTrickDbHelper.idTable2, MagicTrickDbHelper.id}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(trickId), null, null, null, MagicTrickDbHelper.sort);
        c.moveToFirst();
        c.move(_id - 1);
        int id = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));

        database.update(MagicTrickDbHelper.DATABASE_TABLE2,
                cv,

                MagicTrickDbHelper.id + " =?  AND " + MagicTrickDbHelper.idTable2 + " =? ",

                new String[]{Integer.toString(id), Integer.toString(trickId)});
        c.close();
    }

    /**
     * Reads CONTENT at the given 1-based position within the trick's SORT order, using the same
     * cursor stepping as the update methods.
     */
    public String getContentTable2(int _id, int trickId) {
        String content;
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{"CONTENT"}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(trickId), null, null, null, MagicTrickDbHelper.sort);
        c.moveToFirst();
        c.move(_id - 1);

        content = c.getString(c.getColumnIndex("CONTENT"));
        c.close();
        return content;
    }

    /**
     * Swaps SORT values between the row at this position and the row just above it. For example,
     * if the row at position 2 has _id 7 and SORT 7, and position 1 has _id 5 and SORT 5, then row
     * 5 gets SORT 7 and row 7 gets SORT 5.
     */
    public void moveUp(int _id, int trickId) {
        // Position 1 has no row before it, so nothing changes there.
        if (_id != 1) {
            Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{MagicTrickDbHelper.idTable2, MagicTrickDbHelper.id, "SORT"}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(trickId), null, null, null, MagicTrickDbHelper.sort);
            c.moveToFirst();
            c.move(_id - 1);
            ContentValues thisSort = new ContentValues();
            ContentValues otherSort = new ContentValues();
            int sortThis = c.getInt(c.getColumnIndex("SORT"));
            int idThis = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));
            thisSort.put("SORT", sortThis);
            c.moveToPrevious();

            int sortOther = c.getInt(c.getColumnIndex("SORT"));
            int idOther = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));
            otherSort.put("SORT", sortOther);
            c.close();

            // Each row receives the other row's SORT value: idOther gets sortThis, and idThis gets
            // sortOther.
            database.update(MagicTrickDbHelper.DATABASE_TABLE2,
                    thisSort,

                    MagicTrickDbHelper.id + " =?  AND " + MagicTrickDbHelper.idTable2 + " =? ",

                    new String[]{Integer.toString(idOther), Integer.toString(trickId)});
            database.update(MagicTrickDbHelper.DATABASE_TABLE2,
                    otherSort,

                    MagicTrickDbHelper.id + " =?  AND " + MagicTrickDbHelper.idTable2 + " =? ",

                    new String[]{Integer.toString(idThis), Integer.toString(trickId)});
        }
    }

    /**
     * Converts the 1-based position into the row's real _id, then deletes that single detail row.
     */
    public void deleteRecordTable2(int _id, int trickId) {
        Cursor c = database.query(MagicTrickDbHelper.DATABASE_TABLE2, new String[]{MagicTrickDbHelper.idTable2, MagicTrickDbHelper.id}, MagicTrickDbHelper.idTable2 + " = " + Integer.toString(trickId), null, null, null, MagicTrickDbHelper.sort);
        c.moveToFirst();
        c.move(_id - 1);
        int id = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));

        database.execSQL(MagicTrickDbHelper.deleteRecordTable2 + id);
        c.close();
    }


}
