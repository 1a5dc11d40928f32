/*
 * Holds a booking state, a duration text and three millisecond timestamps, and turns them into
 * countdown seconds, state checks and formatted times. States run 0 to 3, and only moves back to 0
 * or to 1 have setters.
 */
package com.evdeza.xchat_core.room.bean;

import android.text.TextUtils;

import com.evdeza.papa.utils.ConstellationUtils;

public class FindPkSwitchBean {

    /**
     * 0->未预约,1->已预约未开始,2->已预约已开始,3->已预约已结束
     */

    public int states;//开关
    public String num;//聊天时长
    public long now;
    public long start;//开始时间
    public long end;//结束时间



    /**
     * Seconds left until end, measured from now and clamped at 0; for example end 65,000 and now
     * 5,000 give 60.
     */
    public int getTime() {
        if (end - now > 0) {
            return (int) ((end - now) / 1000);
        }
        return 0;
    }
    /**
     * Seconds left until start, measured the same way and clamped at 0.
     */
    public int willStartTime(){
            if (start - now > 0) {
                return (int) ((start - now) / 1000);
            }
            return 0;
    }

    /**
     * Returns "0" when num is null or empty, so callers always get text to show.
     */
    public String contunieTime() {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        return num;
    }

    public boolean appointmentEnd() {
        return states == 3;
    }

    public boolean appointmentStaring() {
        return states == 2;
    }

    public boolean appointmentNoStar() {
        return states == 1;
    }

    public boolean isNoAppointment() {
        return states == 0;
    }

    public void setAppointmentCancel() {
        states = 0;
    }

    public void setAppointmentSuccess() {
        states = 1;
    }

    public String showEndTime() {
        return ConstellationUtils.formatTime(end);
    }

    public String showStartTime() {
        return ConstellationUtils.formatTime(start);
    }
}
