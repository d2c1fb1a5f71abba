/*
 * Shows each IconAdds.Data with its icon loaded by Glide and its name. A tap on the whole item
 * becomes an ACTION_VIEW intent for that app's link.
 */
package com.callarex.statusdownloader.adds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.statusdownloader.R;

import java.util.List;

/**
 * The icon ads strip: one item an app, whose tap opens its link.
 */
public class IconAddsAdapter extends RecyclerView.Adapter<IconAddsAdapter.IconViewHolder> {

    public final Context context;
    /**
     * Held by reference. IconsCallback passes MainActivity's iconAdList, which it clears and
     * refills before building this adapter.
     */
    public final List<IconAdds.Data> apps;

    public IconAddsAdapter(Context context, List<IconAdds.Data> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        final IconAdds.Data app = apps.get(position);
        Glide.with(context).load(app.icon).into(holder.icon);
        holder.name.setText(app.name);
        // The listener is set on itemView, not on the icon, so a tap anywhere on the item opens
        // the link. IconAdsTest clicks the child view itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed as given. The test expects a market: URI to arrive unchanged
                // as the intent's data.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconImage);
            name = itemView.findViewById(R.id.iconName);
        }
    }
}
