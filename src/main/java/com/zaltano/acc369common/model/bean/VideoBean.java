/*
 * Describes one video by id, name and duration, and nests PlayInfo, which carries a single url.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 视频
 */
public class VideoBean implements Serializable {

    public String videoId;
    public String videoName;
    /** 时长，秒 */
    public int duration;

    /** 播放地址 */
    public static class PlayInfo implements Serializable {
        public String url;
    }
}
