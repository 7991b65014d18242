/*
 * Holds six share settings, filled in through the nested Builder. The builder's setters record
 * values and return the builder for chaining. build creates a fresh ShareConfig and copies each
 * value in through the static two-argument setters at the bottom. The fields stay public and
 * mutable after building, and any field never set on the builder stays null.
 */
package unnamed;

public class ShareConfig {
    public ResultListener4 channel;
    public LogConfig scene;
    public FileUploader2 mediaInfo;
    public LabelProvider target;
    public Region callback;
    public ShareContent content;

    /**
     * The getters return the fields as stored, so each is null when the builder never set it.
     */
    public Region getCallback() {
        return callback;
    }

    public ShareContent getContent() {
        return content;
    }

    public ResultListener4 getChannel() {
        return channel;
    }

    public FileUploader2 getMediaInfo() {
        return mediaInfo;
    }

    public LogConfig getScene() {
        return scene;
    }

    public LabelProvider getTarget() {
        return target;
    }


    /**
     * Each build call makes a new ShareConfig, so one builder can produce several configs. Later
     * builder changes do not alter configs already built, though the objects they point to are
     * shared.
     */
    public static class Builder {
        public ResultListener4 channel;
        public LogConfig scene;
        public FileUploader2 mediaInfo;
        public LabelProvider target;
        public Region callback;
        public ShareContent content;

        public Builder setScene(LogConfig scene) {
            this.scene = scene;
            return this;
        }

        public Builder setMediaInfo(FileUploader2 mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setChannel(ResultListener4 channel) {
            this.channel = channel;
            return this;
        }

        public Builder setTarget(LabelProvider target) {
            this.target = target;
            return this;
        }

        public Builder setCallback(Region callback) {
            this.callback = callback;
            return this;
        }

        public Builder setContent(ShareContent content) {
            this.content = content;
            return this;
        }

        /**
         * Copies all six builder fields, whether set or not, so an unset builder field clears the
         * matching config field to null.
         */
        public ShareConfig build() {
            ShareConfig config = new ShareConfig();

            ShareConfig.setScene(config, scene);
            ShareConfig.setTarget(config, target);
            ShareConfig.setCallback(config, callback);
            ShareConfig.setMediaInfo(config, mediaInfo);
            ShareConfig.setChannel(config, channel);
            ShareConfig.setContent(config, content);
            return config;
        }


    }

    /**
     * These static setters write one field of the given config and return the value written; build
     * relies on them, and a null config makes them throw NullPointerException.
     */
    public static LogConfig setScene(ShareConfig config, LogConfig scene) {
        config.scene = scene;
        return scene;
    }

    public static LabelProvider setTarget(ShareConfig config, LabelProvider target) {
        config.target = target;
        return target;
    }

    public static Region setCallback(ShareConfig config, Region callback) {
        config.callback = callback;
        return callback;
    }

    public static FileUploader2 setMediaInfo(ShareConfig config, FileUploader2 mediaInfo) {
        config.mediaInfo = mediaInfo;
        return mediaInfo;
    }

    public static ResultListener4 setChannel(ShareConfig config, ResultListener4 channel) {
        config.channel = channel;
        return channel;
    }

    public static ShareContent setContent(ShareConfig config, ShareContent content) {
        config.content = content;
        return content;
    }


}
