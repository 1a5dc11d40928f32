/*
 * A lazily created, process-wide singleton that forwards event, page and activity-lifecycle
 * statistics to a single StatisticModel, passing the getName() string of each event enum. Page
 * start/end and resume/pause calls come in matched pairs. sendUmeng bypasses the model and goes
 * straight to MobclickAgent.
 */
package com.evdeza.xchat_core.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.LogUtils;
import com.evdeza.papa.utils.AppInitUtils;
import com.evdeza.xchat_core.statistic.protocol.StatisticsProtocol;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计管理类
 */
@Keep
public class StatisticManager {
    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    private static volatile StatisticManager mInstance;

    private final StatisticModel mStatisticModel;

    private StatisticManager() {
        mStatisticModel = new StatisticModel();
    }

    public static StatisticManager getInstance() {
        // The first null check skips locking once the instance exists. The second check, made
        // under the class lock, stops two racing threads from both constructing one.
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 记录一个自定义事件的发生（Event Occur）。
     * @param context 操作上下文(Context)
     * @param event 事件类型，由{@link StatisticsProtocol.Event#getName()}获得
     * @param label 事件标签，用于更加细准的描述当前事件
     * @param paramsMap 事件参数，键值对表示
     */
    public void onEvent(Context context, StatisticsProtocol.Event event, String label, Map<String, String> paramsMap) {
        // event must be non-null because its name is read here; the same holds for onEventEnd and
        // onEventStart.
        mStatisticModel.onEvent(context, event.getName(), label, paramsMap);
    }

    /**
     * 记录一个自定义事件的结束（Event End）。
     */
    public void onEventEnd(Context context, StatisticsProtocol.Event event, String label, Map<String, String> paramsMap) {
        mStatisticModel.onEventEnd(context, event.getName(), label, paramsMap);
    }

    /**
     * 记录一个自定义事件的开始（Event Begin）。
     */
    public void onEventStart(Context context, StatisticsProtocol.Event event, String label) {
        mStatisticModel.onEventStart(context, event.getName(), label);
    }

    /**
     * 统计页面结束
     */
    public void onPageEnd(Context context, String alias) {
        mStatisticModel.onPageEnd(context, alias);
    }

    /**
     * 统计页面开始
     */
    public void onPageStart(Context context, String alias) {
        mStatisticModel.onPageStart(context, alias);
    }

    /**
     * 和onResume（Context）成对调用以统计Activity时长。
     */
    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    /**
     * 和onPause（Context）成对调用以统计Activity时长。
     */
    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }

    /**
     * 友盟统计
     */
    public void sendUmeng(String event, HashMap<String, Object> map){
        LogUtils.d("友盟埋点", event);

        // Without a map, the plain event is sent. Any map, even an empty one, goes through
        // onEventObject with its values.
        if (map == null){
            MobclickAgent.onEvent(AppInitUtils.getAppContext(), event);
        }else{
            MobclickAgent.onEventObject(AppInitUtils.getAppContext(), event, map);
        }
    }
}
