/*
 * Creates the app's video player object; both defined player types yield a MoboplayerVideoPlayer,
 * and any other type yields null.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.MoboplayerVideoPlayer;

public class VideoPlayerFactory {
    public static final int VIDOEPLAYERNUM    = 2;
    public static final int MOBOPLAYER  = 0;
    public static final int VLCPLAYER   = 1;
    public static final int DEFAULTPLAYER = MOBOPLAYER;
    
    /**
     * Shortcut for produce(DEFAULTPLAYER), so it never returns null.
     */
    public static MoboplayerVideoPlayer getVideoPlayerInterface() {
        return produce(DEFAULTPLAYER);
    }
    
    //统一处理，打印Log
    public static void Logd(String msg) {
        Application.Logd("VideoPlayerFactory", msg);
    }

    /**
     * The DEFAULTPLAYER case matches 0 because it aliases MOBOPLAYER; pointing DEFAULTPLAYER at
     * VLCPLAYER would make the two case labels collide and fail to compile.
     */
    public static MoboplayerVideoPlayer produce(int type) {
        MoboplayerVideoPlayer videoPlayer = null;

        switch (type) {
            case DEFAULTPLAYER:
                videoPlayer = new MoboplayerVideoPlayer();
                break;
            case VLCPLAYER:
                videoPlayer = new MoboplayerVideoPlayer();
                break;
            default:
                videoPlayer = null;
                break;
        }
        return videoPlayer;
    }
}
