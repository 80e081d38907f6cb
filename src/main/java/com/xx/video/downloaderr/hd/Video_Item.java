/*
 * Feeds a RecyclerView from a list of path holders, one cell per entry, each inflated from
 * video_cell and labelled with the last segment of its entry's path. The list is kept by
 * reference, not copied, so the caller's later changes show once the adapter is notified.
 */
package com.xx.video.downloaderr.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter of the saved videos grid: one cell a file, showing the file's name.
 */
public class Video_Item extends RecyclerView.Adapter<Video_Item.Cell> {
    private ArrayList<My_List_Video> arr_list;
    private Context context;

    public Video_Item(ArrayList<My_List_Video> arr_list, Context context) {
        this.arr_list = arr_list;
        this.context = context;
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attaching is left to the RecyclerView, so the cell is inflated with the parent only for
        // layout params.
        return new Cell(LayoutInflater.from(context).inflate(R.layout.video_cell, parent, false));
    }

    /**
     * Casts the cell's root view to TextView, so video_cell's root must be one; a path
     * /x/first.mp4 shows as first.mp4.
     */
    @Override
    public void onBindViewHolder(Cell holder, int position) {
        ((TextView) holder.itemView).setText(new File(arr_list.get(position).getPath()).getName());
    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    static class Cell extends RecyclerView.ViewHolder {
        Cell(View itemView) {
            super(itemView);
        }
    }
}
