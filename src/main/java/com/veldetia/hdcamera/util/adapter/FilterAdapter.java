/*
 * Backs the effect strip RecyclerView with one catalogue list, showing each item's name as a
 * TextView. A tap stores the tapped position as the selection, redraws every row so the highlight
 * moves, and passes the tapped FilterConfig object to the listener. The list is the caller's own
 * instance, not a copy, so getFilterEffects hands back the same catalogue list.
 */
package com.veldetia.hdcamera.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldetia.demo.R;
import com.veldetia.hdcamera.util.bean.FilterConfig;

import java.util.List;

/** The effect strip: one item per effect, the selected one marked; a tap selects and hands it on. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface FilterListener {
        void onFilterSelected(FilterConfig filterConfig);
    }

    private final Context context;
    private final FilterListener listener;
    private final List<FilterConfig> filterEffects;
    /**
     * Starts at 0, the "None" item every catalogue list begins with.
     */
    private int selectedFilterIndex;

    public FilterAdapter(Context context, FilterListener listener, List<FilterConfig> filterEffects) {
        this.context = context;
        this.listener = listener;
        this.filterEffects = filterEffects;
    }

    public List<FilterConfig> getFilterEffects() {
        return filterEffects;
    }

    public int getSelectedFilterIndex() {
        return selectedFilterIndex;
    }

    public void setSelectedFilterIndex(int selectedFilterIndex) {
        this.selectedFilterIndex = selectedFilterIndex;
        // notifyDataSetChanged rebinds every row, which both clears the old highlight and draws
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, since ViewHolder casts the whole item view to
        // one.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(filterEffects.get(position).getName());
        // The selected row is drawn in #00aeef and all others in black; this runs on every bind,
        // so recycled rows never keep an old colour.
        holder.name.setTextColor(position == selectedFilterIndex ? Color.parseColor("#00aeef") : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return filterEffects.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is set before the listener runs, so the listener already sees
                    // the new getSelectedFilterIndex.
                    setSelectedFilterIndex(getAdapterPosition());
                    // The listener gets the catalogue's own object, so an intensity it sets stays
                    // on that item.
                    listener.onFilterSelected(filterEffects.get(selectedFilterIndex));
                }
            });
        }
    }
}
