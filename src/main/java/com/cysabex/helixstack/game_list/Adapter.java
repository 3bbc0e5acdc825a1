/*
 * Binds a list of game models to grid cells. Each cell shows the game's name, its star value, a
 * shortened play count and an image that Glide loads. The adapter keeps the list it is given by
 * reference, so the owning fragment decides what the list holds and when to set a new adapter.
 */
package com.cysabex.helixstack.game_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysabex.helixstack.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter extends BaseAdapter {
    private Context context;
    /**
     * getCount, getItem and getView all index into this list, so every position the grid asks for
     * must be within its size.
     */
    ArrayList<model> infos;



    public Adapter(Context context, ArrayList<model> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's id, which stays 0 for models built by a constructor that does not
        // set one.
        return infos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell is reused as it is, and only a null convertView inflates a new layout;
        // every field is rewritten below, so no value from an earlier row remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.games_gridview_items, null);
        }

        TextView gameName = convertView.findViewById(R.id.grid_text);
        TextView gameStars = convertView.findViewById(R.id.grid_star_textview);
        TextView gamePlays = convertView.findViewById(R.id.grid_plays_textview);
        gameStars.setText(infos.get(position).getStar()+"");

        // Integer division truncates: 1,500,000 shows as "1M", 999,999 falls to the next branch
        // and shows as "999K", 1,000 shows as "1K", and 999 shows unchanged.
        if (infos.get(position).getPlays() > 999999 ) {
            gamePlays.setText( (infos.get(position).getPlays()/1000000)+"M");
        } else if ( infos.get(position).getPlays() > 999) {
            gamePlays.setText( (infos.get(position).getPlays()/1000)+"K");
        } else {
            gamePlays.setText( infos.get(position).getPlays()+"");
        }


        ImageView imageView = convertView.findViewById(R.id.grid_image);
        gameName.setText(infos.get(position).getGameName());
        // In Android, marquee ellipsizing only scrolls a TextView's text while the view is
        // selected.
        gameName.setSelected(true);

        // Glide shows the launcher icon until the image arrives, then crops the image to fill the
        // cell.
        Glide.with(context)
                .load(infos.get(position).getGameImage())
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(imageView);
        return convertView;
    }
}
