// Stand-in for indexablerecyclerview's IndexableAdapter (me.yokeyword.indexablerv, not served by
// any registry), under the shrunk names its caller SelectCurrencyListAdapter uses:
//   a(ViewGroup) / b(ViewGroup)          create a title row / a content row holder
//   a(ViewHolder, String) / a(ViewHolder, T)  bind a title row / a content row
//   a(d.b) set the content click listener, a(List) set the data, d() the data, c() data changed
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class d<T extends IndexableEntity> {
    /** Content-row click listener: the view, the entity's index in the list given to a(List)
     *  (-1 for an entity shown by a header adapter), its position in the RecyclerView, the entity. */
    public interface b<T> {
        void a(View view, int originalPosition, int currentPosition, T entity);
    }

    private List<T> items;
    private b<T> itemClickListener;
    private final List<Runnable> observers = new ArrayList<>();

    public abstract RecyclerView.ViewHolder a(ViewGroup parent);

    public abstract RecyclerView.ViewHolder b(ViewGroup parent);

    public abstract void a(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void a(RecyclerView.ViewHolder holder, T entity);

    public void a(b<T> listener) {
        this.itemClickListener = listener;
    }

    b<T> getItemClickListener() {
        return itemClickListener;
    }

    /** Sets the entities to show; IndexableLayout groups and sorts them. */
    public void a(List<T> items) {
        this.items = items;
        c();
    }

    /** The entities last given to a(List), or null before that. */
    public List<T> d() {
        return items;
    }

    /** Tells the IndexableLayout showing this adapter to regroup and redraw its entities. */
    public void c() {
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
