/*
 * Mirrors an exchange-mall response: a code, then a data block with a flower count and a list of
 * categories. Each category has a type, a label and child items that can be exchanged. Each child
 * carries a flower price, a day count and a duration, image and animation URLs, and flags for
 * owned and selected.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ExchangeMall {

    public int code;
    public DataBean data;

    public static class DataBean {

        public int flower;
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public int classifyType;
            public String label;
            public List<ChildrenBean> children;

            /**
             * Serializable like its parent category, so a whole category with its children can be
             * passed or stored as one object.
             */
            public static class ChildrenBean implements Serializable, MultiItemEntity {

                public static final int TYPE_DEFAULT = 0;

                public int exchangeId;
                public String ornamentsName;
                public int day;
                public int flower;
                public int duration;
                public String imgUrl;
                public String svgaUrl;
                public int ornamentsId;
                /**
                 * 兑换的类型
                 */
                public int classify;
                public boolean has;
                /**
                 * Starts false on every new item, so nothing is shown as chosen until code sets
                 * it.
                 */
                public boolean isSelect = false;

                /**
                 * Every child returns type 0, so an adapter registers a single layout for them.
                 */
                @Override
                public int getItemType() {
                    return TYPE_DEFAULT;
                }
            }
        }
    }
}
