package norbert.com.worker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes an image file off the main thread, scaled down by a power of two towards the target
 * size, and sets it on the ImageView if that is still there.
 */
public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;
    private final String path;
    private final int targetW;
    private final int targetH;

    public BitmapWorkerTask(ImageView imageView, String path, int targetW, int targetH) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        this.path = path;
        this.targetW = targetW;
        this.targetH = targetH;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        // The largest power of two that keeps both sides at least as large as the target. A
        // target of 0 or less (the window not laid out yet) leaves that side out.
        int inSampleSize = 1;
        while ((targetW > 0 || targetH > 0)
                && (targetW <= 0 || options.outWidth / (inSampleSize * 2) >= targetW)
                && (targetH <= 0 || options.outHeight / (inSampleSize * 2) >= targetH)) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return decode(options);
    }

    protected Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
