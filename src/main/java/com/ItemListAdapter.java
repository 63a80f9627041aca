package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenroro.textcollageeditor.R;

import java.util.ArrayList;

/**
 * Thumbnails of the background, gradient and frame drawables; the selected one sits on an accent
 * coloured backing. Frames are stretched whole into the thumbnail, as over the collage; the others
 * are cropped to fill it.
 */
public class ItemListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<ResourceItem> items;
    public boolean frames;
    public int selectedPosition = -1;

    public ItemListAdapter(Context context, ArrayList<ResourceItem> items, boolean frames) {
        this.context = context;
        this.items = items;
        this.frames = frames;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams((int) (60 * density), (int) (80 * density)));
        imageView.setScaleType(frames ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        int padding = (int) (4 * density);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.colorAccent) : 0);
        imageView.setImageResource(items.get(position).getResourceId());
        return imageView;
    }
}
