/*
 * Grid adapter over the owning fragment's array of drawable resource ids. Each cell shows one
 * drawable tinted with the fragment's tintColor and gets a ShapeClickListener for its position. It
 * relies on the fragment's inflater, shapes and tintColor, which the fragment's onCreate fills in.
 * Recycled cells keep a ShapeHolder in their tag.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnonix.lockerdiy.R;

public class ShapeGridAdapter extends BaseAdapter {

    final ShapeGridFragment owner;
    public ShapeGridAdapter(ShapeGridFragment owner){
        this.owner = owner;
    }

    /**
     * Returns the boxed resource id. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Integer getShape(int position) {
        return owner.shapes[position];
    }

    @Override
    public int getCount() {
        return owner.shapes.length;
    }

    @Override
    public Object getItem(int position) {
        return getShape(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the array order is fixed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShapeHolder holder;
        try {
            // A new cell is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new ShapeHolder(this);
                convertView = owner.inflater.inflate(R.layout.item_grid_picture_style_shap, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.item_iv);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                // Storing the holder means reused cells skip the findViewById lookups.
                convertView.setTag(holder);

            } else {
                holder = (ShapeHolder) convertView.getTag();
            }
            holder.image.setImageResource(owner.shapes[position]);
            holder.image.setColorFilter(owner.tintColor);
            // A fresh listener on every bind makes a recycled cell report its current position,
            // not the one it was first built for.
            holder.layout.setOnClickListener(new ShapeClickListener(this,position));
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            Log.e("OutOfMemoryError", "" + e.getMessage());
        }
        return convertView;
    }
}
