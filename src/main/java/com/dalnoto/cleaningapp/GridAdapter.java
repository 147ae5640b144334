/*
 * Binds a list of material names to a RecyclerView, one grid_item cell per name. The adapter keeps
 * the list that was passed in, so later changes to that list appear only after a notify call.
 */
package com.dalnoto.cleaningapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each cleaning material name in a cell of the material grid.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<String> materials;

    public GridAdapter(Context context, ArrayList<String> materials) {
        this.inflater = LayoutInflater.from(context);
        this.materials = materials;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, so getItemCount has to match the list's size.
        holder.materialText.setText(materials.get(position));
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView materialText;

        ViewHolder(View itemView) {
            super(itemView);
            // Looks up the text view once per cell, so binding does not repeat the search.
            materialText = (TextView) itemView.findViewById(R.id.textMaterial);
        }
    }
}
