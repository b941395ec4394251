package norbert.com.magicmanager;

import android.content.Intent;

/**
 * Receives the activity results that MainActivity gets.
 */
public interface ActivityCallbackListener {
    void onActivityCallback(int requestCode, int resultCode, Intent data);
}
