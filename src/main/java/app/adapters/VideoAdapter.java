/*
 * Binds each VideoItem to a grid cell by decoding the file at its path into the image, and shows
 * the mark only while selection mode is on and the position is selected. Each Holder sends taps
 * and long presses to the ItemClickListener kept by SelectionAdapter, with the position read at
 * the moment of the tap.
 */
package app.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bitwise.tiktok.dp.downloader.R;

import app.model.VideoItem;

import java.util.ArrayList;

/**
 * One grid cell per downloaded picture, marked while selected.
 */
public class VideoAdapter extends SelectionAdapter<VideoAdapter.Holder> {

    private Context context;
    private ArrayList<VideoItem> items;

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type gets the same item_video layout in onCreateViewHolder.
        return items.get(position).kind;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A file that cannot be decoded gives a null bitmap, which leaves the image empty.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(items.get(position).path));
        // Selection mode is checked too because turning it off keeps selectedItems, and those
        // marks must stay hidden.
        holder.mark.setVisibility(selectionMode && selectedItems.get(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView image;
        public View mark;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imgVideo);
            mark = view.findViewById(R.id.viewSelected);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) itemClickListener.onItemClick(view, getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemClickListener != null) itemClickListener.onItemLongClick(view, getLayoutPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
