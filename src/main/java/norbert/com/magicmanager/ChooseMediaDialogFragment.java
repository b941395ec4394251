package norbert.com.magicmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a title and two choices, and reports the chosen one to its DialogListListener.
 */
public class ChooseMediaDialogFragment extends DialogFragment {
    private String title;
    private String first;
    private String second;
    private DialogListListener dialogListListener;

    public void setStrings(String title, String first, String second) {
        this.title = title;
        this.first = first;
        this.second = second;
    }

    public void registerDialogListListener(DialogListListener dialogListListener) {
        this.dialogListListener = dialogListListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(new String[]{first, second}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListListener.onItemChosen(which);
                    }
                })
                .create();
    }
}
