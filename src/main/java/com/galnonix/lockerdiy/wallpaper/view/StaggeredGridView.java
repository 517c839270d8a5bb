/*
 * ListView that wraps whatever adapter it gets in RowAdapter, so the list scrolls rows while each
 * row lays out COLUMNS equal-width cells from the wrapped adapter. The wrapper forwards the
 * wrapped adapter's change notices, hands cell views back to it for reuse, and sends each cell
 * click through performItemClick with the item position.
 */
package com.galnonix.lockerdiy.wallpaper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;

/**
 * A list that shows its adapter's items in columns, left to right and row by row, with full-width
 * footers below them. Item clicks report the item's position in the adapter, not the row's.
 */
public class StaggeredGridView extends ListView {
	private static final int COLUMNS = 2;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Footers are not items, so they take no item clicks.
	 */
	@Override
	public void addFooterView(View view) {
		addFooterView(view, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on as null rather than wrapped.
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	/**
	 * Puts COLUMNS items of the wrapped adapter in each row. Cells after the last item are empty
	 * spaces, which are never handed back to the wrapped adapter for reuse.
	 */
	private class RowAdapter extends BaseAdapter {
		private final ListAdapter items;

		RowAdapter(ListAdapter items) {
			this.items = items;
			// Relays the wrapped adapter's notifications, so the list redraws its rows when the
			// items change.
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// Rounds up: 5 items give (5 + 1) / 2 = 3 rows, the last with one empty cell, and 0
			// items give 0 rows.
			return (items.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int row) {
			return null;
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		/**
		 * Rows take no clicks themselves; their cells report the item clicks.
		 */
		@Override
		public boolean isEnabled(int row) {
			return false;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView = (LinearLayout) convertView;
			if (rowView == null) {
				rowView = new LinearLayout(getContext());
				for (int column = 0; column < COLUMNS; column++) {
					// A new row starts with a Space in every column, so getChildAt finds a child
					// in each column and empty cells keep their share of the width.
					rowView.addView(new Space(getContext()), cellParams());
				}
			}
			for (int column = 0; column < COLUMNS; column++) {
				final int position = row * COLUMNS + column;
				View cell = rowView.getChildAt(column);
				// A Space is never passed to the wrapped adapter as a view to reuse; a real cell
				// is.
				View view = cell instanceof Space ? null : cell;
				if (position < items.getCount()) {
					view = items.getView(position, view, rowView);
					// A new listener each time captures this position, since a recycled cell may
					// now show a different item.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View clicked) {
							performItemClick(clicked, position, items.getItemId(position));
						}
					});
				} else if (view != null) {
					view = new Space(getContext());
				}
				// Only a cell whose view changed is swapped, with fresh weighted params, so the
				// row keeps exactly COLUMNS children.
				if (view != null && view != cell) {
					rowView.removeViewAt(column);
					rowView.addView(view, column, cellParams());
				}
			}
			return rowView;
		}

		private LinearLayout.LayoutParams cellParams() {
			// Width 0 with weight 1 splits the row evenly, so two columns each take half.
			return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		}
	}
}
