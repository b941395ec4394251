package norbert.com.magicmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import SQL_Lite.DataBaseAdapter;
import SQL_Lite.MagicTrickDbHelper;

public class MagicTrickFragmentTest extends AppTest {

    private EditText field(int position, int viewId) {
        return (EditText) card(position).findViewById(viewId);
    }

    private Cursor rows() {
        return new DataBaseAdapter(activity).open().fetchTable2dataWhereId(1);
    }

    private String titles() {
        StringBuilder b = new StringBuilder();
        for (int p = 1; p < cards().getAdapter().getItemCount(); p++) {
            b.append(field(p, R.id.title).getText()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void generalCardSavesOnFocusLossAndShowsOnReopen() {
        addTrick("Ambitious Card");
        menu(R.id.action_edit);
        type(0, R.id.editTextNote, "Card rises");
        type(0, R.id.editTextTime, "3 min");
        type(0, R.id.editTextTag, "cards");
        menu(R.id.action_edit);

        reopen();
        assertEquals("Card rises", field(0, R.id.editTextNote).getText().toString());
        assertEquals("3 min", field(0, R.id.editTextTime).getText().toString());
        assertEquals("cards", field(0, R.id.editTextTag).getText().toString());
    }

    @Test
    public void editModeMenuItemTogglesEveryCard() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_image);
        assertEquals(View.GONE, card(1).findViewById(R.id.delete).getVisibility());

        menu(R.id.action_edit);
        assertTrue(MagicTrickFragment.editMode);
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, card(2).findViewById(R.id.delete).getVisibility());
        assertTrue(field(0, R.id.editTextNote).isFocusable());

        menu(R.id.action_edit);
        assertEquals(View.GONE, card(1).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, card(2).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void menuAddsNoteImageAndVideoCardsAtTheEnd() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_image);
        menu(R.id.action_add_video);

        assertEquals(4, cards().getAdapter().getItemCount());
        assertTrue(cards().findViewHolderForAdapterPosition(1) instanceof MagicTrickAdapter.ViewHolderText);
        assertTrue(cards().findViewHolderForAdapterPosition(2) instanceof MagicTrickAdapter.ViewHolderImage);
        assertTrue(cards().findViewHolderForAdapterPosition(3) instanceof MagicTrickAdapter.ViewHolderVideo);
        Cursor c = rows();
        int[] types = {MagicTrickDbHelper.NOTIZ, MagicTrickDbHelper.BILD, MagicTrickDbHelper.VIDEO};
        for (int type : types) {
            c.moveToNext();
            assertEquals(type, c.getInt(c.getColumnIndex("TYPE")));
            assertEquals("", c.getString(c.getColumnIndex("TITLE")));
            assertEquals("", c.getString(c.getColumnIndex("CONTENT")));
        }
    }

    @Test
    public void noteCardShowsTitleAndSavesOnFocusLossAndOk() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_note);
        assertEquals("Title Title", titles());

        menu(R.id.action_edit);
        type(1, R.id.title, "Setup");
        type(1, R.id.editText2, "Control the top card");
        field(2, R.id.title).setText("Climax");
        click(2, R.id.ok);

        reopen();
        assertEquals("Setup Climax", titles());
        assertEquals("Control the top card", field(1, R.id.editText2).getText().toString());
    }

    @Test
    public void upButtonSwapsCardWithTheOneAbove() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_note);
        menu(R.id.action_add_note);
        menu(R.id.action_edit);
        type(1, R.id.title, "A");
        type(2, R.id.title, "B");
        type(3, R.id.title, "C");

        click(3, R.id.up);
        assertEquals("A C B", titles());
        click(1, R.id.up);
        assertEquals("A C B", titles());
    }

    @Test
    public void imageCardTitleStaysWithItAfterMovingUp() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_image);
        menu(R.id.action_edit);
        click(2, R.id.imageUp);
        type(1, R.id.title, "Reveal");

        reopen();
        assertEquals("Reveal Title", titles());
        assertTrue(cards().findViewHolderForAdapterPosition(1) instanceof MagicTrickAdapter.ViewHolderImage);
    }

    @Test
    public void deleteButtonRemovesEntryAndCard() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_note);
        menu(R.id.action_edit);
        type(1, R.id.title, "A");
        field(2, R.id.title).requestFocus();
        field(2, R.id.title).setText("B");

        click(2, R.id.delete);
        assertEquals(2, cards().getAdapter().getItemCount());
        assertEquals("A", titles());
        assertEquals(1, rows().getCount());
    }
}
