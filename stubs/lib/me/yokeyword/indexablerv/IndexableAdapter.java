// Stand-in for indexablerecyclerview's IndexableAdapter (me.yokeyword.indexablerv, not served by
// any registry), written from its caller SelectCurrencyListAdapter, with the members it uses.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    /** Content-row click listener: the view, the entity's index in the list given to setDatas
     *  (-1 for an entity shown by a header adapter), its position in the RecyclerView, the entity. */
    public interface OnItemContentClickListener<T> {
        void onItemClick(View view, int originalPosition, int currentPosition, T entity);
    }

    private List<T> items;
    private OnItemContentClickListener<T> itemClickListener;
    private final List<Runnable> observers = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    OnItemContentClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    /** Sets the entities to show; IndexableLayout groups and sorts them. */
    public void setDatas(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The entities last given to setDatas, or null before that. */
    public List<T> getItems() {
        return items;
    }

    /** Tells the IndexableLayout showing this adapter to regroup and redraw its entities. */
    public void notifyDataSetChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    void addObserver(Runnable observer) {
        observers.add(observer);
    }

    void removeObserver(Runnable observer) {
        observers.remove(observer);
    }
}
