// Stand-in for indexablerecyclerview's EntityWrapper (me.yokeyword.indexablerv, not served by any
// registry): one row of an IndexableLayout. Callers compare view types with TYPE_TITLE's value
// 2147483646 (CurrencyDividerDecoration, DividerVisibilityFilter).
package me.yokeyword.indexablerv;

public final class EntityWrapper<T extends IndexableEntity> {
    /** View type of a title row (a group letter or a header block's title). */
    public static final int TYPE_TITLE = 2147483646;
    /** View type of a content row. */
    public static final int TYPE_CONTENT = 2147483647;

    final int type;
    /** Title text of a title row. */
    final String title;
    /** Index-bar label of the block this row belongs to. */
    final String index;
    final T entity;
    /** Entity's index in the adapter's list, or -1 for a header block's entity. */
    final int originalPosition;
    /** The adapter that binds this row. */
    final IndexableAdapter<T> adapter;

    private EntityWrapper(int type, String title, String index, T entity, int originalPosition, IndexableAdapter<T> adapter) {
        this.type = type;
        this.title = title;
        this.index = index;
        this.entity = entity;
        this.originalPosition = originalPosition;
        this.adapter = adapter;
    }

    static <T extends IndexableEntity> EntityWrapper<T> title(String title, String index, IndexableAdapter<T> adapter) {
        return new EntityWrapper<>(TYPE_TITLE, title, index, null, -1, adapter);
    }

    static <T extends IndexableEntity> EntityWrapper<T> content(T entity, String index, int originalPosition, IndexableAdapter<T> adapter) {
        return new EntityWrapper<>(TYPE_CONTENT, null, index, entity, originalPosition, adapter);
    }
}
