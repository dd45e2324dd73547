/*
 * Drives a RecyclerView navigation menu from a list of MenuItem entries, each tagged large, small,
 * header or divider. getItemViewType maps the tag to an int, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. One selected position is kept in the adapter;
 * large and small rows compare it with their position when bound to pick highlight colours.
 * updateSelectedPosition moves that highlight.
 */
package com.zenlemex.traps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class NavMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    enum MenuItemType {
        LARGE,
        SMALL,
        HEADER,
        DIVIDER
    }


    private final Context context;
    private final List<MenuItem> items;

    /**
     * Position, not item, of the highlighted row; starts at 0, so the first row is highlighted
     * until updateSelectedPosition is called.
     */
    private int selected = 0;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the two must
     * stay in step.
     */
    static private int TYPE_LARGE_MENU_ITEM = 1;
    static private int TYPE_SMALL_MENU_ITEM = 2;
    static private int TYPE_HEADER = 3;
    static private int TYPE_DIVIDER = 4;

    static class MenuItem {

        String text;
        int iconId;
        MenuItemType type;
        View.OnClickListener listener;

        /**
         * When iconId is null the field keeps its default 0. Only large and small rows draw the
         * icon.
         */
        public MenuItem(String text, Integer iconId, MenuItemType type, View.OnClickListener listener) {
            this.text = text;
            if (iconId != null) {
                this.iconId = iconId;
            }
            this.type = type;
            this.listener = listener;
        }

    }

    public NavMenuAdapter(Context c, List<MenuItem> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // what is the type of the item that is going to be drawn
        if(viewType == TYPE_LARGE_MENU_ITEM) {
            View largeView = LayoutInflater.from(context).inflate(R.layout.item_large_menu_item, parent, false);
            return new MenuItemTypeViewHolder(largeView);
        } else if(viewType == TYPE_SMALL_MENU_ITEM) {
            View smallView = LayoutInflater.from(context).inflate(R.layout.item_small_menu_item, parent, false);
            return new MenuItemTypeViewHolder(smallView);
        } else if (viewType == TYPE_DIVIDER) {
            View dividerView = LayoutInflater.from(context).inflate(R.layout.divider, parent, false);
            return new DividerTypeViewHolder(dividerView);
        } else if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_section_header, parent, false);
            return new HeaderTypeViewHolder(headerView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dividers have no data to bind, so their holders fall through both branches.
        if(holder instanceof MenuItemTypeViewHolder) {
            ((MenuItemTypeViewHolder)holder).bind(items.get(position), position);
        } else if (holder instanceof HeaderTypeViewHolder){
            ((HeaderTypeViewHolder)holder).bind(items.get(position));
        }
    }

    /**
     * Rebinds both the new and the old row so the highlight moves. For example, going from 0 to 3
     * rebinds 3 with the highlight and 0 without it. Equal positions rebind the same row twice.
     */
    void updateSelectedPosition(int newPosition) {
        int oldPosition = selected;
        selected = newPosition;

        notifyItemChanged(selected);
        notifyItemChanged(oldPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Check which item it is
        MenuItem item = items.get(position);

        // according to the type return the correct type
        switch (item.type) {
            case LARGE: return TYPE_LARGE_MENU_ITEM;
            case SMALL: return TYPE_SMALL_MENU_ITEM;
            case HEADER: return TYPE_HEADER;
            case DIVIDER: return TYPE_DIVIDER;
            default: break;
        }

        // Reached only if the switch matches none of the four enum constants.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuItemTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView text;

        public MenuItemTypeViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            text = v.findViewById(R.id.text);
        }

        /**
         * Colours and click listener are set on every bind because holders are recycled across
         * positions; setting only the selected case would leave stale highlights.
         */
        public void bind(MenuItem item, int position) {
            if (position == selected) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_grey));
                text.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                text.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
            }

            // Uses the row's iconId as a drawable resource, so items of these two types need a
            // real icon id.
            icon.setImageDrawable(context.getDrawable(item.iconId));
            text.setText(item.text);
            itemView.setOnClickListener(item.listener);
        }
    }

    static class HeaderTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public HeaderTypeViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
        }

        public void bind(MenuItem item) {
            text.setText(item.text);
        }
    }

    static class DividerTypeViewHolder extends RecyclerView.ViewHolder {
        public DividerTypeViewHolder(View v) {
            super(v);
        }
    }
}
