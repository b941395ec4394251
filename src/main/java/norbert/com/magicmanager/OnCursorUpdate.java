package norbert.com.magicmanager;

/**
 * Reloads the cards' cursor after a card changed the database.
 */
public interface OnCursorUpdate {
    void onCursorUpdate();
}
