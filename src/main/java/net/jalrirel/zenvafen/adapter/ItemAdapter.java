/*
 * Base RecyclerView adapter that keeps an item list and offers list-style helpers over it.
 * Subclasses must override onCreateViewHolder and onBindViewHolder, since the defaults return null
 * and bind nothing.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so subclasses can replace the list outright, as TalkFeedAdapter does in its
     * constructor.
     */
    ArrayList<T> items = new ArrayList<>();

    private final Context context;

    protected ItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * These list helpers do not notify the RecyclerView, so the caller must notify after changing
     * items.
     */
    public void addAll(ArrayList<T> newItems) {
        items.addAll(newItems);
    }

    public void remove(T item) {
        items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public Context getContext() {
        return context;
    }
}
