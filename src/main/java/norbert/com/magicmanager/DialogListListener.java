package norbert.com.magicmanager;

/**
 * Told which of ChooseMediaDialogFragment's two choices was taken: 0 for the first, 1 for the
 * second.
 */
public interface DialogListListener {
    void onItemChosen(int id);
}
