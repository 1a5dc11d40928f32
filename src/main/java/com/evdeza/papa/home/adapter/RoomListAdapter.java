/*
 * Binds a mixed list of ranking cards and room rows, each with its own layout. convert dispatches
 * on the item type. Room rows get a random background and tag set, while ranking cards get a width
 * a third of the screen and a rank badge. Tapping either kind opens AVRoomActivity for that room's
 * uid.
 */
package com.evdeza.papa.home.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.RoomListItem;

import java.util.List;
import java.util.Random;

/*
 * <p>房间列表适配器</>
 * */
public class RoomListAdapter extends BaseMultiItemQuickAdapter<RoomListItem, BaseViewHolder> {

    //item背景
    private int[] itemBackgrounds = {R.drawable.bg_room_list_item_1, R.drawable.bg_room_list_item_2, R.drawable.bg_room_list_item_3};
    //类型标签背景
    private int[] typeBackgrounds = {R.drawable.bg_room_list_item_type_1, R.drawable.bg_room_list_item_type_2, R.drawable.bg_room_list_item_type_3};
    //在线标签背景
    private int[] tagBackgrounds = {R.drawable.bg_room_list_item_tag_1, R.drawable.bg_room_list_item_tag_2, R.drawable.bg_room_list_item_tag_3};

    /**
     * Created once and shared by every bind.
     */
    private Random random;

    /**
     * RoomListItem.TYPE_RANKING rows are ranking cards and RoomListItem.ITEM_ROOM rows are room rows.
     */
    public RoomListAdapter(List<RoomListItem> data) {
        // Each addItemType pairs a type constant with the layout inflated for it.
        super(data);
        this.addItemType(RoomListItem.TYPE_RANKING, R.layout.item_room_ranking_item);
        this.addItemType(RoomListItem.ITEM_ROOM, R.layout.item_room);
        //初始化好，不用每次获取背景的时候再new
        random = new Random();
    }

    /**
     * The ITEM_ROOM case falls through into default, which only breaks, so room rows are bound
     * once.
     */
    @Override
    protected void convert(BaseViewHolder helper, RoomListItem item) {
        // Other types are left unbound.
        switch (item.getItemType()) {
            case RoomListItem.TYPE_RANKING:
                convertRanking(helper, item);
                break;
            case RoomListItem.ITEM_ROOM:
                convertRoom(helper, item);
            default:
                break;
        }
    }

    /**
     * Loads the cover with 12 dp rounding and fills the count, title, label image and description.
     * It then sets the click to enter the room.
     */
    private void convertRoom(BaseViewHolder helper, RoomListItem item) {
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        LinearLayout llParent = helper.getView(R.id.ll_parent);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        ImageView ivCover = helper.getView(R.id.iv_image);
        ImageView ivBg = helper.getView(R.id.iv_online_tag_bg);
        TextView tvOnlineNum = helper.getView(R.id.tv_online_num);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvLabel = helper.getView(R.id.tv_desc);

        // Each field read below comes from this HomeRoom.
        HomeRoom homeRoom = item.getHomeRoom();
        //设置封面
        ((RequestBuilder)ImageLoader.getRoundRequest(mContext, homeRoom.coverUrl, SizeUtils.dp2px(12), true)
                .placeholder(R.drawable.bg_image_cir_hold)).into(ivCover);
        //在线人数
        tvOnlineNum.setText(homeRoom.onlineNum + "人在线");
        //房间标题
        tvTitle.setText(homeRoom.title);
        //随机取一个背景
        int index = random.nextInt(3);
        //设置ll外层背景
        llParent.setBackgroundResource(itemBackgrounds[index]);
        //设置标签
        ImageLoader.load(homeRoom.labelUrl, ivTag);
        //设置在线标签背景
        ivBg.setImageResource(tagBackgrounds[index]);
        //设置直播图标
        livingIconView.setColor(Color.WHITE);
        //房间描述
        tvLabel.setText(homeRoom.desc);
        //点击事件
        helper.itemView.setOnClickListener((v) -> {
            AVRoomActivity.start(mContext, homeRoom.getRoomUid());
        });
    }

    /**
     * Width is (screen width - 60 dp) / 3. On a 1080 px screen at density 3 that is (1080 - 180) /
     * 3 = 300 px, set on both the cover and the whole item view.
     */
    private void convertRanking(BaseViewHolder helper, RoomListItem item) {
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        ImageView ivCover = helper.getView(R.id.iv_image);
        ImageView ivRanking = helper.getView(R.id.iv_tag);
        TextView tvOnlineNum = helper.getView(R.id.tv_sum);
        TextView tvTitle = helper.getView(R.id.tv_title);
        //设置宽度
        int width = (ScreenUtils.getScreenWidth()- SizeUtils.dp2px(60))/3;
        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
        layoutParams.width = width;
        helper.itemView.getLayoutParams().width = width;

        HomeRoom homeRoom = item.getHomeRoom();
        //设置排名图标
        int position = helper.getAdapterPosition();
        switch (position) {
            case 0:
                ivRanking.setImageResource(R.drawable.item_room_list_ranking_1);
                break;
            case 1:
                ivRanking.setImageResource(R.drawable.item_room_list_ranking_2);
                break;
            case 2:
                ivRanking.setImageResource(R.drawable.item_room_list_ranking_3);
                break;
            default:
                break;
        }
        //设置封面
        ((RequestBuilder)ImageLoader.getCornerRequest(ivCover.getContext(), homeRoom.coverUrl, SizeUtils.dp2px(12), true)
                .placeholder(R.drawable.bg_image_hold)).into(ivCover);
        //在线人数
        tvOnlineNum.setText(String.valueOf(homeRoom.onlineNum));
        //房间标题
        tvTitle.setText(homeRoom.title);
        //设置直播图标
        livingIconView.setColor(Color.WHITE);
        //点击事件 进入房间
        helper.itemView.setOnClickListener((v) -> {
            AVRoomActivity.start(mContext, homeRoom.getRoomUid());
        });
    }
}
