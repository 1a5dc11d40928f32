/*
 * Loads one page of rooms for a category and routes the outcome to the IRoomListView callback that
 * matches why the page was asked for: first load, refresh or load more. The caller passes a
 * request type and page number. The presenter asks for PAGE_SIZE rooms, converts them into
 * RoomListItem rows and picks the success or failure callback by that type.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.ErrorUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.RoomListItem;
import com.evdeza.xchat_core.home.view.IRoomListView;

import java.util.ArrayList;
import java.util.List;

public class RoomListPresenter extends BaseMvpPresenter<IRoomListView> {

    /**
     * The request types only select which view callback gets the result; a value outside these
     * three reaches no callback.
     */
    public static final int REQUEST_TYPE_FIRST = 1;
    public static final int REQUEST_TYPE_REFRESH = 2;
    public static final int REQUEST_TYPE_LOAD = 3;

    /**
     * Number of rooms asked for per page; every getData call uses it.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 请求数据
     *
     * @param requestType 为了区分请求来源
     * @param categoryId  分类Id
     * @param pageNumber  当前页码
     */
    public void getData(final int requestType, String categoryId, final int pageNumber) {
        ApiManage.requestCategoryRooms(categoryId, pageNumber, PAGE_SIZE, new HttpCallback<List<HomeRoom>>() {
            @Override
            public void onFail(int code, String error) {
                // Any exception raised while notifying the view is passed to ErrorUtils.handle
                // instead of escaping the network callback.
                try {
                    switch (requestType) {
                        case REQUEST_TYPE_FIRST:
                            if (getMvpView() != null) {
                                getMvpView().loadFirstFail();
                            }
                            break;
                        case REQUEST_TYPE_REFRESH:
                            if (getMvpView() != null) {
                                getMvpView().refreshFail();
                            }
                            break;
                        case REQUEST_TYPE_LOAD:
                            if (getMvpView() != null) {
                                getMvpView().loadMoreFail();
                            }
                            break;
                    }
                } catch (Exception e) {
                    ErrorUtils.handle(e);
                }
            }

            @Override
            public void onSuccess(List<HomeRoom> list) {
                // transformData runs inside the try, so an exception it raises, for example on a
                // null list, also goes to ErrorUtils.handle and no success callback is made.
                try {
                    switch (requestType) {
                        case REQUEST_TYPE_FIRST:
                            if (getMvpView() != null) {
                                getMvpView().loadFirstSuccess(transformData(list));
                            }
                            break;
                        case REQUEST_TYPE_REFRESH:
                            if (getMvpView() != null) {
                                getMvpView().refreshSuccess(transformData(list));
                            }
                            break;
                        case REQUEST_TYPE_LOAD:
                            if (getMvpView() != null) {
                                getMvpView().loadMoreSuccess(transformData(list));
                            }
                            break;
                    }
                } catch (Exception e) {
                    ErrorUtils.handle(e);
                }
            }
        });
    }

    /**
     * 处理数据：前三个房间为类型 1，其余为类型 2
     */
    private List<RoomListItem> transformData(List<HomeRoom> list) {
        // Entries at positions 0 to 2, as found by indexOf, become TYPE_RANKING rows and the rest
        // become ITEM_ROOM rows. A list of five rooms gives three ranking rows followed by two
        // room rows. An empty list gives an empty result.
        List<RoomListItem> newList = new ArrayList<>();
        for (HomeRoom item : list) {
            if (list.indexOf(item) <= 2) {
                newList.add(RoomListItem.obtain(RoomListItem.TYPE_RANKING, item));
            } else {
                newList.add(RoomListItem.obtain(RoomListItem.ITEM_ROOM, item));
            }
        }
        return newList;
    }
}
