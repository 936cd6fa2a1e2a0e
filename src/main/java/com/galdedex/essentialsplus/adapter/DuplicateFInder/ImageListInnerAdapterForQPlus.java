/*
 * Lists the files of one duplicate group as document-tree URIs. A long press opens a dialog with
 * that file's properties and a preview chosen by the group's type. The constructor copies the
 * given set into a list so rows have fixed positions, and each bind resolves its URI to a
 * DocumentFile to get the row's name. The long-press handler passes the row's current URI to the
 * dialog builder, which fills text fields through calculateSize and convertDate. The builder then
 * hands the same dialog to the audio or video helper, whose playback state lives in one-element
 * arrays captured by their listeners.
 */
package com.galdedex.essentialsplus.adapter.DuplicateFInder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.DecimalFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class ImageListInnerAdapterForQPlus extends RecyclerView.Adapter<ImageListInnerAdapterForQPlus.ViewHolderInnerImageList> {
    Context context;
    /**
     * Group file type passed to every details dialog, where it is compared against the literals
     * "image", "audio", "video" and "other" to pick the preview section.
     */
    private String fType="";
    /**
     * Row order follows the iteration order of the set given to the constructor; a set holds no
     * duplicates, so each URI appears in exactly one row.
     */
    private ArrayList<String> innerImageList;

    public ImageListInnerAdapterForQPlus(Context context, HashSet<String> innerImageList, String fileType) {
        this.context = context;

        this.innerImageList = new ArrayList<>();

        // Copying into a list gives the index-based access that positions need, which a HashSet
        // lacks; later changes to the caller's set are not seen here.
        for (String list : innerImageList) {
            this.innerImageList.add(list);
        }
        this.fType=fileType;
    }

    @Override
    public ViewHolderInnerImageList onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inner_image_list_duplicate_files, parent, false);
        ViewHolderInnerImageList holder = new ViewHolderInnerImageList(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderInnerImageList holder, int position) {
        // Each entry is a URI string; fromTreeUri treats it as a document-tree URI, and its
        // display name becomes the row label.
        String fileUri = innerImageList.get(position);

        DocumentFile file = DocumentFile.fromTreeUri(context, Uri.parse(fileUri));

        holder.tvInnerFilesPath.setText(file.getName());

        // The open button from the shared row layout is never shown by this adapter, so a long
        // press on the label is the only action a row offers.
        holder.ibOpenSelectedFile.setVisibility(View.GONE);

        holder.tvInnerFilesPath.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition is read at press time, so a recycled or shifted row opens the
                // entry it currently shows rather than the one it was first bound with.
                showFileDetailsOfRecyclerView(innerImageList.get(holder.getAdapterPosition()),fType);

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Builds and shows a fresh Dialog on each call and keeps nothing in fields, so closing it
     * leaves no adapter state behind apart from what the audio helper releases on dismiss.
     */
    private void showFileDetailsOfRecyclerView(String filePaths, String fileTypeOfAdaper) {

        DocumentFile file1 = DocumentFile.fromTreeUri(context, Uri.parse(filePaths));


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_layout_selected_file_properties);
        dialog.setTitle("Custom Dialog");

        // A transparent window background lets the layout's own background define the dialog's
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView fileNameTv = dialog.findViewById(R.id.fileName_dialoge_TextView_duplicate_files);
        fileNameTv.setText(context.getString(R.string.name) + ": " + file1.getName());


        TextView fileSize = dialog.findViewById(R.id.file_size_dialoge_TextView_duplicate_files);
        TextView lastModifiedDate = dialog.findViewById(R.id.last_modified_date_dialoge_TextView_duplicate_files);
        TextView filePathTv = dialog.findViewById(R.id.file_path_dialoge_TextView_duplicate_files);
        TextView isReadable = dialog.findViewById(R.id.readable_dialoge_TextView_duplicate_files);
        TextView isWriteable = dialog.findViewById(R.id.writable_dialoge_TextView_duplicate_files);
        TextView isHiddenBoolean = dialog.findViewById(R.id.is_hidden_dialoge_TextView_duplicate_files);

        // The path line shows the raw URI string, not a filesystem path.
        filePathTv.setText(context.getString(R.string.file_path) + " " + filePaths);
        fileSize.setText(context.getString(R.string.file_size) + " " + calculateSize(file1.length()));
        // lastModified is a millisecond timestamp; it is turned into a decimal string because
        // convertDate takes a String and parses it back.
        lastModifiedDate.setText(context.getString(R.string.last_accessed_date) + " " + convertDate(String.valueOf(file1.lastModified())));


        if (file1.canRead()) {
            isReadable.setText(context.getString(R.string.readable) + " " + context.getString(R.string.yes));
        } else {
            isReadable.setText(context.getString(R.string.readable) + " " + context.getString(R.string.no));
        }


        if (file1.canWrite()) {
            isWriteable.setText(context.getString(R.string.writable) + " " + context.getString(R.string.yes));
        } else {
            isWriteable.setText(context.getString(R.string.writable) + " " + context.getString(R.string.no));
        }


        // The hidden-file row is not filled for these entries and is removed from the layout.
        isHiddenBoolean.setVisibility(View.GONE);


        ImageView showBitmap = dialog.findViewById(R.id.dialoge_imageView_duplicate_files);
        LinearLayout audio_layout = dialog.findViewById(R.id.layout_audio_file_details_duplicate_file_activity);
        LinearLayout video_Layout = dialog.findViewById(R.id.layout_video_file_details_duplicate_file_activity);


        // Each branch leaves exactly one preview section visible, or none for "other"; if the type
        // matches none of the four branches, the sections keep the visibility they were inflated
        // with.
        if (fileTypeOfAdaper == "image") {
            showBitmap.setVisibility(View.VISIBLE);
            audio_layout.setVisibility(View.GONE);
            video_Layout.setVisibility(View.GONE);

            // getBitmap decodes the full image through the content resolver; any failure hides the
            // image view rather than leaving an empty box.
            if (file1.exists()) {
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), file1.getUri());
                    showBitmap.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    showBitmap.setVisibility(View.GONE);
                }
            }
        } else if (fileTypeOfAdaper == "audio") {
            showBitmap.setVisibility(View.GONE);
            audio_layout.setVisibility(View.VISIBLE);
            video_Layout.setVisibility(View.GONE);

            // The audio helper registers its own dismiss listener on this dialog, which stops and
            // releases its player.
            showAudioFileDetails(filePaths,dialog);
        } else if (fileTypeOfAdaper == "video") {
            audio_layout.setVisibility(View.GONE);
            video_Layout.setVisibility(View.VISIBLE);
            showBitmap.setVisibility(View.GONE);

            showVideoFileDetails(filePaths,dialog);
        } else if (fileTypeOfAdaper == "other") {
            showBitmap.setVisibility(View.GONE);
            audio_layout.setVisibility(View.GONE);
            video_Layout.setVisibility(View.GONE);
        }
        dialog.show();

    }

    /**
     * Starts the video as soon as the dialog is built and toggles pause and resume with one
     * button. play is true while playing, and both state values are one-element arrays so the
     * anonymous listener can change them.
     */
    private void showVideoFileDetails(String filePaths, Dialog dialog) {
        final boolean[] play = {true};
        final double[] savedPlaybackPosition = {0};

        VideoView videoView = dialog.findViewById(R.id.video_file_video_view_duplicate_file_finder_activity);
        ImageButton pauseBtn = dialog.findViewById(R.id.video_file_pausePlayIB_duplicate_file_finder_activity);
        videoView.setVideoURI(Uri.parse(filePaths));
        videoView.start();

        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (play[0] == true) {
                    play[0] = false;

                    videoView.pause();
                    // Pause records the position so that resume seeks back to it before starting;
                    // pausing at 12340 ms resumes from 12340 ms.
                    savedPlaybackPosition[0] = videoView.getCurrentPosition();

                    pauseBtn.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);

                } else {
                    play[0] = true;

                    videoView.seekTo((int) savedPlaybackPosition[0]);
                    videoView.start();

                    pauseBtn.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                }
            }
        });
    }

    /**
     * Opens the URI read-only and prepares a looping MediaPlayer on the descriptor. It shows
     * embedded cover art if there is any, starts playback and keeps a SeekBar in step through a
     * one-second Handler poll. Any failure during setup hides the audio section and shows a toast.
     * The player and poller are torn down only by the dialog's dismiss listener.
     */
    private void showAudioFileDetails(String filePaths, Dialog dialog) {
        ParcelFileDescriptor audioParcelFileDescriptor = null;
        try {
            audioParcelFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(filePaths), "r");

            final boolean[] play = {true};
            final double[] savedPlaybackPosition = {0};

            ImageButton pausePlayButton = dialog.findViewById(R.id.audio_file_pausePlayIB_duplicate_file_finder_activity);
            SeekBar seekBar = dialog.findViewById(R.id.audio_file_seekbar_duplicate_file_finder_activity);
            ImageView imageView = dialog.findViewById(R.id.audio_file_image_view_duplicate_file_finder_activity);

            final MediaPlayer mpintro = new MediaPlayer();

            mpintro.setDataSource(audioParcelFileDescriptor.getFileDescriptor());
            mpintro.setLooping(true);
            // prepare() runs synchronously on the calling thread, so getDuration below returns a
            // valid length.
            mpintro.prepare();

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;

            mediaMetadataRetriever.setDataSource(audioParcelFileDescriptor.getFileDescriptor());
            // With no embedded picture, getEmbeddedPicture gives null and data.length throws; the
            // empty catch leaves bitmap null, so the layout's default image stays.
            try {
                byte[] data = mediaMetadataRetriever.getEmbeddedPicture();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {

            }
            mediaMetadataRetriever.release();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            mpintro.start();

            // A Handler built with no arguments binds to the current thread's Looper, here the UI
            // thread since this runs from a long press, so the runnable may update the SeekBar.
            final Handler handler = new Handler();

            // Progress is in milliseconds to match getDuration and getCurrentPosition; a
            // three-minute track gives a max of 180000.
            seekBar.setMax(mpintro.getDuration());

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (b) { // this is when actually seekbar has been seeked to a new position
                        // setProgress calls from the poller arrive with b false, so only user
                        // drags seek the player; saving the position makes a later resume start
                        // from the dragged point.
                        mpintro.seekTo(i);
                        savedPlaybackPosition[0] = i;
                        seekBar.setProgress(mpintro.getCurrentPosition());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(mpintro.getCurrentPosition());
                    // Re-posting itself keeps the poll running once per second until onDismiss
                    // removes it.
                    handler.postDelayed(this, 1000);
                }
            };

            handler.postDelayed(runnable, 1000);

            pausePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (play[0] == true) {
                        play[0] = false;
                        mpintro.pause();
                        savedPlaybackPosition[0] = mpintro.getCurrentPosition();

                        pausePlayButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                    } else {
                        play[0] = true;
                        // Resume seeks to the position saved at the last pause or the last drag,
                        // whichever came later, before restarting.
                        mpintro.seekTo((int) savedPlaybackPosition[0]);

                        mpintro.start();
                        pausePlayButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The poller is removed before release because its runnable calls
                    // getCurrentPosition on this player.
                    handler.removeCallbacks(runnable);
                    mpintro.stop();
                    mpintro.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialog.findViewById(R.id.layout_audio_file_details_duplicate_file_activity).setVisibility(View.GONE);
            Toast.makeText(context, context.getString(R.string.unable_to_play_audio_file), Toast.LENGTH_SHORT).show();
        } finally {
            if (audioParcelFileDescriptor != null) {
                try {
                    audioParcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Parses the decimal millisecond string, which throws NumberFormatException on non-numeric
     * input, and formats it in the device time zone with a 12-hour hh field. In a UTC zone, "0"
     * gives "01/01/1970 12:00:00".
     */
    public String convertDate(String dateString) {
        String format;
        Long timestamp = Long.parseLong(dateString);
        format = DateFormat.format("dd/MM/yyyy hh:mm:ss", timestamp).toString();
        return format;
    }

    /**
     * Divides by the largest power of 1024 not above size and keeps at most one decimal. For
     * 1572864, log10 gives 6.197 / 3.010 = 2.06, truncated to 2, and 1572864 / 1048576 = 1.5, so
     * the result is "1.5 MB". Zero or negative sizes return "0" with no unit, which also keeps
     * log10 away from non-positive input.
     */
    public String calculateSize(long size) {

        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        if (innerImageList != null) {
            return innerImageList.size();
        }
        return 0;
    }

    /**
     * Holds the row's label and open button, looked up once per inflated row.
     */
    public class ViewHolderInnerImageList extends RecyclerView.ViewHolder {
        TextView tvInnerFilesPath;
        ImageButton ibOpenSelectedFile;

        public ViewHolderInnerImageList(View itemView) {
            super(itemView);
            ibOpenSelectedFile = itemView.findViewById(R.id.openSelectedFile);
            tvInnerFilesPath = itemView.findViewById(R.id.inner_files_tv_row);

        }
    }
}
