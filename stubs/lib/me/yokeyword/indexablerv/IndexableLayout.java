// Stand-in for indexablerecyclerview's IndexableLayout (me.yokeyword.indexablerv, not served by
// any registry). Written from its callers (SharkSelectCurrencyFragment, SelectCurrencyBindings,
// the skc_fragment_select layout), under the names they use (a and a(boolean) in
// the shrunk form its callers give):
//   a                     the adapter given to setAdapter (read back by SelectCurrencyBindings)
//   a(boolean)            shows or hides the index bar
//   setLayoutManager, setAdapter, addHeaderAdapter, getRecyclerView
// It is a RecyclerView listing the header blocks first, then the adapter's entities grouped
// under title rows by the first letter of the pinyin of getFieldIndexBy() (A-Z, then "#" for
// anything else), sorted by that pinyin; plus a letter bar on the right that scrolls to a group.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexableLayout extends FrameLayout {
    /** Index-bar label and group title of entities whose pinyin does not start with A-Z. */
    static final String OTHERS = "#";

    /** The adapter given to setAdapter, or null before that. */
    @SuppressWarnings("rawtypes")
    public IndexableAdapter a;

    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<>();
    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            rebuildRows();
        }
    };
    private boolean indexBarEnabled = true;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the list and the letter bar are added: the library's layout can also pin the
        // current group title to the top of the list, which this one never does.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(4);
        indexBar.setPadding(padding, padding, padding, padding);
        indexBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    scrollToLabelAt(event.getY());
                    return true;
                }
                return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            }
        });
        addView(indexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        indexBar.setVisibility(GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** Shows the adapter's entities; later setDatas / notifyDataSetChanged calls on the adapter refresh the list. */
    @SuppressWarnings("rawtypes")
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (a != null) {
            a.removeObserver(dataObserver);
        }
        a = adapter;
        if (adapter != null) {
            adapter.addObserver(dataObserver);
        }
        rebuildRows();
    }

    /** Adds a header block above the indexed entities (after any added before). */
    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> header) {
        headers.add(header);
        rebuildRows();
    }

    /** Shows (true, the default) or hides the letter bar on the right. */
    public void a(boolean showIndexBar) {
        indexBarEnabled = showIndexBar;
        updateIndexBar();
    }

    // ---- rows

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuildRows() {
        // Grouping, pinyin conversion and sorting all run at once on the calling thread here; the
        // library does this work on a background thread and shows the rows when it is done.
        List<EntityWrapper<?>> rows = new ArrayList<>();
        for (SimpleHeaderAdapter header : headers) {
            rows.add(EntityWrapper.title(header.getTitle(), header.getIndex(), header.getAdapter()));
            for (Object entity : header.getItems()) {
                rows.add(EntityWrapper.content((IndexableEntity) entity, header.getIndex(), -1, header.getAdapter()));
            }
        }
        if (a != null && a.getItems() != null) {
            addGroups(rows, a, (List<IndexableEntity>) a.getItems());
        }
        rowAdapter.setRows(rows);
        updateIndexBar();
    }

    private static final class Keyed {
        final IndexableEntity entity;
        final int originalPosition;
        final String pinyin;
        final String group;

        Keyed(IndexableEntity entity, int originalPosition, String pinyin, String group) {
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.pinyin = pinyin;
            this.group = group;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addGroups(List<EntityWrapper<?>> rows, IndexableAdapter adapter, List<IndexableEntity> items) {
        List<Keyed> keyed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            IndexableEntity entity = items.get(i);
            if (entity == null) {
                continue;
            }
            String field = entity.getFieldIndexBy();
            String pinyin = field == null ? "" : Pinyin.toPinyin(field, "").toUpperCase(Locale.ROOT);
            entity.setFieldPinyinIndexBy(pinyin);
            char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            String group = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHERS;
            keyed.add(new Keyed(entity, i, pinyin, group));
        }
        // Letters A-Z in order, "#" last; within a group by pinyin, ties keep the list's order.
        Collections.sort(keyed, new Comparator<Keyed>() {
            @Override
            public int compare(Keyed x, Keyed y) {
                boolean xOther = OTHERS.equals(x.group);
                boolean yOther = OTHERS.equals(y.group);
                if (xOther != yOther) {
                    return xOther ? 1 : -1;
                }
                return x.pinyin.compareTo(y.pinyin);
            }
        });
        String currentGroup = null;
        for (Keyed item : keyed) {
            if (!item.group.equals(currentGroup)) {
                currentGroup = item.group;
                rows.add(EntityWrapper.title(currentGroup, currentGroup, adapter));
            }
            rows.add(EntityWrapper.content(item.entity, currentGroup, item.originalPosition, adapter));
        }
    }

    /** The RecyclerView adapter behind the layout: title and content rows from the app's adapter. */
    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<EntityWrapper<?>> rows = new ArrayList<>();

        void setRows(List<EntityWrapper<?>> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        List<EntityWrapper<?>> getRows() {
            return rows;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (a == null) {
                throw new IllegalStateException("IndexableLayout has no adapter");
            }
            if (viewType == EntityWrapper.TYPE_TITLE) {
                return a.onCreateTitleViewHolder(parent);
            }
            final RecyclerView.ViewHolder holder = a.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick(holder, v);
                }
            });
            return holder;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EntityWrapper row = rows.get(position);
            IndexableAdapter adapter = row.adapter != null ? row.adapter : a;
            if (row.type == EntityWrapper.TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else {
                adapter.onBindContentViewHolder(holder, row.entity);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onContentClick(RecyclerView.ViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || a == null) {
            return;
        }
        EntityWrapper row = rowAdapter.getRows().get(position);
        IndexableAdapter.OnItemContentClickListener listener = a.getItemClickListener();
        if (listener != null && row.type == EntityWrapper.TYPE_CONTENT) {
            listener.onItemClick(view, row.originalPosition, position, row.entity);
        }
    }

    // ---- index bar

    private final List<String> barLabels = new ArrayList<>();
    private final Map<String, Integer> labelPositions = new LinkedHashMap<>();

    private void updateIndexBar() {
        barLabels.clear();
        labelPositions.clear();
        List<EntityWrapper<?>> rows = rowAdapter.getRows();
        for (int i = 0; i < rows.size(); i++) {
            EntityWrapper<?> row = rows.get(i);
            if (row.type == EntityWrapper.TYPE_TITLE && row.index != null && !labelPositions.containsKey(row.index)) {
                labelPositions.put(row.index, i);
                barLabels.add(row.index);
            }
        }
        indexBar.removeAllViews();
        for (String label : barLabels) {
            TextView letter = new TextView(getContext());
            letter.setText(label);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setTextColor(Color.GRAY);
            letter.setGravity(Gravity.CENTER);
            indexBar.addView(letter);
        }
        indexBar.setVisibility(indexBarEnabled && !barLabels.isEmpty() ? VISIBLE : GONE);
    }

    private void scrollToLabelAt(float y) {
        if (barLabels.isEmpty()) {
            return;
        }
        int usable = indexBar.getHeight() - indexBar.getPaddingTop() - indexBar.getPaddingBottom();
        int slot = usable <= 0 ? 0 : (int) ((y - indexBar.getPaddingTop()) * barLabels.size() / usable);
        slot = Math.max(0, Math.min(barLabels.size() - 1, slot));
        Integer position = labelPositions.get(barLabels.get(slot));
        if (position == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else if (manager != null) {
            manager.scrollToPosition(position);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
