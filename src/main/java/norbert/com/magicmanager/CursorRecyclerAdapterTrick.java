package norbert.com.magicmanager;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a cursor. Position 0 is the general card, which has no row, so
 * adapter position p binds cursor row p - 1.
 */
public abstract class CursorRecyclerAdapterTrick<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    public CursorRecyclerAdapterTrick(Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mCursor.moveToPosition(position - 1);
        onBindViewHolder(holder, mCursor);
    }

    /**
     * Returns the old cursor without closing it, or null when the same cursor is passed again.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        return oldCursor;
    }
}
