/*
 * Writes a 1000x800 PNG, decodes it through BitmapWorkerTask toward a target size, and checks the
 * width of the bitmap the task sets on an ImageView.
 */
package norbert.com.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BitmapWorkerTaskTest {

    private Bitmap decode(int targetW, int targetH) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        BitmapWorkerTask task = new BitmapWorkerTask(imageView, file.getPath(), targetW, targetH);
        // Waits up to ten seconds for the background decode; the ImageView update is then still
        // queued on the main looper.
        task.execute(1).get(10, TimeUnit.SECONDS);
        // Runs that queued main-thread work so the drawable is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void scalesDownByPowersOfTwoTowardsTheTarget() throws Exception {
        // 500 is 1000/2: one halving gives 500x400, while a second would drop the width to 250,
        // below the target 400.
        assertEquals(500, decode(400, 100).getWidth());
        // Before layout the width can be 0 or less: only the height limits then.
        assertEquals(125, decode(-60, 100).getWidth());
    }
}
