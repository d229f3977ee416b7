/*
 * Shows each ShareItem's icon and name in a grid cell, reusing cells through a view holder stored
 * in the view's tag. It reads from the list it was given and never changes that list.
 */
package com.iflytek.uvoice.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.uvoice.UVoiceApplication;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter{
    private List<ShareItem> items;
    private LayoutInflater inflater;

    public ShareItemAdapter(List<ShareItem> items){
        inflater = LayoutInflater.from(UVoiceApplication.getInstance());
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; callers look items up in their own list by
        // position, as ShareDialog does with shareItems.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView==null){
            // Inflated without a parent, using an inflater from the application context; the
            // holder saves the findViewById lookups when the cell is reused.
            convertView = inflater.inflate(R.layout.share_item_layout,null);
            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        ShareItem item = items.get(position);
        // An id of 0 or less leaves the icon as it was.
        if(item.iconResId>0){
            holder.icon.setImageResource(item.iconResId);
        }
        holder.name.setText(item.name);

        return convertView;
    }

    private class ViewHolder{
        public ImageView icon;
        public TextView name;
    }
}
