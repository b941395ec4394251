package norbert.com.magicmanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Drives the app from its launcher as a user would, on a screen tall enough for every card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void start() {
        MagicTrickFragment.editMode = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void addTrick(String name) {
        ((EditText) activity.findViewById(R.id.newTrickName)).setText(name);
        activity.findViewById(R.id.addTrick).performClick();
        idle();
    }

    protected void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected RecyclerView cards() {
        idle();
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    protected View card(int position) {
        return cards().findViewHolderForAdapterPosition(position).itemView;
    }

    protected void click(int position, int viewId) {
        card(position).findViewById(viewId).performClick();
        idle();
    }

    /** Types into a field the way a user does: focus it, type, move on. */
    protected void type(int position, int viewId, String text) {
        EditText field = (EditText) card(position).findViewById(viewId);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    protected void reopen() {
        activity.onBackPressed();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.listTricks);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        idle();
    }
}
