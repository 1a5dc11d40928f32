/*
 * Static holder for the most recent star box config. Its readers fall back to false or an empty
 * string until a config has been set.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;

/**
 * 夺宝相关的
 */
public class StarBoxConfigHolder {

    private static StarBoxConfigBean starBoxConfig;

    public static void setStarBoxConfig(StarBoxConfigBean config){
        starBoxConfig = config;
    }

    public static boolean isAutoBuyKey(){
        if(starBoxConfig != null){
            return starBoxConfig.autoBuyKey;
        }
        return false;
    }

    public static String getBuyKeyUrl(){
        if(starBoxConfig != null){
            // Joins the server URL and the config's buyKeyToH5 path with a slash.
            return UriProvider.getServerUrl() + "/" + starBoxConfig.buyKeyToH5;
        }
        return "";
    }
}
