/*
 * A music control panel shown as a popup: play/pause, next track, a volume slider and an entry to
 * the add-music screen, all driving the shared IPlayerCore. The constructor registers the view
 * with CoreManager, builds the popup and fills in the current track, so player callbacks can
 * arrive from then on. The popup only appears, and the spin animation only runs, after
 * setRotatingView supplies an anchor view. Each player callback re-reads the state from the core
 * through refreshMusicInfo. release must be called to unregister.
 */
package com.evdeza.papa.audio.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.audio.activity.AddMusicListActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.IPlayerCoreClient;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.zyyoona7.lib.EasyPopup;

import java.util.List;

public class MusicBoxView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ImageView     moreButton;
    private ImageView     playPauseButton;
    private SeekBar       volumeSeekBar;
    private View          rotatingView;
    /**
     * Built once in initViews; every control below is looked up from this popup's content, not
     * from this FrameLayout.
     */
    private EasyPopup     popup;
    private TextView      songNameText;
    private ImageView     nextButton;
    /**
     * Passed through to AddMusicListActivity.start; stays null unless setImageBg is called before
     * a click.
     */
    private String        imageBg;

    public MusicBoxView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Registering lets the core deliver the @CoreClient methods below; it stays in effect
        // until release removes it.
        CoreManager.addClient(this);
        initViews();
        // Needs the views from initViews, so it must run after it.
        refreshMusicInfo();
    }

    private void initViews() {
        EasyPopup dialog = new EasyPopup(getContext());
        dialog.setContentView(R.layout.popup_music_box);
        dialog.setFocusAndOutsideEnable(true);
        dialog.setAnimationStyle(R.style.anim_right_scale);
        // The popup must be created before getView can return the controls looked up next.
        dialog.createPopup();
        popup = dialog;
        moreButton = (ImageView) popup.getView(R.id.music_list_more);
        playPauseButton = (ImageView) popup.getView(R.id.music_play_pause);
        volumeSeekBar = (SeekBar) popup.getView(R.id.voice_seek);
        songNameText = (TextView) popup.getView(R.id.music_name);
        nextButton = (ImageView) popup.getView(R.id.music_play_next);
        // The slider works on 0..100, and its progress is handed straight to seekVolume.
        volumeSeekBar.setMax(100);
        // Set before the listener is attached at the end of this method, so this first sync does
        // not echo back into seekVolume.
        volumeSeekBar.setProgress(CoreManager.getCore(IPlayerCore.class).getCurrentVolume());
        nextButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 开始旋转的动画
     */
    private void startRotateAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_quick_anim);
        animation.setInterpolator(new LinearInterpolator());
        // Null until setRotatingView is called, so earlier start or stop requests are skipped.
        if (rotatingView != null) {
            rotatingView.startAnimation(animation);
        }
    }

    /**
     * 结束旋转的动画
     */
    private void stopRotateAnimation() {
        if (rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }

    /**
     * 刷新当前音乐信息
     */
    private void refreshMusicInfo() {
        LocalMusicInfo localMusicInfo = CoreManager.getCore(IPlayerCore.class).getCurrent();
        if (localMusicInfo != null) {
            songNameText.setText(localMusicInfo.getSongName());
            // Selecting the TextView lets a long title scroll, if the layout uses marquee
            // ellipsizing.
            songNameText.setSelected(true);
            // 1: playing
            if (CoreManager.getCore(IPlayerCore.class).getState() == 1) {
                // Any state other than 1 falls to the else branch, which shows the pause icon and
                // stops the spin.
                playPauseButton.setImageResource(R.drawable.icon_music_play);
                startRotateAnimation();
            } else {
                playPauseButton.setImageResource(R.drawable.icon_music_pause);
                stopRotateAnimation();
            }
        } else {
            // No current track: show placeholder text in a stopped look.
            songNameText.setText("暂无歌曲播放");
            playPauseButton.setImageResource(R.drawable.icon_music_pause);
            stopRotateAnimation();
        }
    }

    /**
     * Each call also shows the popup anchored to the given view, so this is what makes the panel
     * visible.
     */
    public void setRotatingView(View rotatingView) {
        this.rotatingView = rotatingView;
        popup.showAtAnchorView(this.rotatingView, 0, 1);
    }

    /**
     * 同步音量
     */
    public void syncVolumeProgress() {
        // With the listener now attached, a changed value fires onProgressChanged and calls
        // seekVolume again with the volume just read.
        volumeSeekBar.setProgress(CoreManager.getCore(IPlayerCore.class).getCurrentVolume());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_list_more:
                AddMusicListActivity.start(getContext(), imageBg);
                if (popup != null) {
                    popup.dismiss();
                }
                break;
            case R.id.music_play_pause:
                List<LocalMusicInfo> localMusicList = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
                // A null or empty playlist sends the user to the add-music screen instead of
                // playing.
                if (localMusicList != null && localMusicList.size() > 0) {
                    int playerState = CoreManager.getCore(IPlayerCore.class).getState();
                    // 1: playing, 2: paused
                    if (playerState == 1) {
                        CoreManager.getCore(IPlayerCore.class).pause();
                    } else if (playerState == 2) {
                        CoreManager.getCore(IPlayerCore.class).play(null);
                    } else {
                        // Neither playing nor paused: start the next track. A negative flag is a
                        // failure; -3 shows the empty-playlist toast, and any other negative, e.g.
                        // -1, shows the file-error toast. The casts require the context to be a
                        // BaseMvpActivity.
                        int flag = CoreManager.getCore(IPlayerCore.class).playNext();
                        if (flag < 0) {
                            if (flag == -3)
                                ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                            else
                                ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                        }
                    }
                } else {
                    AddMusicListActivity.start(getContext(), imageBg);
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
                break;
            case R.id.music_play_next:
                List<LocalMusicInfo> localMusicInfos = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
                // Same empty-playlist redirect and flag handling as in the play/pause branch.
                if (localMusicInfos != null && localMusicInfos.size() > 0) {
                    int flag = CoreManager.getCore(IPlayerCore.class).playNext();
                    if (flag < 0) {
                        if (flag == -3)
                            ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                        else
                            ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                    }
                } else {
                    AddMusicListActivity.start(getContext(), imageBg);
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
                break;
        }
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onCurrentMusicUpdate(LocalMusicInfo localMusicInfo) {
        // The passed info is ignored; the text, icon and spin are re-derived from the core.
        refreshMusicInfo();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPause(LocalMusicInfo localMusicInfo) {
        refreshMusicInfo();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPlaying(LocalMusicInfo localMusicInfo) {
        refreshMusicInfo();
        // Starts the spin even if getState() does not report 1 during this callback.
        startRotateAnimation();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicStop() {
        refreshMusicInfo();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic setProgress calls also change the volume.
        CoreManager.getCore(IPlayerCore.class).seekVolume(progress);
    }

    /**
     * The touch tracking callbacks are unused; volume follows every progress change instead.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setImageBg(String image) {
        this.imageBg = image;
    }

    public void release() {
        // After this the core no longer calls the callbacks above, so the panel stops updating.
        CoreManager.removeClient(this);
        stopRotateAnimation();
    }
}
