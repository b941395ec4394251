package norbert.com.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Like BitmapWorkerTask, but reads the image from a content URI through the ContentResolver.
 */
public class BitmapWorkerTaskUri extends BitmapWorkerTask {
    private final Uri uri;
    private final Context context;

    public BitmapWorkerTaskUri(ImageView imageView, String uri, Context context, int targetW,
                               int targetH) {
        super(imageView, uri, targetW, targetH);
        this.uri = Uri.parse(uri);
        this.context = context;
    }

    @Override
    protected Bitmap decode(BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
