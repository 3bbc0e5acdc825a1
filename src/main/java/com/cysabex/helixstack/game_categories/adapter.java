/*
 * Binds each ModelCategories entry to a row holding an image and a name. Count, items and ids come
 * from the list passed in, not from the ArrayAdapter's own storage. getView inflates the row
 * layout only when no recycled view is given and keeps the looked-up views in a ViewHolder stored
 * as the view's tag. It then fills those views from the entry at that position.
 */
package com.cysabex.helixstack.game_categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.requests.login.ModelCategories;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class adapter extends ArrayAdapter<ModelCategories> {

    private final LayoutInflater inflater;
    private final ArrayList<ModelCategories> categories;
    private final Context context;
    private ViewHolder holder;


    public adapter(Context context, ArrayList<ModelCategories> categories) {
        super(context, 0, categories);
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }


    public int getCount() {
        return categories.size();
    }

    public ModelCategories getItem(int position) {
        return categories.get(position);
    }

    public long getItemId(int position) {
        // The id is the entry's hashCode, so two entries with equal hash codes get the same id.
        return categories.get(position).hashCode();
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            /** using list item layout */
            convertView = inflater.inflate(R.layout.categories_list_item, null);

            /** some memory optimization */
            holder = new ViewHolder();
            holder.categories_img = convertView.findViewById(R.id.list_item_categories_img);
            holder.categories_text = convertView.findViewById(R.id.list_item_categories_text);

            /** keep the holder on the view for reuse */
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag, so the findViewById lookups
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        ModelCategories tmp = categories.get(position);
        // A null entry is skipped, so the row keeps whatever the inflated or recycled view already
        // shows. Otherwise the image URL is CONSTANTS.ACIL followed by the entry's image path, and
        // the launcher icon shows until Glide finishes loading.
        if (tmp != null) {
            /** load image from url */
            Glide.with(context)
                    .load(CONSTANTS.ACIL + categories.get(position).getImg())
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(holder.categories_img);

            holder.categories_text.setText(tmp.getName());
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView categories_img;
        TextView categories_text;
    }
}
