/*
 * Builds the share grid's tiles from the activity's label and icon lists and sends each tap to the
 * activity's shareToApp. getView stores the label's string resource id as the tile's tag, and
 * onClick switches on that same tag to choose the analytics name and the target package. The tag
 * values and the switch cases must therefore use the same ids.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ui.ZTTextImage;

/**
 * The share grid: one tile per entry of MainActivity's parallel shareIcons / shareLabels lists.
 * A tap shares the app through the app the label names.
 */
class ShareAdapter extends BaseAdapter implements View.OnClickListener {
    final MainActivity activity;

    ShareAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // shareLabels sets the count, so shareIcons must hold at least as many entries, or getView
        // fails on a missing index.
        return this.activity.shareLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.shareLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused as it is, and every property set below is overwritten, so it
        // keeps nothing from its old position.
        ZTTextImage tile = convertView != null ? (ZTTextImage) convertView : new ZTTextImage(this.activity);
        tile.setCompoundDrawablesWithIntrinsicBounds(0, ((Integer) this.activity.shareIcons.get(position)).intValue(), 0, 0);
        tile.setText(((Integer) this.activity.shareLabels.get(position)).intValue());
        tile.setTag(this.activity.shareLabels.get(position));
        tile.setOnClickListener(this);
        return tile;
    }

    @Override
    public void onClick(View v) {
        switch (((Integer) v.getTag()).intValue()) {
            case R.string.message:
                this.activity.shareToApp("MESSENGER", "com.facebook.orca");
                return;
            case R.string.share_whatsapp:
                this.activity.shareToApp("WHATSAPP", "com.whatsapp");
                return;
            case R.string.share_weixin:
                this.activity.shareToApp("WECHAT", "com.tencent.mm");
                return;
            case R.string.share_line:
                this.activity.shareToApp("LINE", "jp.naver.line.android");
                return;
            case R.string.share_facebook:
                this.activity.shareToApp("FACEBOOK", "com.facebook.katana");
                return;
            // A label with no case here still shows a tile, but tapping it does nothing.
            default:
                return;
        }
    }
}
