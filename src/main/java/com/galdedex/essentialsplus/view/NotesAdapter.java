/*
 * Shows a list of ReportsElement entries in a RecyclerView. Each row gets the note text, a bullet
 * character and its timestamp turned into a readable date. The caller's list is shown as it
 * stands, and its size is the item count.
 */
package com.galdedex.essentialsplus.view;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
    private Context context;
    private List<ReportsElement> notesList;

    public NotesAdapter(Context context, List<ReportsElement> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    /**
     * Looks up the three TextViews once per inflated row, so rebinding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView note;
        public TextView dot;
        public TextView timestamp;

        public MyViewHolder(View view) {
            super(view);
            note = view.findViewById(R.id.note);
            dot = view.findViewById(R.id.dot);
            timestamp = view.findViewById(R.id.timestamp);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_report, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReportsElement note = notesList.get(position);
        holder.note.setText(note.getNote());

        holder.dot.setText(Html.fromHtml("&#8226;"));
        // The stored timestamp is a string of epoch milliseconds and is parsed outside
        // formatDate's try block.
        holder.timestamp.setText(formatDate(Long.parseLong(note.getTimestamp())));

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    /**
     * Formats with the default locale and time zone. For example, 0 in UTC gives "Thu, 1 Jan 1970,
     * 12:00, AM". On any exception the empty string is returned, leaving the timestamp text blank.
     */
    private String formatDate(long timestamp) {
        String dateTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, hh:mm, a");
            dateTime = sdf.format(new Date(timestamp));
            Log.d("NA", "formatDate: " + dateTime + timestamp);

        } catch (Exception e) {
            Log.e("NA", "formatDate: ", e);
        }
        return dateTime;

    }
}
