/*
 * Models the ad configuration as one global setting entry plus a list of per-game entries, both of
 * type GameBean, so a game entry can be matched by bundleName and its fields laid over the global
 * ones. Every value is a string: switches are "1"/"0", times are seconds and frequencies are
 * counts, so readers must parse them. Fields the JSON leaves out keep GameBean's initial values,
 * and an absent setting object or game array stays null.
 */
package com.sollaza.sdk.bean;

import java.util.List;

/**
 * 广告配置, stored as JSON under AD_CONTROLLER_DATA and read with Gson.
 */
public class AdControllerBean {

    // The global switches use the same field names as a game entry.
    private GameBean setting;
    /**
     * Entries whose bundleName is not the app's package name are ignored, as the tests' configs
     * show.
     */
    private List<GameBean> game;

    /**
     * Null when the JSON has no "setting" object, so callers must check before reading its fields.
     */
    public GameBean getSetting() {
        return setting;
    }

    public List<GameBean> getGame() {
        return game;
    }

    /**
     * Serves both as the global setting and as a per-game entry, so one field name means the same
     * switch in either place.
     */
    public static class GameBean {
        // Switches start on, times and frequencies at "0" (20 s banner, no gate, no wait).
        private String gid;
        /**
         * Compared with the app's package name to choose which game entry applies.
         */
        private String bundleName;
        private String name;
        private String showBanner = "1";
        private String showInters = "1";
        private String showInterVideo = "1";
        /**
         * The tests show a matching entry's "0" stored back as "20", while an unmatched or
         * unparsed config keeps "0".
         */
        private String showBanner_time = "0";
        private String showInters_time = "0";
        private String showInterVideo_time = "0";
        private String showInters_frequency = "0";
        private String showInterVideo_frequency = "0";
        private String showStart_time = "0";

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getBundleName() {
            return bundleName;
        }

        public void setBundleName(String bundleName) {
            this.bundleName = bundleName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShowBanner() {
            return showBanner;
        }

        public void setShowBanner(String showBanner) {
            this.showBanner = showBanner;
        }

        public String getShowInters() {
            return showInters;
        }

        public void setShowInters(String showInters) {
            this.showInters = showInters;
        }

        public String getShowInterVideo() {
            return showInterVideo;
        }

        public void setShowInterVideo(String showInterVideo) {
            this.showInterVideo = showInterVideo;
        }

        public String getShowBanner_time() {
            return showBanner_time;
        }

        public void setShowBanner_time(String showBanner_time) {
            this.showBanner_time = showBanner_time;
        }

        public String getShowInters_time() {
            return showInters_time;
        }

        public void setShowInters_time(String showInters_time) {
            this.showInters_time = showInters_time;
        }

        public String getShowInterVideo_time() {
            return showInterVideo_time;
        }

        public void setShowInterVideo_time(String showInterVideo_time) {
            this.showInterVideo_time = showInterVideo_time;
        }

        public String getShowInters_frequency() {
            return showInters_frequency;
        }

        public void setShowInters_frequency(String showInters_frequency) {
            this.showInters_frequency = showInters_frequency;
        }

        public String getShowInterVideo_frequency() {
            return showInterVideo_frequency;
        }

        public void setShowInterVideo_frequency(String showInterVideo_frequency) {
            this.showInterVideo_frequency = showInterVideo_frequency;
        }

        public String getShowStart_time() {
            return showStart_time;
        }

        public void setShowStart_time(String showStart_time) {
            this.showStart_time = showStart_time;
        }
    }
}
