/*
 * Mirrors a lucky ranking response: a code and a data block holding two single entries, my and
 * lastMy, and two ranked lists, last and list. Every entry carries a rank, a score, a distance and
 * a user info with uid, nick, avatar and numbering fields. Only entries in last and list add a
 * level object with an experience image URL. Only list entries report an item type for a
 * multi-type adapter.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class is Serializable as well, since serializing the response walks through each of
 * them.
 */
public class LuckyList implements Serializable {

    /**
     * Declared on the outer class but returned only by ListBean.getItemType.
     */
    public static final int TYPE_DEFAULT = 0;

    public int code;
    public DataBean data;

    public static class DataBean implements Serializable {

        public MyBean my;
        public List<LastBean> last;
        public List<ListBean> list;

        public LastMyBean lastMy;

        /**
         * The four entry classes repeat the same base fields in separate types, so a change to one
         * entry kind has to be repeated in the others.
         */
        public static class MyBean implements Serializable {
            public int rank;
            public int score;
            public int distance;

            public UserInfoBean userInfo;

            public static class UserInfoBean implements Serializable {
                public int uid;
                public String nick;
                public String avatar;
                public boolean hasPrettyNo;
                public int papaNo;

            }
        }

        /**
         * Same shape as ListBean, except it does not implement MultiItemEntity, so it cannot go
         * straight into a multi-type adapter.
         */
        public static class LastBean implements Serializable {
            public int rank;
            public int score;
            public int distance;

            public UserInfoBeanXXX userInfo;

            public static class UserInfoBeanXXX implements Serializable {
                public int uid;
                public String nick;
                public String avatar;
                public boolean hasPrettyNo;
                public int papaNo;

                public UserLevelVoBeanX userLevelVo;

                public static class UserLevelVoBeanX implements Serializable {
                    public String experUrl;
                }
            }
        }

        /**
         * This is the only entry kind that implements MultiItemEntity, so list rows can be passed
         * to a multi-type adapter as they are.
         */
        public static class ListBean implements Serializable, MultiItemEntity {
            public int rank;
            public int score;
            public int distance;

            public UserInfoBeanXX userInfo;

            public static class UserInfoBeanXX implements Serializable {
                public int uid;
                public String nick;
                public String avatar;
                public boolean hasPrettyNo;
                public int papaNo;

                public UserLevelVoBean userLevelVo;

                public static class UserLevelVoBean implements Serializable {
                    public String experUrl;
                }
            }

            @Override
            public int getItemType() {
                return TYPE_DEFAULT;
            }
        }

        /**
         * Same fields as MyBean with a separate user-info type, and unlike the list entries it has
         * no level object.
         */
        public static class LastMyBean implements Serializable {
            public int rank;
            public int score;
            public int distance;

            public UserInfoBeanX userInfo;

            public static class UserInfoBeanX implements Serializable {
                public int uid;
                public String nick;
                public String avatar;
                public boolean hasPrettyNo;
                public int papaNo;
            }
        }
    }
}
