package SQL_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data calls that no screen uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DataBaseAdapter db;

    @Before
    public void addThreeTricks() {
        db = new DataBaseAdapter(context).open();
        db.InsertTable1Data("Ambitious Card", "", "", "");
        db.InsertTable1Data("Coin Vanish", "", "", "");
        db.InsertTable1Data("Linking Rings", "", "", "");
    }

    private String name(Cursor c) {
        return c.getString(c.getColumnIndex("NAME"));
    }

    private boolean tableExists(String table) {
        Cursor c = new MagicTrickDbHelper(context).getReadableDatabase().rawQuery(
                "select name from sqlite_master where type = 'table' and name = ?", new String[]{table});
        return c.getCount() == 1;
    }

    @Test
    public void fetchTricksWithIdGivesThoseTricksOnTheFirstRowOrNull() {
        Cursor c = db.fetchTricksWithId(new int[]{1, 3});
        assertEquals(2, c.getCount());
        assertEquals("Ambitious Card", name(c));
        c.moveToNext();
        assertEquals("Linking Rings", name(c));
        assertNull(db.fetchTricksWithId(new int[]{7, 9}));
    }

    @Test
    public void fetchTrickWithTitleGivesTheMatchElseEveryTrick() {
        Cursor c = db.fetchTrickWithTitle("Coin Vanish");
        assertEquals(1, c.getCount());
        assertEquals("Coin Vanish", name(c));
        c = db.fetchTrickWithTitle("Zombie Ball");
        assertEquals(3, c.getCount());
        assertEquals(-1, c.getPosition());
    }

    @Test
    public void createIndividualTableAndDeleteTable() {
        db.createIndividualTable("create table Props (_id integer primary key, NAME text);");
        assertTrue(tableExists("Props"));
        db.deleteTable("Props");
        assertFalse(tableExists("Props"));
    }

    @Test
    public void deleteDatabaseRemovesTheFile() {
        assertTrue(new MagicTrickDbHelper(context).deleteDatabase(context));
        assertFalse(context.getDatabasePath(MagicTrickDbHelper.DB_NAME).exists());
    }

    @Test
    public void onUpgradeEmptiesBothTablesAndKeepsThemUsable() {
        db.InsertTable2Data(1, "Setup", MagicTrickDbHelper.NOTIZ, "");
        MagicTrickDbHelper helper = new MagicTrickDbHelper(context);
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);

        assertEquals(0, db.fetchAllTAble1data().getCount());
        assertEquals(0, db.fetchTable2dataWhereId(1).getCount());
        db.InsertTable1Data("Ambitious Card", "", "", "");
        db.InsertTable2Data(1, "Setup", MagicTrickDbHelper.NOTIZ, "");
        assertEquals(1, db.fetchAllTAble1data().getCount());
        assertEquals(1, db.fetchTable2dataWhereId(1).getCount());
    }
}
