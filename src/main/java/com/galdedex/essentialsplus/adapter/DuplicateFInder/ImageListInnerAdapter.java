package com.galdedex.essentialsplus.adapter.DuplicateFInder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollector;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.scan.Scanner;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the file paths of one duplicate group, one row each; long-pressing a row shows its
 * properties dialog, and the row button opens its parent folder.
 */
public class ImageListInnerAdapter extends RecyclerView.Adapter<ImageListInnerAdapter.ViewHolderInnerImageList> {

    Context context;
    private ArrayList<String> innerImageList;
    private List<DuplicateFilesCollector> duplicateImagesParentList;
    List<DuplicateFilesCollector> duplicateAllImagesParentList;
    List<DuplicateFilesCollector> duplicateAllAudioParentList;
    List<DuplicateFilesCollector> duplicateAllVideParentList;
    List<DuplicateFilesCollector> duplicateAllOtherParentList;
    private ArrayList<String> innerImageList1;
    private ArrayList<String> innerVideoList;
    private ArrayList<String> innerAudioList;
    private ArrayList<String> innerOtherList;
    public static List<DuplicateFilesCollector> onlyDuplicateFilesListOther;
    private boolean longTouched = false;
    private String fType = "";


    /**
     * The set is copied into a list so rows can be fetched by index; row order follows the set's
     * iteration order. fType picks the dialog variant and should be "image", "audio", "video" or
     * "other"; with any other value no media view's visibility is changed.
     */
    public ImageListInnerAdapter(Context context, HashSet<String> list,String fType) {
        Log.d(Scanner.TAG, "ImageListInnerAdapter: cunstructorcalled");
        this.context = context;
        innerImageList = new ArrayList<>();
        for (String s : list) {
            innerImageList.add(s);
        }
        this.fType = fType;
        Log.d(Scanner.TAG, "ImageListInnerAdapter: " + list.size());
        Log.d(Scanner.TAG, "ImageListInnerAdapter: " + innerImageList.size());
    }

    /**
     * This constructor leaves innerImageList null, so getItemCount reports 0 and no rows are
     * bound.
     */
    public ImageListInnerAdapter(Context context, List<DuplicateFilesCollector> list) {
        this.context = context;
        duplicateImagesParentList = list;
    }

    @Override
    public ViewHolderInnerImageList onCreateViewHolder(ViewGroup parent, int viewType) {

        // The root of the row layout must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_inner_image_list_duplicate_files, parent, false);
        ViewHolderInnerImageList viewHolderInnerImageList = new ViewHolderInnerImageList(v);
        return viewHolderInnerImageList;
    }

    @Override
    public void onBindViewHolder(final ViewHolderInnerImageList holder, int position) {

        Log.d(Scanner.TAG, "onBindViewHolder: position inner " + position);

        String innerPath = innerImageList.get(position);
        holder.tvInnerFilesPath.setText(innerPath);

        // The position is read from the holder at click time rather than captured here, so a
        // recycled or moved row acts on the path it currently shows.
        holder.ibOpenSelectedFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(Scanner.TAG, "onClick: " + innerImageList.get(holder.getAdapterPosition()));

                openContainingFolder(innerImageList.get(holder.getAdapterPosition()));
            }
        });

        holder.tvInnerFilesPath.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d(Scanner.TAG, "onClick: " + innerImageList.get(holder.getAdapterPosition()));
                showFileDetailsOfRecyclerView(innerImageList.get(holder.getAdapterPosition()),fType);
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a normal click afterwards.
                return false;
            }
        });

    }

    private void showFileDetailsOfRecyclerView(String innerPath,String fType) {
        File selectedFile = new File(innerPath);
        Log.d(Scanner.TAG, "showFileDetailsOfRecyclerView: selectedfile exists or not " + selectedFile.exists());
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_layout_selected_file_properties);
        dialog.setTitle("Custom Dialog");
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv = dialog.findViewById(R.id.fileName_dialoge_TextView_duplicate_files);
        tv.setText(context.getString(R.string.name) + ": " + selectedFile.getName());

        TextView fileSize_textView = dialog.findViewById(R.id.file_size_dialoge_TextView_duplicate_files);
        TextView last_modified_date_TextView = dialog.findViewById(R.id.last_modified_date_dialoge_TextView_duplicate_files);
        TextView file_path_TextView = dialog.findViewById(R.id.file_path_dialoge_TextView_duplicate_files);
        // width_textView and height_textView show the readable and writable flags.
        TextView width_textView = dialog.findViewById(R.id.readable_dialoge_TextView_duplicate_files);
        TextView height_textView = dialog.findViewById(R.id.writable_dialoge_TextView_duplicate_files);
        TextView hidden_TextView = dialog.findViewById(R.id.is_hidden_dialoge_TextView_duplicate_files);

        file_path_TextView.setText(context.getString(R.string.file_path) + " " + innerPath);
        fileSize_textView.setText(context.getString(R.string.file_size) + " " + calculateSize(selectedFile.length()));
        // lastModified is epoch milliseconds, and 0 when the file is missing.
        last_modified_date_TextView.setText(context.getString(R.string.last_accessed_date) + " " + convertDate(String.valueOf(selectedFile.lastModified())));
        boolean readable = selectedFile.canRead();
        if (readable) {
            width_textView.setText(context.getString(R.string.readable) + " " + context.getString(R.string.yes));
        } else {
            width_textView.setText(context.getString(R.string.readable) + " " + context.getString(R.string.no));
        }

        boolean isWritable = selectedFile.canWrite();
        if (isWritable) {
            height_textView.setText(context.getString(R.string.writable) + " " + context.getString(R.string.yes));
        } else {
            height_textView.setText(context.getString(R.string.writable) + " " + context.getString(R.string.no));
        }

        boolean isHidden = selectedFile.isHidden();
        if (isHidden) {
            hidden_TextView.setText(context.getString(R.string.hidden) + " " + context.getString(R.string.yes));
        } else {
            hidden_TextView.setText(context.getString(R.string.hidden) + " " + context.getString(R.string.no));
        }

        ImageView dialog_imageView = dialog.findViewById(R.id.dialoge_imageView_duplicate_files);
        LinearLayout audioFileDetailsLLayout = dialog.findViewById(R.id.layout_audio_file_details_duplicate_file_activity);
        LinearLayout videoFileDetailsLLayout = dialog.findViewById(R.id.layout_video_file_details_duplicate_file_activity);

        if("image".equals(fType)) {
            dialog_imageView.setVisibility(View.VISIBLE);
            audioFileDetailsLLayout.setVisibility(View.GONE);
            videoFileDetailsLLayout.setVisibility(View.GONE);
            if (selectedFile.exists()) {
                // decodeFile returns null for undecodable files, which leaves the view empty.
                Bitmap myBitmap = BitmapFactory.decodeFile(selectedFile.getAbsolutePath());
                dialog_imageView.setImageBitmap(myBitmap);
            }
        } else if("audio".equals(fType)){
            dialog_imageView.setVisibility(View.GONE);
            audioFileDetailsLLayout.setVisibility(View.VISIBLE);
            videoFileDetailsLLayout.setVisibility(View.GONE);
            showAudioFileDetails(innerPath, dialog);
        } else if("video".equals(fType)){
            audioFileDetailsLLayout.setVisibility(View.GONE);
            videoFileDetailsLLayout.setVisibility(View.VISIBLE);
            dialog_imageView.setVisibility(View.GONE);
            showVideoFileDetails(innerPath, dialog);
        } else if("other".equals(fType)){
            dialog_imageView.setVisibility(View.GONE);
            audioFileDetailsLLayout.setVisibility(View.GONE);
            videoFileDetailsLLayout.setVisibility(View.GONE);
        }

        dialog.show();
    }

    private void showVideoFileDetails(String path, final Dialog dialog) {
        // One-element arrays let the anonymous listener change state that the enclosing method
        // declared final. Playback starts at once, so the flag starts true and the first tap
        // pauses.
        final boolean[] playVideo = {true};
        final double[] pausedPosition = {0};

        VideoView videoView = dialog.findViewById(R.id.video_file_video_view_duplicate_file_finder_activity);
        final ImageButton imageButton = dialog.findViewById(R.id.video_file_pausePlayIB_duplicate_file_finder_activity);
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        imageButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               if (playVideo[0]) {
                                                   playVideo[0] = false;
                                                   videoView.pause();
                                                   pausedPosition[0] = videoView.getCurrentPosition();

                                                   imageButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                                               } else {
                                                   playVideo[0] = true;
                                                   videoView.seekTo((int) pausedPosition[0]);
                                                   videoView.start();

                                                   imageButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                                               }
                                           }
                                       }
        );
    }

    private void showAudioFileDetails(String innerPath, Dialog dialog) {
        final boolean[] playAudio = {true};
        final MediaPlayer mpintro;
        final double[] pausedPosition = {0};
        final ImageButton imageButton = dialog.findViewById(R.id.audio_file_pausePlayIB_duplicate_file_finder_activity);
        final SeekBar seekBar = dialog.findViewById(R.id.audio_file_seekbar_duplicate_file_finder_activity);
        ImageView audioImageView = dialog.findViewById(R.id.audio_file_image_view_duplicate_file_finder_activity);
        // Looping keeps the track playing until the dialog is dismissed.
        mpintro = MediaPlayer.create(context, Uri.parse(innerPath));
        if (mpintro == null) {
            return;
        }
        mpintro.setLooping(true);

        // Show the embedded cover art, if the file has any
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(innerPath);
        byte[] rawArt;
        Bitmap art = null;
        try {
            // getEmbeddedPicture returns null when there is no art. Decode errors are ignored and
            // the default image stays.
            rawArt = mmr.getEmbeddedPicture();
            if (null != rawArt) {
                art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
            }
        } catch (Exception exp) {
        }
        try {
            mmr.release();
        } catch (Exception exp) {
        }
        if (art != null) {
            audioImageView.setImageBitmap(art);
        }

        mpintro.start();
        final Handler handler = new Handler();
        // Duration is in milliseconds, so seek bar progress values are playback positions in
        // milliseconds.
        seekBar.setMax(mpintro.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                   // The periodic update below also calls setProgress;
                                                   // those calls arrive with fromUser false and are
                                                   // ignored here, so only drags seek.
                                                   if (fromUser) {
                                                       mpintro.seekTo(progress);
                                                       pausedPosition[0] = progress;
                                                       seekBar.setProgress(mpintro.getCurrentPosition());
                                                   }
                                               }

                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {

                                               }

                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {


                                               }
                                           }

        );
        // Update the seek bar with the playback position every second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(mpintro.getCurrentPosition());
                // Re-posts itself, so the seek bar keeps updating about once a second.
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        imageButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               if (playAudio[0]) {
                                                   playAudio[0] = false;
                                                   mpintro.pause();

                                                   pausedPosition[0] = mpintro.getCurrentPosition();

                                                   imageButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                                               } else {
                                                   playAudio[0] = true;
                                                   // Resuming seeks to the last stored position, which
                                                   // is either where playback was paused or where the
                                                   // user dragged the seek bar.
                                                   mpintro.seekTo((int) pausedPosition[0]);
                                                   mpintro.start();

                                                   imageButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                                               }
                                           }
                                       }
        );

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops playback when the dialog closes, since looping would otherwise keep the
                // track playing.
                handler.removeCallbacksAndMessages(null);
                mpintro.stop();
                mpintro.release();
            }
        });
    }

    /**
     * Takes epoch milliseconds as a decimal string; a non-numeric value throws
     * NumberFormatException. "hh" gives a 12-hour clock.
     */
    public String convertDate(String dateVal) {
        long dateVal1 = Long.parseLong(dateVal);
        return DateFormat.format("dd/MM/yyyy hh:mm:ss", dateVal1).toString();
    }


    /**
     * Picks the largest 1024-based unit. For example, 1536 bytes gives log10(1536)/log10(1024) ≈
     * 1.06, so the group is 1 and the result is 1536/1024 = "1.5 kB"; 1048576 gives group 2 and "1
     * MB".
     */
    public String calculateSize(long sizeInBytes) {
        try {
            // Zero or negative sizes return "0" with no unit, which also keeps log10 away from
            // zero.
            if (sizeInBytes <= 0) {
                return "0";
            }

            final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(sizeInBytes) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(sizeInBytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (Exception exp) {
            exp.printStackTrace();

            // Reached when the group index runs past "TB" (sizes of 1024^5 bytes or more); returns
            // whole megabytes with no unit.
            return sizeInBytes / 1024 / 1024 + "";
        }
    }

    @Override
    public int getItemCount() {
        if (innerImageList != null) {
            return innerImageList.size();
        }
        return 0;
    }

    /**
     * Holds the row's open-folder button and the path text.
     */
    public class ViewHolderInnerImageList extends RecyclerView.ViewHolder {
        ImageButton ibOpenSelectedFile;
        TextView tvInnerFilesPath;

        public ViewHolderInnerImageList(View v) {
            super(v);
            ibOpenSelectedFile = v.findViewById(R.id.openSelectedFile);
            tvInnerFilesPath = v.findViewById(R.id.inner_files_tv_row);
        }
    }

    private void openContainingFolder(String filePath) {
        File f = new File(filePath);
        // The folder is identified by its parent path given as a URI, with the "resource/folder"
        // MIME type.
        Uri uri = Uri.parse(f.getParent());
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setDataAndType(uri, "resource/folder");

        // The intent is only started when some installed app can handle it; otherwise a toast is
        // shown instead.
        if (myIntent.resolveActivityInfo(context.getPackageManager(), 0) != null) {
            myIntent.putExtra("from_previous_activity", "yes");
            ((Activity) context).startActivityForResult(myIntent, 10);
        } else {
            CommonMethods.showCustomToast(context, context.getString(R.string.failed_to_open_file_path), "normal");
        }
    }
}
