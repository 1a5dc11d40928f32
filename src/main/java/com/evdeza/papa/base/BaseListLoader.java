/*
 * load sets page before it calls requestPrizes, so a subclass's request reads the new page number.
 * Results reach onPage on the main thread, and errors become a toast.
 */
package com.evdeza.papa.base;

import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.utils.net.RxHelper;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** Loads a list page by page (page counts from 1) for the screen of a data binding. */
public abstract class BaseListLoader<B, T> {
    protected final B binding;
    protected int page = 1;
    protected int pageSize = 20;

    public BaseListLoader(B binding) {
        this.binding = binding;
    }

    public abstract Single<ServiceResult<List<T>>> requestPrizes();

    /** The first page, or the next one; onPage gets the page's items on the main thread. */
    public Disposable load(boolean next, Consumer<List<T>> onPage) {
        // A request for the next page moves from page 1 to 2; any other request resets to 1. The
        // page moves on even if the request then fails.
        page = next ? page + 1 : 1;
        // On error, onPage is not called and only the error's message is shown.
        return requestPrizes().compose(RxHelper.singleMainResult(true))
                .subscribe(onPage, e -> ToastUtils.show(e.getMessage()));
    }

    public boolean isLastPage(List<T> items) {
        // A page shorter than pageSize is the last one; 12 items out of 20 ends the list, while
        // exactly 20 allows another request.
        return items.size() < pageSize;
    }
}
