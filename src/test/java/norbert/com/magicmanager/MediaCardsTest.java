package norbert.com.magicmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import SQL_Lite.DataBaseAdapter;
import norbert.com.activitys.VideoViewActivity;

public class MediaCardsTest extends AppTest {

    @Before
    public void runTasksInPlace() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots in a static cache, but every test has new app folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Picks a choice in ChooseMediaDialogFragment and returns the request it starts. */
    private ShadowActivity.IntentForResult choose(String title, int which) {
        idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(title, dialog.getTitle().toString());
        dialog.clickOnItem(which);
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void installCamera(String action) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
    }

    private Bitmap picture(int position) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) card(position).findViewById(R.id.image)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private String content(int position) {
        return new DataBaseAdapter(activity).open().getContentTable2(position, 1);
    }

    /** Answers the request as the gallery does, with a content URI that serves a 64 x 48 PNG. */
    private Uri pickFromGallery(ShadowActivity.IntentForResult pick, String uriString) {
        Uri uri = Uri.parse(uriString);
        byte[] image = png(64, 48);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return uri;
    }

    @Test
    public void findImageFileShowsAndStoresThePickedImage() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_image);
        menu(R.id.action_edit);
        click(2, R.id.addImage);
        ShadowActivity.IntentForResult pick = choose("Pick an Image", 0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(35, pick.requestCode);

        Uri uri = pickFromGallery(pick, "content://media/external/images/media/7");

        assertEquals(64, picture(2).getWidth());
        assertEquals(uri.toString(), content(2));
        assertEquals("", content(1));
    }

    @Test
    public void takePictureShowsAndStoresThePhoto() throws Exception {
        addTrick("Ambitious Card");
        menu(R.id.action_add_image);
        menu(R.id.action_add_image);
        installCamera(MediaStore.ACTION_IMAGE_CAPTURE);
        menu(R.id.action_edit);
        click(2, R.id.addImage);
        ShadowActivity.IntentForResult take = choose("Pick an Image", 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        assertEquals(36, take.requestCode);
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("norbert.com.magicmanager", output.getAuthority());

        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(png(40, 30));
        }
        shadowOf(activity).receiveResult(take.intent, Activity.RESULT_OK, null);
        idle();

        assertEquals(40, picture(2).getWidth());
        assertNull(picture(1));
        String path = content(2);
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(),
                new File(path).getParent());
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void imageTitleIsSavedAndPictureFollowsDetachAndReattach() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_image);
        for (int i = 0; i < 4; i++) {
            menu(R.id.action_add_note);
        }
        menu(R.id.action_edit);
        type(1, R.id.title, "Finale");
        click(1, R.id.addImage);
        pickFromGallery(choose("Pick an Image", 0), "content://media/external/images/media/7");
        ImageView image = (ImageView) card(1).findViewById(R.id.image);
        assertEquals(64, picture(1).getWidth());

        cards().scrollToPosition(5);
        idle();
        assertNull(image.getDrawable());
        cards().scrollToPosition(0);
        assertEquals(64, picture(1).getWidth());

        reopen();
        assertEquals("Finale", ((EditText) card(1).findViewById(R.id.title)).getText().toString());
        assertEquals(64, picture(1).getWidth());
    }

    private int playIconColor(int position) {
        ImageButton play = (ImageButton) card(position).findViewById(R.id.playButton);
        return ((BitmapDrawable) play.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void videoIsPickedOrTakenAndStored() throws Exception {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_video);
        menu(R.id.action_add_video);
        menu(R.id.action_edit);
        click(2, R.id.addVideo);
        ShadowActivity.IntentForResult pick = choose("Pick a Video", 0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        assertEquals(28, pick.requestCode);
        Uri video = Uri.parse("content://media/external/video/media/3");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video.toString(), content(2));

        installCamera(MediaStore.ACTION_VIDEO_CAPTURE);
        click(3, R.id.addVideo);
        ShadowActivity.IntentForResult take = choose("Pick a Video", 1);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, take.intent.getAction());
        assertEquals(29, take.requestCode);
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("norbert.com.magicmanager", output.getAuthority());
        shadowOf(activity).receiveResult(take.intent, Activity.RESULT_OK, new Intent().setData(output));
        String taken = content(3);
        assertTrue(taken.startsWith("file:" + activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
        assertTrue(taken.endsWith(output.getLastPathSegment()));
        assertEquals(video.toString(), content(2));

        click(3, R.id.asd);
        pickVideo(2);
        assertEquals(video.toString(), content(2));
    }

    private Uri pickVideo(int position) {
        click(position, R.id.addVideo);
        Uri video = Uri.parse("content://media/external/video/media/3");
        shadowOf(activity).receiveResult(choose("Pick a Video", 0).intent, Activity.RESULT_OK, new Intent().setData(video));
        return video;
    }

    @Test
    public void playButtonPlaysAndStopsInline() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_note);
        menu(R.id.action_add_video);
        menu(R.id.action_edit);
        Uri video = pickVideo(2);
        menu(R.id.action_edit);
        ShadowVideoView videoView = shadowOf((VideoView) card(2).findViewById(R.id.videoView));
        int play = playIconColor(2);

        click(2, R.id.playButton);
        assertEquals(video.toString(), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        assertEquals(Color.rgb(198, 40, 40), playIconColor(2));
        click(2, R.id.playButton);
        assertEquals(ShadowVideoView.STOP, videoView.getCurrentVideoState());
        assertEquals(play, playIconColor(2));

        click(2, R.id.playButton);
        videoView.getOnCompletionListener().onCompletion(null);
        assertEquals(play, playIconColor(2));
        click(2, R.id.playButton);
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void fullscreenPlaysTheSourceInVideoViewActivity() {
        addTrick("Ambitious Card");
        menu(R.id.action_add_video);
        menu(R.id.action_add_video);
        menu(R.id.action_edit);
        Uri video = pickVideo(2);
        reopen();

        click(2, R.id.fullscreen);
        Intent fullscreen = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals(video.toString(), fullscreen.getStringExtra("content"));
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, fullscreen).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(video.toString(), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }
}
