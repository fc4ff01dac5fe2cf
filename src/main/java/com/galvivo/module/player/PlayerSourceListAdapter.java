/*
 * Shows a drama's video sources as rows with each source's name and episode count, and tracks one
 * selected row by its index. setDrama fills the list from the drama and parses its sources first
 * when none are loaded. setCurrentVideo or selectMatchingSource then moves the selection to the
 * source whose name matches the playing video's source. A row tap stores that row's position,
 * redraws all rows so the highlight moves, and posts a PlayerSourceSelectedEvent with the index
 * and the sourceType given at construction.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.danzhuxunb.android.R;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PlayerSourceListAdapter extends RecyclerView.Adapter<PlayerSourceListAdapter.SourceViewHolder> {

    private Context context;
    private ArrayList<VideoSourceData> sourceList;
    /**
     * Index into sourceList, starting at 0, so the first source is highlighted until a name match
     * or a tap changes it. setDrama does not reset it when it swaps the list.
     */
    private int selectedIndex = 0;
    private DramaBean drama;
    /**
     * Copied into every PlayerSourceSelectedEvent this adapter posts; the one-argument constructor
     * sets it to 0.
     */
    private int sourceType;
    private DramaVideosBean currentVideo;

    public PlayerSourceListAdapter(Context context) {
        this(context, 0);
    }

    public PlayerSourceListAdapter(Context context, int sourceType) {
        this.context = context;
        sourceList = new ArrayList<>();
        this.sourceType = sourceType;
    }

    public VideoSourceData getSelectedSource() {
        // Returns null when the kept index is past the end. For example, index 2 kept from a drama
        // with three sources gives null after a drama with two sources is set.
        if (sourceList != null && selectedIndex < sourceList.size()) {
            return sourceList.get(selectedIndex);
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final VideoSourceData data = sourceList.get(position);
        holder.nameView.setText(data.getSourceName());
        // Concatenating with an empty string turns the count into text, so setText gets a
        // CharSequence and does not read the int as a string resource id.
        holder.countView.setText("" + data.getEpisodeCount());
        // Both branches set the selected state and the text colour, because a recycled holder
        // keeps whatever the previous row left on its views.
        if (selectedIndex == position) {
            holder.nameView.setSelected(true);
            holder.countView.setSelected(true);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.color_red));
        } else {
            holder.nameView.setSelected(false);
            holder.countView.setSelected(false);
            holder.nameView.setTextColor(Color.BLACK);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's position becomes the selection. notifyDataSetChanged rebinds
                // every row, so the old row goes back to black and the new one turns red.
                selectedIndex = position;
                notifyDataSetChanged();
                EventBus.getDefault().post(new PlayerSourceSelectedEvent(selectedIndex, sourceType));
            }
        });
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.source_menu_recycler_layout_item,
                parent,
                false);
        return new SourceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sourceList == null ? 0 : sourceList.size();
    }

    public void setCurrentVideo(DramaVideosBean videosBean) {
        this.currentVideo = videosBean;

        selectMatchingSource(videosBean);
    }

    public void setDrama(DramaBean drama) {
        this.drama = drama;
        if (drama != null) {
            // Sources are parsed on demand: when the drama has none yet, it parses once and reads
            // them again. The rows are refreshed either way, so no earlier drama's rows stay.
            sourceList = drama.getVideoSourceData();
            if (sourceList == null) {
                drama.parseVideoSource();
                sourceList = drama.getVideoSourceData();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 根据当前正在播放的视频，选中正确的播放源
     */
    public void selectMatchingSource(DramaVideosBean videosBean) {
        if (sourceList != null) {
            // Stops at the first source whose name equals the video's source name. With no match,
            // selectedIndex keeps its old value, and the rows are redrawn either way.
            for (int i = 0; i < sourceList.size(); i++) {
                VideoSourceData data = sourceList.get(i);
                if (data != null && data.getSourceName().equals(videosBean.getSourceCn())) {
                    selectedIndex = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the name and count views of one row so binding does not look them up again.
     */
    static class SourceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView countView;

        public SourceViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.textView);
            countView = itemView.findViewById(R.id.tv_count);

        }
    }
}
