// Stand-in for indexablerecyclerview's IndexableEntity (me.yokeyword.indexablerv, not served by
// any registry). Written from its implementer CurrencyEntry: the field a list is grouped and
// sorted by, and where the list hands back that field's pinyin.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    /** The text the entity is indexed by (Chinese text is indexed by its pinyin). */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Called by IndexableLayout with the uppercase pinyin it computed for getFieldIndexBy(). */
    void setFieldPinyinIndexBy(String pinyin);
}
