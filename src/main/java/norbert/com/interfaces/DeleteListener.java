package norbert.com.interfaces;

/**
 * Told by a card before its row is deleted and after, with the position the card had.
 */
public interface DeleteListener {
    void onPrepareDelete();

    void onViewDelete(int position);
}
