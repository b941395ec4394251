package norbert.com.magicmanager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import SQL_Lite.DataBaseAdapter;

public class MainActivityTest extends AppTest {

    private ListView list() {
        idle();
        return (ListView) activity.findViewById(R.id.listTricks);
    }

    private String name(int position) {
        return ((TextView) list().getChildAt(position)).getText().toString();
    }

    @Test
    public void startListsEveryTrickByName() {
        addTrick("Ambitious Card");
        activity.onBackPressed();
        addTrick("Coin Vanish");
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertEquals(2, list().getCount());
        assertEquals("Ambitious Card", name(0));
        assertEquals("Coin Vanish", name(1));
        System.out.println("MainActivity lists: " + name(0) + ", " + name(1));
    }

    @Test
    public void addTrickStoresItAndOpensIt() {
        addTrick("Ambitious Card");
        activity.onBackPressed();
        idle();
        addTrick("Coin Vanish");

        assertEquals("Coin Vanish", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.trickList).getVisibility());
        assertEquals(2, list().getCount());
        Cursor c = new DataBaseAdapter(activity).open().fetchTrickWithTitle("Coin Vanish");
        assertEquals("", c.getString(c.getColumnIndex("DESCRIPTION")));
        assertEquals("", c.getString(c.getColumnIndex("DURATION")));
        assertEquals("", c.getString(c.getColumnIndex("TAGS")));

        activity.onBackPressed();
        idle();
        addTrick("");
        assertEquals(2, list().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trickList).getVisibility());
    }

    @Test
    public void tapOpensTrickAndBackReturnsToList() {
        addTrick("Ambitious Card");
        activity.onBackPressed();
        idle();
        addTrick("Coin Vanish");
        activity.onBackPressed();
        idle();
        assertEquals("Magic Manager", activity.getTitle().toString());

        ListView list = list();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        assertEquals("Ambitious Card", activity.getTitle().toString());
        assertEquals(1, cards().getAdapter().getItemCount());

        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trickList).getVisibility());
        assertEquals("Magic Manager", activity.getTitle().toString());
    }

    @Test
    public void longPressDeletesTrickWithItsCards() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        activity.onBackPressed();
        idle();
        addTrick("Coin Vanish");
        menu(R.id.action_add_note);
        activity.onBackPressed();
        idle();

        ListView list = list();
        int id = (int) list.getItemIdAtPosition(0);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, id);

        assertEquals(1, list().getCount());
        assertEquals("Coin Vanish", name(0));
        DataBaseAdapter db = new DataBaseAdapter(activity).open();
        assertEquals(0, db.fetchTable2dataWhereId(id).getCount());
        assertEquals(1, db.fetchTable2dataWhereId((int) list.getItemIdAtPosition(0)).getCount());
    }
}
