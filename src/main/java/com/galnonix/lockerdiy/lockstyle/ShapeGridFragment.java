/*
 * Fragment showing a grid of shape drawables. newInstance stores the ids under "SHAPE_ITEM".
 * onCreate replaces the default LockConfig.patternDrawables with those ids and prepares the
 * inflater and tint color. onCreateView then attaches a ShapeGridAdapter that reads these
 * package-level fields. Fragments run onCreate before onCreateView, so the fields are set before
 * the grid asks for cells.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.LockConfig;

public class ShapeGridFragment extends android.support.v4.app.Fragment {
    private GridView shapeGrid;

    LockStyleActivity activity;
    /**
     * Built from the application context; the adapter inflates every cell with it.
     */
    LayoutInflater inflater;
    int tintColor;
    /**
     * Used when the fragment is created without arguments.
     */
    int[] shapes = LockConfig.patternDrawables;

    public static ShapeGridFragment newInstance(int[] shapeItems) {
        final ShapeGridFragment fragment = new ShapeGridFragment();
        final Bundle args = new Bundle();
        args.putIntArray("SHAPE_ITEM", shapeItems);
        fragment.setArguments(args);
        return fragment;
    }

    // inflates the grid and attaches its adapter
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_number_shapes, container, false);
        shapeGrid = (GridView) v.findViewById(R.id.number_shape);
        shapeGrid.setAdapter(new ShapeGridAdapter(this));

        return v;
    }

    // reads the hosting activity, tint color and the shapes passed as arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LockStyleActivity) getActivity();
        inflater = LayoutInflater.from(activity.getApplicationContext());
        // The preview tint that the adapter applies as a color filter to every shape.
        tintColor = activity.getResources().getColor(R.color.picture_style_shape_preview_color);
        Bundle bundle = getArguments();
        if(null!=bundle){

            shapes = bundle.getIntArray("SHAPE_ITEM");
        }
    }
}
