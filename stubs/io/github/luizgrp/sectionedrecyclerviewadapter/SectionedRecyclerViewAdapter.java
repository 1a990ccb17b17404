/*
 * Replacement for the SectionedRecyclerViewAdapter library, which no package registry here
 * serves: a RecyclerView adapter that shows its sections one after another, each header above
 * its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section counts here; unlike the library, a section cannot be hidden.
        for (StatelessSection section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * The index of the section at this position, and the position inside it.
     */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getSectionItemsTotal();
            if (position < total) {
                return new int[]{i, position};
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    public int getSectionItemViewType(int position) {
        int[] at = locate(position);
        return sections.get(at[0]).hasHeader() && at[1] == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED;
    }

    /**
     * Tells the section apart as well as the header from the items, so that each view is made
     * from its own section's layout.
     */
    @Override
    public int getItemViewType(int position) {
        return locate(position)[0] * 10 + getSectionItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 10);
        boolean header = viewType % 10 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(header ? section.parameters.headerResourceId
                : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        StatelessSection section = sections.get(at[0]);
        if (section.hasHeader() && at[1] == 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, at[1] - (section.hasHeader() ? 1 : 0));
        }
    }
}
