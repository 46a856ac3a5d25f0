// Stand-in for indexablerecyclerview's SimpleHeaderAdapter (me.yokeyword.indexablerv, not served
// by any registry), written from its caller SelectCurrencyBindings: SimpleHeaderAdapter(adapter,
// index, title, entities), a block shown above the indexed list under its own title.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the adapter, index label, title and a copy of the items, turning null items into an empty
 * list; it builds and binds no rows itself.
 */
public class SimpleHeaderAdapter<T extends IndexableEntity> {
    private final IndexableAdapter<T> adapter;
    private final String index;
    private final String title;
    private final List<T> items;

    /**
     * @param adapter makes and binds this block's title row and content rows
     * @param index   the label for this block in the index bar (e.g. "#")
     * @param title   the text of this block's title row (e.g. "常用币种")
     * @param items   the entities shown, in the given order (copied)
     */
    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String title, List<T> items) {
        this.adapter = adapter;
        this.index = index;
        this.title = title;
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    IndexableAdapter<T> getAdapter() {
        return adapter;
    }

    String getIndex() {
        return index;
    }

    String getTitle() {
        return title;
    }

    List<T> getItems() {
        return items;
    }
}
