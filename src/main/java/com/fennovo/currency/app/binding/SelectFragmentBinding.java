/*
 * Binds a currency picker screen: an indexable list fed by two observable lists, a search result
 * view fed by a third, and three clickable controls. executeBindings() fetches each list from the
 * view model, registers it in field slots 0 to 2 and hands it to SelectCurrencyBindings; a later
 * change to one list comes back through onFieldChange and sets only that list's bit, so only it is
 * rebound. setViewModel (0x10) and markAllDirty (0x20) refresh all three lists. The three click
 * listeners are attached only on a full rebind and route through _internalCallbackOnClick to the
 * search handler stored at click time.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.currency.app.R;
import com.fennovo.currency.app.module.select.CurrencyEntry;
import com.fennovo.currency.app.module.select.SelectCurrencyBindings;
import com.fennovo.currency.app.module.select.SelectCurrencyViewModel;
import com.fennovo.currency.app.module.select.search.SearchCurrencyResultView;
import com.fennovo.currency.app.module.select.search.SearchListener;

import me.yokeyword.indexablerv.IndexableLayout;

public class SelectFragmentBinding
        extends ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 8 are found by view id and keep their tags; slots 0 to 5 come from layout
        // tags, which the constructor clears.
        sViewsWithIds.put(R.id.appBarLayout, 6);
        sViewsWithIds.put(R.id.searchLayout, 7);
        sViewsWithIds.put(R.id.searchEditText, 8);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final IndexableLayout currencyList;
    /**
     * Bits: 0x1 search results, 0x2 common list, 0x4 all entries, 0x8 search handler, 0x10 view
     * model, 0x20 mark-all. Starts at -1 until the constructor's markAllDirty replaces it.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final TextView cancelButton;
    @NonNull
    private final ImageView clearButton;
    @Nullable
    private final View.OnClickListener cancelClick;
    @Nullable
    private final View.OnClickListener clearClick;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final FrameLayout searchContainer;
    @NonNull
    public final SearchCurrencyResultView searchResultView;
    @Nullable
    private final View.OnClickListener searchBoxClick;
    @Nullable
    private SearchListener searchHandler;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private SelectCurrencyViewModel viewModel;

    public SelectFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View paramView) {
        // Three observed-field slots: 0 search results, 1 common list, 2 all entries.
        super(bindingComponent, paramView, 3);
        // Nine binding slots; each cast below assumes the layout puts that view type in that slot.
        Object[] paramVarArgs = mapBindings(bindingComponent, paramView, 9, sIncludes, sViewsWithIds);
        this.appBarLayout = ((AppBarLayout) paramVarArgs[6]);
        this.currencyList = ((IndexableLayout) paramVarArgs[4]);
        this.currencyList.setTag(null);
        this.rootLayout = ((LinearLayout) paramVarArgs[0]);
        this.rootLayout.setTag(null);
        this.clearButton = ((ImageView) paramVarArgs[2]);
        this.clearButton.setTag(null);
        this.cancelButton = ((TextView) paramVarArgs[3]);
        this.cancelButton.setTag(null);
        this.searchContainer = ((FrameLayout) paramVarArgs[1]);
        this.searchContainer.setTag(null);
        this.searchEditText = ((EditText) paramVarArgs[8]);
        this.searchLayout = ((LinearLayout) paramVarArgs[7]);
        this.searchResultView = ((SearchCurrencyResultView) paramVarArgs[5]);
        this.searchResultView.setTag(null);
        setRootTag(paramView);
        // Ids 1, 2 and 3 choose the branch taken in _internalCallbackOnClick(int, View), so they must stay in step with
        // that switch.
        this.searchBoxClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.cancelClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clearClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        markAllDirty();
    }

    @NonNull
    public static SelectFragmentBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, boolean paramBoolean) {
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectFragmentBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, boolean paramBoolean, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation and the optional attach to the parent are done by DataBindingUtil; the cast
        // expects this layout to map to this class.
        return (SelectFragmentBinding) android.databinding.DataBindingUtil.inflate(paramLayoutInflater, R.layout.skc_fragment_select, paramViewGroup, paramBoolean, bindingComponent);
    }

    private boolean onChangeSearchResults(ObservableArrayList<CurrencyEntry> paramObservableArrayList, int paramInt) {
        // Only change id 0 marks the search results dirty; true makes the base class schedule a
        // rebind, false leaves the flags as they are.
        if (paramInt == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeHotList(ObservableArrayList<CurrencyEntry> paramObservableArrayList, int paramInt) {
        // Same rule as onChangeSearchResults, for bit 0x2.
        if (paramInt == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAllList(ObservableArrayList<CurrencyEntry> paramObservableArrayList, int paramInt) {
        // Same rule again, for bit 0x4.
        if (paramInt == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int paramInt, View paramView) {
        // Ids come from the three listeners made in the constructor; any other id is ignored.
        switch (paramInt) {
            default:
                return;
            case 1:
                // The handler is read when the click arrives, so one set after binding is used;
                // with none set the click does nothing.
                SearchListener openHandler = this.searchHandler;
                if (openHandler != null) {
                    openHandler.onSearchOpened();
                }
                break;
            case 2:
                SearchListener clearHandler = this.searchHandler;
                if (clearHandler != null) {
                    clearHandler.onSearchCleared();
                    return;
                }
                break;
            case 3:
                SearchListener cancelHandler = this.searchHandler;
                if (cancelHandler != null) {
                    cancelHandler.onSearchCancelled();
                    return;
                }
                break;
        }
    }

    public void setViewModel(@Nullable SelectCurrencyViewModel paramSelectCurrencyViewModel) {
        this.viewModel = paramSelectCurrencyViewModel;
        synchronized (this) {
            // 0x10 is in all three list masks, so a new view model refetches and rebinds every
            // list.
            this.mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setSearchHandler(@Nullable SearchListener paramSearchListener) {
        this.searchHandler = paramSearchListener;
        synchronized (this) {
            // 0x8 is in none of the masks executeBindings() tests, because the handler is only read when a click
            // arrives.
            this.mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
        // Slots 0, 1 and 2 are search results, common list and all entries, as registered in
        // executeBindings(); slot 2 falls through to onChangeAllList and other slots return false.
        switch (paramInt1) {
            default:
                return false;
            case 0:
                return onChangeSearchResults((ObservableArrayList) paramObject, paramInt2);
            case 1:
                return onChangeHotList((ObservableArrayList) paramObject, paramInt2);
            case 2:
        }
        return onChangeAllList((ObservableArrayList) paramObject, paramInt2);
    }

    @Override
    protected void executeBindings() {
        long l1;
        synchronized (this) {
            l1 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SelectCurrencyViewModel viewModel = this.viewModel;
        ObservableArrayList<CurrencyEntry> searchResults = null;
        ObservableArrayList<CurrencyEntry> commonCurrencies = null;
        ObservableArrayList<CurrencyEntry> currencyEntries = null;
        // 0x37 is the union of the three list masks. Example: if l1 holds only 0x8, from
        // setSearchHandler, nothing is fetched and no step below runs.
        if ((l1 & 0x37) != 0) {
            // 0x31 = 0x1 | 0x10 | 0x20. Example: a change inside the common list leaves l1 = 0x2,
            // which passes 0x32 but not 0x31 or 0x34, so only the common list is refetched.
            if ((l1 & 0x31) != 0) {
                if (viewModel != null) {
                    searchResults = viewModel.getSearchResults();
                } else {
                    searchResults = null;
                }
                // Registering null, when there is no view model, drops the listener on a list
                // registered earlier in this slot.
                updateRegistration(0, searchResults);
            }
            if ((l1 & 0x32) != 0) {
                if (viewModel != null) {
                    commonCurrencies = viewModel.getCommonCurrencies();
                } else {
                    commonCurrencies = null;
                }
                updateRegistration(1, commonCurrencies);
            }
            if ((l1 & 0x34) != 0) {
                if (viewModel != null) {
                    currencyEntries = viewModel.getCurrencyEntries();
                }
                // Registered even when null, so slot 2 follows the current view model's list after
                // each refetch.
                updateRegistration(2, currencyEntries);
            }
        }
        // Both lists go to the same IndexableLayout; when both are dirty, the common list is bound
        // before the full list.
        if ((l1 & 0x32) != 0) {
            SelectCurrencyBindings.bindCommonCurrencyList(this.currencyList, commonCurrencies);
        }
        if ((l1 & 0x34) != 0) {
            SelectCurrencyBindings.bindCurrencyList(this.currencyList, currencyEntries);
        }
        // Only a full rebind attaches the listeners; they are fixed instances that read the
        // handler per click, so setSearchHandler needs no re-attach.
        if ((l1 & 0x20) != 0) {
            this.clearButton.setOnClickListener(this.clearClick);
            this.cancelButton.setOnClickListener(this.cancelClick);
            this.searchContainer.setOnClickListener(this.searchBoxClick);
        }
        if ((l1 & 0x31) != 0) {
            // Receives null when no view model is set.
            SelectCurrencyBindings.bindSearchResults(this.searchResultView, searchResults);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including 0x8, until the next pass clears it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Replaces any pending bits. 0x20 is part of every mask executeBindings() tests.
            this.mDirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Nullable
    public SelectCurrencyViewModel getViewModel() {
        return this.viewModel;
    }
}
