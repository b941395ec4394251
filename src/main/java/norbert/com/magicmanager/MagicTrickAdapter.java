/*
 * Drives a RecyclerView for one trick's detail page: position 0 is a general card filled from
 * table-1 fields looked up by trickId, and each later position p maps to row p−1 of a table-2
 * cursor, whose TYPE column picks a text, video or image card. The adapter keeps one shared cursor
 * that getItemViewType and getItemId move around, so its position only means something right after
 * one of those calls. Cards write their edits through DataBaseAdapter, keyed by adapter position
 * and trickId, and then may call onCursorUpdate, which fetches the rows again and swaps the cursor
 * so the list redraws. Edit mode comes from the static MagicTrickFragment.editMode each time a
 * card is bound or attached. Media cards open a chooser dialog, register with MainActivity for
 * activity results, and finish their work in onActivityCallback once the picker or camera returns.
 */
package norbert.com.magicmanager;

import SQL_Lite.DataBaseAdapter;
import SQL_Lite.MagicTrickDbHelper;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import norbert.com.activitys.VideoViewActivity;
import norbert.com.interfaces.DeleteListener;
import norbert.com.worker.BitmapWorkerTask;
import norbert.com.worker.BitmapWorkerTaskUri;

/**
 * The adapter is also the OnCursorUpdate handed to every holder, so holders trigger a refetch by
 * calling back into it.
 */
public class MagicTrickAdapter extends
        CursorRecyclerAdapterTrick<MagicTrickAdapter.ViewHolderRoot> implements
        OnCursorUpdate {

    /**
     * Replaced by swapCursor and moved by getItemViewType and getItemId, so code reading it must
     * position it first.
     */
    public Cursor cursor;
    /**
     * Key of the parent record; copied into each holder's trickId in onCreateViewHolder and used
     * by onCursorUpdate to refetch that record's rows.
     */
    public int id;
    /**
     * Counter stamped into each new holder's id, then incremented; it is never reset, so the ids
     * follow creation order across the adapter's lifetime.
     */
    public int viewID = 0;
    private DataBaseAdapter dataBaseAdapter;
    private DeleteListener deleteListener;
    private FragmentActivity fg;
    private boolean leaving = false;
    /**
     * False while there is no cursor; getItemCount then reports 0 items, which hides even the
     * general card.
     */
    protected boolean mDataValid;

    /**
     * Column index of MagicTrickDbHelper.idTable2 in the current cursor, or -1 when there is none;
     * swapCursor keeps it in step with the cursor.
     */
    protected int mRowIDColumn;

    /**
     * The cursor is expected to hold the table-2 rows of record id, with TITLE, CONTENT, TYPE and
     * id columns read elsewhere in this adapter.
     */
    public MagicTrickAdapter(Cursor cursor, DataBaseAdapter dataBaseAdapter,
                             int id, FragmentActivity fg, DeleteListener deleteListener) {
        super(cursor);
        this.cursor = cursor;
        this.dataBaseAdapter = dataBaseAdapter;
        this.deleteListener = deleteListener;
        this.id = id;
        this.fg = fg;
        // A null cursor leaves mDataValid false and mRowIDColumn at -1.
        mDataValid = cursor != null;
        mRowIDColumn = mDataValid ? cursor
                .getColumnIndexOrThrow(MagicTrickDbHelper.idTable2) : -1;
        // Stable ids make RecyclerView call getItemId, which here returns the row's _id.
        setHasStableIds(true);
        cursor.moveToFirst();
    }

    /**
     * viewType comes from getItemViewType: 0 general, 1 text, 2 video, 3 image; only these four
     * values create a holder.
     */
    @Override
    public ViewHolderRoot onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderRoot vh = null;

        View v;

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_general, parent, false);
                // The general holder's constructor takes the callback before the database adapter,
                // the reverse of the other three holders, so the argument order here matches each
                // constructor.
                vh = new ViewHolderGeneral(v, this, dataBaseAdapter, fg, deleteListener);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_text, parent, false);
                vh = new ViewHolderText(v, dataBaseAdapter, this, fg, deleteListener);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_video, parent, false);
                vh = new ViewHolderVideo(v, dataBaseAdapter, this, fg, deleteListener);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_image, parent, false);
                vh = new ViewHolderImage(v, dataBaseAdapter, this, fg, deleteListener);
                break;
        }
        // Recycled holders keep their id; for example, the first four holders created get 0, 1, 2
        // and 3 whatever positions they later show.
        vh.id = viewID;
        viewID++;
        // Every holder needs trickId before it saves, deletes or moves, because all
        // DataBaseAdapter calls from holders are keyed by it.
        vh.trickId = id;

        return vh;
    }

    /**
     * Reads from whatever row the passed cursor currently points at; the general card ignores the
     * cursor and loads its fields from table 1 instead.
     */
    @Override
    public void onBindViewHolder(ViewHolderRoot holder, Cursor cursor) {
        // Edit mode is applied before content is set, so a card reused from another position shows
        // the current global mode.
        holder.toggleEdit();

        if (holder instanceof ViewHolderText) {
            String text = cursor.getString(cursor
                    .getColumnIndexOrThrow("CONTENT"));
            ((ViewHolderText) holder).setText(text);
            String titleText = cursor.getString(cursor
                    .getColumnIndexOrThrow("TITLE"));
            // An empty title shows the placeholder "Title"; since save reads the title field,
            // saving such a card afterwards stores "Title" as its title.
            if (!titleText.equals("")) {
                holder.setTitle(titleText);
            } else {
                holder.setTitle("Title");
            }

        }

        if (holder instanceof ViewHolderVideo) {
            String text = cursor.getString(cursor
                    .getColumnIndexOrThrow("TITLE"));
            if (!text.equals("")) {
                holder.setTitle(text);
            } else {
                holder.setTitle("Title");
            }
        }

        if (holder instanceof ViewHolderImage) {
            String text = cursor.getString(cursor
                    .getColumnIndex("TITLE"));
            if (!text.equals("")) {
                holder.setTitle(text);
            } else {
                holder.setTitle("Title");
            }

            String content = cursor.getString(cursor
                    .getColumnIndex("CONTENT"));

            ((ViewHolderImage) holder).setPic(content);

        }
        if (holder instanceof ViewHolderGeneral) {
            ((ViewHolderGeneral) holder).prepView();
        }

    }


    /**
     * Called by holders after delete, moveUp and save(true): it fetches all table-2 rows of this
     * record again and swaps them in.
     */
    @Override
    public void onCursorUpdate() {
        final Cursor newCursor = dataBaseAdapter.fetchTable2dataWhereId(id);
        swapCursor(newCursor);
    }

    /**
     * The superclass swap runs first; the rest updates this class's own cursor field, column index
     * and valid flag and then notifies the RecyclerView.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        super.swapCursor(newCursor);

        // Swapping in the same cursor changes nothing here and returns null rather than the old
        // cursor.
        if (newCursor == cursor) {
            return null;
        }
        // The old cursor is handed back to the caller; this method does not close it.
        Cursor oldCursor = cursor;
        cursor = newCursor;
        if (newCursor != null) {
            mRowIDColumn = newCursor
                    .getColumnIndexOrThrow(MagicTrickDbHelper.idTable2);
            mDataValid = true;
            // notifyDataSetChanged rebinds every card; the cursor is moved to its last row, and
            // later getItemViewType and getItemId calls set their own position anyway.
            cursor.moveToLast();
            notifyDataSetChanged();
        } else {
            mRowIDColumn = -1;
            mDataValid = false;
            // Every item of the old cursor, plus the general card, is reported as removed.
            notifyItemRangeRemoved(0, oldCursor.getCount() + 1);
        }

        return oldCursor;
    }

    /**
     * Runs each time a card comes back on screen: edit mode may have changed while it was off
     * screen, and an image card had its drawable cleared on detach.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolderRoot holder) {
        holder.toggleEdit();
        if (holder instanceof ViewHolderImage) {
            // The image path is read again from the database by adapter position, so content saved
            // while the card was detached is shown.
            String content = dataBaseAdapter.getContentTable2(
                    holder.getAdapterPosition(), id);
            ((ViewHolderImage) holder).setPic(content);
        }
    }

    @Override
    public void onViewRecycled(ViewHolderRoot holder) {
    }

    /**
     * Only image cards hold large bitmaps, so only they drop theirs when leaving the screen.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolderRoot holder) {

        if (holder instanceof ViewHolderImage) {

            ((ViewHolderImage) holder).releaseResources();
        }
    }

    /**
     * Position 0 is always the general card; for p ≥ 1 the TYPE of row p−1 decides, e.g. position
     * 3 reads row 2, and a VIDEO type gives 2.
     */
    @Override
    public int getItemViewType(int position) {

        // Stays -1 when the row does not exist or its TYPE is none of NOTIZ, VIDEO or BILD.
        int in = -1;
        if (position == 0) {
            return 0;
        }
        if (cursor.moveToPosition(position - 1)) {
            if (cursor.getInt(cursor.getColumnIndex("TYPE")) == MagicTrickDbHelper.NOTIZ) {
                in = 1;
            } else if (cursor.getInt(cursor
                    .getColumnIndex("TYPE")) == MagicTrickDbHelper.VIDEO) {
                in = 2;
            } else if (cursor.getInt(cursor
                    .getColumnIndex("TYPE")) == MagicTrickDbHelper.BILD) {
                in = 3;
            }
        }

        return in;
    }

    @Override
    public long getItemId(int position) {
        // The general card's id is 0; every other card keeps its row's _id when rows move or go.
        if (position == 0) {
            return 0;
        }
        // Moves the shared cursor; position 1 reads row 0, the first table-2 row.
        cursor.moveToPosition(position - 1);
        return cursor.getLong(cursor.getColumnIndex(MagicTrickDbHelper.id));
    }

    /**
     * One item per row plus the general card, e.g. 4 rows give 5 items; without a valid cursor the
     * list is empty.
     */
    @Override
    public int getItemCount() {
        if (mDataValid && cursor != null) {
            return cursor.getCount() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Image card: a title plus one picture, chosen either from the gallery or from the camera
     * through a chooser dialog.
     */
    public class ViewHolderImage extends ViewHolderRoot implements
            View.OnClickListener, DialogListListener, ActivityCallbackListener {
        public boolean inEditMode = false;
        /**
         * Request codes compared in onActivityCallback to tell a gallery pick from a camera shot;
         * the video card uses 28 and 29.
         */
        private int FIND_IMAGE = 35;
        private int TAKE_IMAGE = 36;
        public View rootView;
        public View editView;
        public View ok;
        public View cancel;
        public View delete;
        private FragmentActivity fg;
        private ImageButton addImage;
        private ImageView imageView;
        /**
         * Location of the chosen image: an absolute file path from createImageFile or a URI string
         * from a gallery pick; null until one is chosen, and save only writes content once it is
         * set.
         */
        private String path;
        private ImageButton up;

        /**
         * Wires every button to this holder's onClick and finds the views by id, so the layout
         * must contain all of them.
         */
        public ViewHolderImage(View v, DataBaseAdapter dataBaseAdapter,
                               OnCursorUpdate onCursorUpdate, FragmentActivity fg,
                               DeleteListener deleteListener) {
            super(v, onCursorUpdate, dataBaseAdapter, fg, deleteListener);
            rootView = v;
            editView = v.findViewById(R.id.editView);
            editView.setOnClickListener(this);
            editView.setTag("editView");
            ok = v.findViewById(R.id.ok);
            ok.setOnClickListener(this);
            cancel = v.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            delete = v.findViewById(R.id.delete);
            delete.setOnClickListener(this);
            title = (EditText) rootView.findViewById(R.id.title);
            this.fg = fg;
            addImage = (ImageButton) rootView.findViewById(R.id.addImage);
            imageView = (ImageView) rootView.findViewById(R.id.image);
            addImage.setOnClickListener(this);
            up = (ImageButton) rootView.findViewById(R.id.imageUp);
            up.setOnClickListener(this);

            // Saves on any focus change, gained or lost, without refetching the cursor.
            title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });
        }

        /**
         * Follows the static MagicTrickFragment.editMode flag, not this card's own inEditMode.
         */
        @Override
        public void toggleEdit() {

            if (MagicTrickFragment.editMode) {

                enableEdit();
            } else {
                disableEdit();

            }
        }

        /**
         * Global edit mode shows delete, add-image and move-up and gives the title an edit frame;
         * the ok and cancel buttons stay as they were.
         */
        private void enableEdit() {
            delete.setVisibility(View.VISIBLE);
            inEditMode = true;
            delete.setVisibility(View.VISIBLE);
            title.setFocusableInTouchMode(true);
            addImage.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
            title.setBackgroundResource(android.R.drawable.edit_text);
        }

        /**
         * Hides every edit control and puts the button row back to left gravity; addImage becomes
         * INVISIBLE, so unlike the GONE views it keeps its space in the layout.
         */
        private void disableEdit() {

            editView.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            title.setFocusableInTouchMode(false);
            title.setFocusable(false);
            up.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            rootView.findViewById(R.id.linearLayoutButtons).setLayoutParams(
                    params);
            cancel.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
            inEditMode = false;
            title.setFocusableInTouchMode(false);
            title.setFocusable(false);
            addImage.setVisibility(View.INVISIBLE);
            title.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        }

        /**
         * The content is written only once a path has been chosen (see saveStringToDatabase). The
         * title and the content are keyed by adapter position.
         */
        public void save(boolean updateCursor) {
            // Content is written before the title, and super.save runs last, so a requested
            // refetch sees both writes.
            saveStringToDatabase(path);
            dataBaseAdapter.updateTable2Title(getAdapterPosition(), trickId, title.getText()
                    .toString());
            super.save(updateCursor);
        }

        /**
         * Clearing the drawable drops the view's reference to the bitmap; System.gc only asks the
         * runtime to collect.
         */
        public void releaseResources() {
            imageView.setImageDrawable(null);
            System.gc();
        }

        /**
         * Each branch compares the clicked view's id on its own, so one click runs only the branch
         * for its view.
         */
        public void onClick(View v) {
            // Per-card edit: the button row moves to the right and ok and cancel appear in place
            // of the edit button.
            if (v.getId() == editView.getId()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT;
                rootView.findViewById(R.id.linearLayoutButtons).setLayoutParams(
                        params);
                editView.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                ok.setVisibility(View.VISIBLE);
                inEditMode = true;
                delete.setVisibility(View.GONE);
                title.setFocusableInTouchMode(true);
                addImage.setVisibility(View.VISIBLE);
            }
            if (v.getId() == ok.getId()) {
                // Saves and refetches the cursor, which rebinds every card.
                save(true);
            }
            if (v.getId() == up.getId()) {
                // The pending title is saved before the move because moveUp refetches the cursor
                // and rebinds this card from the database.
                save(false);
                moveUp();
            }
            // Restores the read-only button layout; the title text is not reverted, and the focus
            // listener may already have saved it.
            if (v.getId() == cancel.getId()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;
                rootView.findViewById(R.id.linearLayoutButtons).setLayoutParams(
                        params);
                editView.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                ok.setVisibility(View.GONE);
                inEditMode = false;
                delete.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.INVISIBLE);
            }
            if (v.getId() == delete.getId()) {
                deleteHolder();
            }
            // Shows the two-option chooser; the user's pick comes back through onItemChosen as 0
            // or 1.
            if (v.getId() == addImage.getId()) {
                FragmentTransaction ft = fg.getFragmentManager()
                        .beginTransaction();
                ChooseMediaDialogFragment dialog = new ChooseMediaDialogFragment();
                dialog.setStrings("Pick an Image", "Find image file",
                        "Take a picture");
                dialog.registerDialogListListener(this);
                dialog.show(ft, "Chooser");

            }
        }

        /**
         * content must be a MediaStore content URI ending in a numeric id, since
         * ContentUris.parseId reads the last path segment, e.g. ".../images/media/42" gives 42;
         * the thumbnail then replaces the full image set just before.
         */
        public void showImage(String content) {
            if (content != null) {
                imageView.setImageURI(Uri.parse(content));
                Bitmap th = MediaStore.Images.Thumbnails.getThumbnail(
                        fg.getContentResolver(),
                        ContentUris.parseId(Uri.parse(content)),
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
                imageView.setImageBitmap(th);

            }
        }

        /**
         * Empty content leaves the image as is; the target size is 200 px high and the window
         * width minus 60 px wide, e.g. 1020 on a 1080 px wide window.
         */
        private void setPic(String content) {

            if (!content.equals("")) {
                int targetH = 200;
                int targetW = fg.getWindow().getDecorView().getWidth() - 60;
                // Strings holding "content:/" go to the URI-based worker with the application
                // context; anything else is treated as a file path.
                if (!content.contains("content://") && !content.contains("content:/")) {

                    BitmapWorkerTask task = new BitmapWorkerTask(imageView,
                            content, targetW, targetH);
                    task.execute(1);
                } else {
                    BitmapWorkerTaskUri task = new BitmapWorkerTaskUri(
                            imageView, content, fg.getApplicationContext(),
                            targetW, targetH);
                    task.execute(2);
                }

            }
        }

        /**
         * A null path means nothing was chosen yet, so the stored content is left unchanged.
         */
        private void saveStringToDatabase(String path2) {

            if (path2 != null)
                dataBaseAdapter.updateTable2Content(this.getAdapterPosition(),
                        trickId, path2);

        }

        /**
         * Creates an empty file in the app's external Pictures folder for the camera to write
         * into; createTempFile adds random digits, e.g. holder id 2 gives "JPEG_2_<digits>.jpg".
         * Here id is this holder's id from ViewHolderRoot.
         */
        private File createImageFile() throws IOException {

            String imageFileName = "JPEG_" + id + "_";
            File storageDir = fg
                    .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            // Stored before the camera starts, because the camera result carries no path and the
            // TAKE_IMAGE branch relies on this one.
            path = image.getAbsolutePath();
            return image;
        }

        public String getRealPathFromURI(Uri contentUri) {

            return null;

        }

        /**
         * Results with any other request code, or that are not RESULT_OK, are ignored.
         */
        @Override
        public void onActivityCallback(int requestCode, int resultCode,
                                       Intent data) {
            if (requestCode == FIND_IMAGE && resultCode == Activity.RESULT_OK) {
                // A gallery pick returns the image as a content URI, which is kept as a string,
                // shown and saved.
                Uri uri = data.getData();

                if (uri != null) {
                    path = uri.toString();
                    setPic(path);
                    save(false);
                }
            }
            if (requestCode == TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
                // The camera wrote to the file from createImageFile, so the path set there is
                // shown and saved and data is not read.
                setPic(path);
                save(false);
            }

        }

        /**
         * The id parameter is the chooser index and hides the holder's id field here; fg must be a
         * MainActivity, or the cast throws.
         */
        @Override
        public void onItemChosen(int id) {
            MainActivity main = (MainActivity) fg;
            // Registering first makes MainActivity pass the coming activity result to this holder.
            main.registerActivtyCallbackListener(this);
            if (id == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                fg.startActivityForResult(intent, FIND_IMAGE);
            }
            if (id == 1) {

                Intent takeImageIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Only goes on when some installed app can handle the capture intent; otherwise
                // nothing happens.
                if (takeImageIntent.resolveActivity(fg.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // An IOException leaves photoFile null, and then the camera is not started.
                    try {
                        photoFile = createImageFile();

                    } catch (IOException ex) {

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // FileProvider builds a content URI for the file; the authority string has
                        // to match the provider declared in the app's manifest.
                        Uri photoURI = FileProvider.getUriForFile(fg,
                                "norbert.com.magicmanager", photoFile);
                        takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                photoURI);
                        fg.startActivityForResult(takeImageIntent, TAKE_IMAGE);
                    }

                }

            }
        }
    }

    /**
     * Video card: a title plus a VideoView with play/stop, fullscreen and a chooser for picking or
     * recording a video.
     */
    public class ViewHolderVideo extends ViewHolderRoot implements
            View.OnClickListener, DialogListListener, ActivityCallbackListener {
        public boolean inEditMode = false;
        /**
         * Tracks whether playback is running; the play button stops when true and starts when
         * false, and the completion listener resets it.
         */
        private boolean videoPlaying = false;
        /**
         * Request codes compared in onActivityCallback to tell a picked video from a recorded one.
         */
        private int FIND_VIDEO = 28;
        private int TAKE_VIDEO = 29;
        public View rootView;
        public View editView;
        public View delete;
        private VideoView videoView;
        private FragmentActivity fg;
        /**
         * Newly chosen video location; playVideo and fullscreen prefer it over the stored content
         * when it is non-empty.
         */
        private String path;
        public ImageButton play;
        public ImageButton addVideo;
        public Button ok;
        public Button cancel;
        public ImageButton up;
        private ImageButton fullscreen;

        public ViewHolderVideo(View v, DataBaseAdapter dataBaseAdapter,
                               OnCursorUpdate onCursorUpdate, FragmentActivity fg,
                               DeleteListener deleteListener) {
            super(v, onCursorUpdate, dataBaseAdapter, fg, deleteListener);

            rootView = v;
            editView = v.findViewById(R.id.editView);
            editView.setOnClickListener(this);
            editView.setTag("editView");
            delete = v.findViewById(R.id.delete);
            delete.setOnClickListener(this);
            videoView = (VideoView) rootView.findViewById(R.id.videoView);
            this.fg = fg;
            play = (ImageButton) rootView.findViewById(R.id.playButton);
            play.setOnClickListener(this);
            title = (EditText) v.findViewById(R.id.video_title);
            addVideo = (ImageButton) rootView.findViewById(R.id.addVideo);
            addVideo.setOnClickListener(this);
            ok = (Button) rootView.findViewById(R.id.ok);
            cancel = (Button) rootView.findViewById(R.id.cancel);
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
            up = (ImageButton) rootView.findViewById(R.id.asd);
            up.setOnClickListener(this);
            fullscreen = (ImageButton) rootView
                    .findViewById(R.id.fullscreen);
            fullscreen.setOnClickListener(this);

            // When a clip ends, the flag and icon are reset so the next tap plays again instead of
            // stopping.
            videoView
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoPlaying = false;
                            play.setImageResource(R.drawable.ic_action_playback_play);
                        }
                    });

            // Saves on any focus change without refetching the cursor.
            title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });

        }

        /**
         * Plays the newly chosen path if there is one, else the content stored for this adapter
         * position; an empty source does nothing.
         */
        public void playVideo() {
            String source;
            if (path != null && !path.equals("")) {
                source = path;
            } else {
                source = dataBaseAdapter.getContentTable2(
                        getAdapterPosition(), trickId);
            }
            if (!source.equals("")) {
                videoView.setVideoPath(source);
                videoView.requestFocus();
                videoView.start();
                videoPlaying = true;
                // The play button turns into a stop button until stopVideo or the completion
                // listener switches it back.
                play.setImageResource(R.drawable.ic_stop);
            }
        }

        public void stopVideo() {
            videoView.stopPlayback();
            videoPlaying = false;
            play.setImageResource(R.drawable.ic_action_playback_play);

        }

        @Override
        public void toggleEdit() {

            // Follows the static MagicTrickFragment.editMode flag, not this card's inEditMode.
            if (MagicTrickFragment.editMode) {

                enableEdit();

            } else {

                disableEdit();
            }

        }

        /**
         * Playback control is hidden while editing; add-video, delete and move-up appear and the
         * title gets an edit frame.
         */
        private void enableEdit() {

            delete.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            addVideo.setVisibility(View.VISIBLE);
            title.setFocusableInTouchMode(true);
            title.setBackgroundResource(android.R.drawable.edit_text);
            up.setVisibility(View.VISIBLE);
        }

        private void disableEdit() {
            // delete becomes INVISIBLE, so it keeps its space, while the other edit controls are
            // GONE.
            delete.setVisibility(View.INVISIBLE);
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            up.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
            addVideo.setVisibility(View.GONE);
            title.setFocusableInTouchMode(false);
            title.setFocusable(false);
            title.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        /**
         * Content and title are keyed by the adapter position, like the image and text cards.
         */
        public void save(boolean updateCursor) {
            // Content is written before the title, and super.save runs last, so a requested
            // refetch sees both writes.
            writePathToDatabase(path);
            dataBaseAdapter.updateTable2Title(getAdapterPosition(), trickId, title.getText()
                    .toString());
            super.save(updateCursor);
        }

        @Override
        public void onClick(View v) {
            // Per-card edit: ok and cancel replace the edit button, and play is hidden while the
            // card is edited.
            if (v.getId() == editView.getId()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT;
                inEditMode = true;
                editView.setVisibility(View.GONE);
                addVideo.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
                addVideo.setVisibility(View.VISIBLE);
                title.setFocusableInTouchMode(true);
            }

            if (v.getId() == ok.getId()) {
                save(true);
            }

            if (v.getId() == up.getId()) {
                // The pending title is saved before moving, because the refetch in moveUp rebinds
                // this card from the database.
                save(false);
                moveUp();
            }

            // Leaves edit mode without reverting the title; the focus listener may already have
            // stored it.
            if (v.getId() == cancel.getId()) {
                ok.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                addVideo.setVisibility(View.GONE);
                title.setFocusableInTouchMode(false);
                title.setFocusable(false);
            }

            if (v.getId() == addVideo.getId()) {
                FragmentTransaction ft = fg.getFragmentManager()
                        .beginTransaction();

                ChooseMediaDialogFragment dialog = new ChooseMediaDialogFragment();
                dialog.setStrings("Pick a Video", "Find video file",
                        "Take a video");
                dialog.registerDialogListListener(this);
                dialog.show(ft, "Chooser");
            }

            if (v.getId() == delete.getId()) {
                deleteHolder();
            }

            // The same button starts or stops depending on videoPlaying.
            if (v.getId() == play.getId()) {
                if (!videoPlaying) {
                    playVideo();

                } else {
                    stopVideo();

                }
            }

            // Picks its source the same way as playVideo and passes it to VideoViewActivity as the
            // "content" extra.
            if (v.getId() == fullscreen.getId()) {
                Intent fullscreenIntent = new Intent(
                        fg.getApplicationContext(), VideoViewActivity.class);
                String source;
                if (path != null && !path.equals("")) {
                    source = path;
                } else {
                    source = dataBaseAdapter.getContentTable2(
                            getAdapterPosition(), trickId);
                }
                fullscreenIntent.putExtra("content", source);
                // Starting an activity from the application context, which is not an Activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                fullscreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fg.getApplicationContext().startActivity(fullscreenIntent);

            }
        }

        /**
         * Creates an empty .mp4 file in the app's external Pictures folder for the recorder; path
         * gets a "file:" prefix before the absolute path, and that string later goes to
         * setVideoPath or the fullscreen activity.
         */
        private File createImageFile() throws IOException {

            String imageFileName = "VIDEO" + id + "_";
            File storageDir = fg
                    .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = File.createTempFile(imageFileName, ".mp4", storageDir);
            path = "file:" + image.getAbsolutePath();
            return image;
        }

        /**
         * The id parameter is the chooser index, 0 for picking and 1 for recording; fg must be a
         * MainActivity for the cast.
         */
        @Override
        public void onItemChosen(int id) {
            MainActivity main = (MainActivity) fg;
            // Registering first makes MainActivity pass the coming result to this holder.
            main.registerActivtyCallbackListener(this);
            if (id == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                fg.startActivityForResult(intent, FIND_VIDEO);
            }

            if (id == 1) {

                Intent takeVideoIntent = new Intent(
                        MediaStore.ACTION_VIDEO_CAPTURE);
                File photoFile = null;
                // The recorder is started only if some app handles the capture intent and the
                // output file could be created.
                if (takeVideoIntent.resolveActivity(fg.getPackageManager()) != null) {

                    try {
                        photoFile = createImageFile();

                    } catch (IOException ex) {

                    }

                    if (photoFile != null) {
                        // FileProvider turns the file into a content URI; the authority has to
                        // match the provider declared in the manifest.
                        Uri photoURI = FileProvider.getUriForFile(fg,
                                "norbert.com.magicmanager", photoFile);

                        takeVideoIntent
                                .putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        fg.startActivityForResult(takeVideoIntent, TAKE_VIDEO);

                    }
                }

            }

        }

        /**
         * A null path means nothing was chosen, so the stored content is left as is.
         */
        private void writePathToDatabase(String path2) {

            if (path2 != null) {
                dataBaseAdapter
                        .updateTable2Content(getAdapterPosition(), trickId, path2);
            }
        }

        /**
         * Asks the content resolver for the DATA column of contentUri and returns its value in the
         * first row; the finally block closes the cursor on success and on exceptions alike.
         */
        public String getRealPathFromURI(Uri contentUri) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = fg.getContentResolver().query(contentUri, proj, null, null,
                        null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * The local path hides the field; only the FIND_VIDEO branch copies it into the field.
         */
        @Override
        public void onActivityCallback(int requestCode, int resultCode,
                                       Intent data) {
            String path = "";
            if (requestCode == FIND_VIDEO && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    path = uri.toString();
                    if (path.toLowerCase().startsWith("file://")) {
                        // Selected file/folder is a local file

                        path = new File(java.net.URI.create(path))
                                .getAbsolutePath();
                    }
                }

                // With no URI in the result the field becomes "", and save then stores that empty
                // string as the content.
                this.path = path;
                save(false);
            }

            if (requestCode == TAKE_VIDEO && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    path = uri.toString();

                    if (path.toLowerCase().startsWith("file://")) {
                        // Selected file/folder is a local file

                        path = new File(java.net.URI.create(path))
                                .getAbsolutePath();
                    }

                }
                // save writes the field path, which createImageFile set before the recorder was
                // started.
                save(false);
            }
        }

    }

    /*
     * ###############################Viewholder Text
     */

    public class ViewHolderText extends ViewHolderRoot implements
            View.OnClickListener {
        /**
         * Set by enableEdit and cleared by disableEdit.
         */
        public boolean inEditMode = false;
        public View rootView;
        public View editView;
        public View ok;
        public View cancel;
        public View delete;
        /**
         * Holds the note body; save stores its text as the row's content.
         */
        private EditText editText;
        private ImageButton up;
        private ImageButton down;

        public ViewHolderText(View v, DataBaseAdapter dataBaseAdapter,
                              OnCursorUpdate onCursorUpdate, FragmentActivity fg,
                              DeleteListener deleteListener) {
            super(v, onCursorUpdate, dataBaseAdapter, fg, deleteListener);
            rootView = v;
            editView = v.findViewById(R.id.editView);
            editView.setOnClickListener(this);
            editView.setTag("editView");
            ok = v.findViewById(R.id.ok);
            ok.setOnClickListener(this);
            cancel = v.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            delete = v.findViewById(R.id.delete);
            delete.setOnClickListener(this);
            editText = (EditText) v.findViewById(R.id.editText2);
            title = (EditText) rootView.findViewById(R.id.title);
            up = (ImageButton) rootView.findViewById(R.id.up);
            down = (ImageButton) rootView.findViewById(R.id.down);
            up.setOnClickListener(this);
            down.setOnClickListener(this);
            // Both fields save on any focus change, so typed text is stored without pressing ok.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });
            title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });

        }

        /**
         * Follows the static MagicTrickFragment.editMode flag.
         */
        public void toggleEdit() {

            if (MagicTrickFragment.editMode) {
                enableEdit();

            } else {
                disableEdit();

            }
        }

        /**
         * Global edit mode makes both fields focusable with edit frames and shows delete, move-up
         * and ok.
         */
        private void enableEdit() {
            delete.setVisibility(View.VISIBLE);
            inEditMode = true;
            editText.setFocusableInTouchMode(true);
            title.setFocusableInTouchMode(true);
            editText.setBackgroundResource(android.R.drawable.edit_text);
            title.setBackgroundResource(android.R.drawable.edit_text);
            up.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);

        }

        /**
         * Hides every control and makes both fields read-only with transparent backgrounds.
         */
        private void disableEdit() {

            editView.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            editText.setFocusableInTouchMode(false);
            title.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            title.setFocusable(false);
            editText.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            title.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
            up.setVisibility(View.GONE);

        }

        public void setText(String text) {
            editText.setText(text);

        }

        /**
         * Content and title are written for this adapter position before super.save decides
         * whether to refetch the cursor.
         */
        public void save(boolean updateCursor) {
            dataBaseAdapter
                    .updateTable2Content(this.getAdapterPosition(), trickId,
                            editText.getText().toString());
            dataBaseAdapter.updateTable2Title(this.getAdapterPosition(),
                    trickId, title.getText().toString());
            super.save(updateCursor);
        }

        /**
         * Handles delete, ok and move-up; each check runs on its own.
         */
        public void onClick(View v) {
            if (v.getId() == delete.getId()) {
                deleteHolder();
            }
            if (v.getId() == ok.getId()) {
                save(true);

            }

            if (v.getId() == up.getId()) {
                // Saves before moving because moveUp refetches and rebinds from the database.
                save(false);
                moveUp();
            }
        }
    }

    /***************************** Viewholder General *********************/
    public class ViewHolderGeneral extends ViewHolderRoot implements
            View.OnClickListener {
        /**
         * Set by enableEdit and the edit button, cleared by disableEdit and cancel.
         */
        public boolean inEditMode = false;
        public View rootView;
        public View editView;
        public View ok;
        public View cancel;
        /**
         * The three fields mirror the record's table-1 description, tags and duration, loaded by
         * prepView and written by save.
         */
        private EditText editTextNote;
        private EditText editTextTag;
        private EditText editTextTime;

        /**
         * Takes the callback before the database adapter, unlike the other holders;
         * onCreateViewHolder passes them in this order.
         */
        public ViewHolderGeneral(View v, OnCursorUpdate onCursorUpdate,
                                 DataBaseAdapter dataBaseAdapter, FragmentActivity fg,
                                 DeleteListener deleteListener) {
            super(v, onCursorUpdate, dataBaseAdapter, fg, deleteListener);
            rootView = v;
            editView = v.findViewById(R.id.editView);
            editView.setOnClickListener(this);
            editView.setTag("editView");
            ok = v.findViewById(R.id.ok);
            ok.setOnClickListener(this);
            cancel = v.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            editTextNote = (EditText) v.findViewById(R.id.editTextNote);
            editTextTag = (EditText) v.findViewById(R.id.editTextTag);
            editTextTime = (EditText) v.findViewById(R.id.editTextTime);

            // All three fields save on any focus change, so edits are stored without pressing ok.
            editTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });
            editTextTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });
            editTextTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    save(false);
                }
            });

        }

        /**
         * Follows the static MagicTrickFragment.editMode flag.
         */
        public void toggleEdit() {

            if (MagicTrickFragment.editMode) {
                enableEdit();

            } else {
                disableEdit();

            }
        }

        /**
         * Global edit mode makes all three fields focusable with edit frames; ok and cancel are
         * not shown.
         */
        private void enableEdit() {

            inEditMode = true;
            editTextNote.setFocusable(true);
            editTextNote.setFocusableInTouchMode(true);
            editTextTag.setFocusable(true);
            editTextTag.setFocusableInTouchMode(true);
            editTextTime.setFocusable(true);
            editTextTime.setFocusableInTouchMode(true);
            editTextTag.setBackgroundResource(android.R.drawable.edit_text);
            editTextTime.setBackgroundResource(android.R.drawable.edit_text);
            editTextNote.setBackgroundResource(android.R.drawable.edit_text);

        }

        /**
         * Makes all three fields read-only and resets the button row to left gravity with ok and
         * cancel hidden.
         */
        private void disableEdit() {

            editView.setVisibility(View.GONE);
            editTextNote.setFocusable(false);
            editTextNote.setFocusableInTouchMode(false);
            editTextTag.setFocusable(false);
            editTextTag.setFocusableInTouchMode(false);
            editTextTime.setFocusable(false);
            editTextTime.setFocusableInTouchMode(false);

            editTextTag.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            editTextNote.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            editTextTime.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            rootView.findViewById(R.id.linearLayoutButtons).setLayoutParams(
                    params);
            cancel.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
            inEditMode = false;

        }

        /**
         * Loads the record's description, duration and tags from table 1 by trickId; the adapter
         * calls it on every bind, so unsaved text is replaced by the stored values.
         */
        public void prepView() {

            String description = dataBaseAdapter
                    .fetchDescription(trickId);
            editTextNote.setText(description);
            String time = dataBaseAdapter.fetchDuration(trickId);
            editTextTime.setText(time);
            String tags = dataBaseAdapter.fetchTags(trickId);
            editTextTag.setText(tags);

        }

        public void save(boolean updateCursor) {

            // Arguments go as description, duration, tags; this order differs from the field order
            // tag then time.
            dataBaseAdapter.updateTable1Data(
                    trickId,
                    editTextNote.getText().toString(),
                    editTextTime.getText().toString(),
                    editTextTag.getText().toString());
            // updateCursor is ignored and super.save gets false, so saving this card never
            // refetches the table-2 cursor, whose rows do not hold these fields.
            super.save(false);
        }

        public void onClick(View v) {
            // Per-card edit: moves the buttons right, shows ok and cancel and makes all three
            // fields editable.
            if (v.getId() == editView.getId()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT;
                rootView.findViewById(R.id.linearLayoutButtons).setLayoutParams(
                        params);
                editView.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                ok.setVisibility(View.VISIBLE);
                inEditMode = true;

                editTextNote.setFocusable(true);
                editTextNote.setFocusableInTouchMode(true);
                editTextTag.setFocusable(true);
                editTextTag.setFocusableInTouchMode(true);
                editTextTime.setFocusable(true);
                editTextTime.setFocusableInTouchMode(true);
                editTextTag.setBackgroundResource(android.R.drawable.edit_text);
                editTextTime.setBackgroundResource(android.R.drawable.edit_text);
                editTextNote.setBackgroundResource(android.R.drawable.edit_text);
            }

            if (v.getId() == ok.getId()) {
                save(true);

            }
            // Makes the fields read-only again without restoring their text; the focus listeners
            // may already have saved it.
            if (v.getId() == cancel.getId()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;
                rootView.findViewById(R.id.linearLayoutButtons).setLayoutParams(
                        params);
                cancel.setVisibility(View.GONE);
                ok.setVisibility(View.GONE);
                inEditMode = false;

                editTextNote.setFocusable(false);
                editTextNote.setFocusableInTouchMode(false);
                editTextTag.setFocusable(false);
                editTextTag.setFocusableInTouchMode(false);
                editTextTime.setFocusable(false);
                editTextTime.setFocusableInTouchMode(false);

                editTextTag
                        .setBackgroundColor(android.graphics.Color.TRANSPARENT);
                editTextNote
                        .setBackgroundColor(android.graphics.Color.TRANSPARENT);
                editTextTime
                        .setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }

        }
    }

    // ViewholderSuperclass
    public static class ViewHolderRoot extends RecyclerView.ViewHolder {
        /**
         * Creation-order number given by the adapter from viewID; image and video cards use it in
         * temp file names.
         */
        public int id = 0;

        /**
         * Key of the parent record, set by onCreateViewHolder; it stays 0 until then.
         */
        public int trickId = 0;
        /**
         * Set by the text, video and image holders; the general holder leaves it null, and the
         * adapter calls setTitle only on the other three.
         */
        public EditText title;
        /**
         * The adapter itself; calling it refetches the rows and redraws the list.
         */
        OnCursorUpdate onCursorUpdate;
        protected DataBaseAdapter dataBaseAdapter;
        protected FragmentActivity fg;
        private DeleteListener deleteListener;

        public ViewHolderRoot(View itemView, OnCursorUpdate onCursorUpdate,
                              DataBaseAdapter dataBaseAdapter, FragmentActivity fg,
                              DeleteListener deleteListener) {
            super(itemView);
            this.onCursorUpdate = onCursorUpdate;
            this.dataBaseAdapter = dataBaseAdapter;

            this.fg = fg;
            this.deleteListener = deleteListener;

        }

        /**
         * The position is captured before any change, since the delete and refetch below can shift
         * it. It counts the general card as 0, so the first table-2 row is deleted by position 1,
         * and that number goes unchanged to the database and the listener.
         */
        protected void deleteHolder() {
            int position = this.getAdapterPosition();
            deleteListener.onPrepareDelete();
            dataBaseAdapter.deleteRecordTable2(position, trickId);
            deleteListener.onViewDelete(position);
            // Refetch comes last, after the database row is gone and the listener has been told.
            onCursorUpdate.onCursorUpdate();

        }

        /**
         * Passes the raw adapter position, e.g. a card at position 3 calls moveUp(3, trickId),
         * then refetches so the new order shows.
         */
        public void moveUp() {
            dataBaseAdapter.moveUp(this.getAdapterPosition(), trickId);
            onCursorUpdate.onCursorUpdate();

        }

        /**
         * No-op for the base class; each card type applies the global edit mode in its own
         * override.
         */
        public void toggleEdit() {

        }
        /**
         * Refetches only on request; subclasses write their fields first and then call this.
         */
        public void save(boolean updateCursor){
            if(updateCursor){
                onCursorUpdate.onCursorUpdate();
            }
        }

        /**
         * Requires title to be set; calling it on the general card, whose title is null, would
         * fail.
         */
        public void setTitle(String s) {
            title.setText(s);
        }

        /**
         * Converts dp to pixels for the card margins: amount at the bottom, 30 at each side and 15
         * at the top; at density 2.0 with amount 10 that gives 20, 60 and 30 px, with fractions
         * cut off by the int casts.
         */
        public void addMargin(int amount) {
            View card_view = itemView.findViewById(R.id.card_view);

            Resources r = fg.getResources();
            float bot = TypedValue
                    .applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            amount,
                            r.getDisplayMetrics());
            float side = TypedValue
                    .applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            30,
                            r.getDisplayMetrics());
            float top = TypedValue
                    .applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            15,
                            r.getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) side, (int) top, (int) side,
                    (int) bot);
            card_view.setLayoutParams(params);
        }
    }

}
