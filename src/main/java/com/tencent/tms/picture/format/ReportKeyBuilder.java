package com.tencent.tms.picture.format;

/**
 * Builds the qua string that tells the server which build, channel, system and device a request
 * comes from:
 * PREFIX CODE _ TYPE / OS-VERSION & WIDTH _ HEIGHT & TAG & CHANNEL & VERSION-CODE,
 * e.g. "TMSP16_DEV/4.4.2_19&1920_1080&Brand_Model&123&2". Unset parts are empty.
 */
public class ReportKeyBuilder {
    private String prefix = "";
    private String code = "";
    private String type = "";
    private String channel = "";
    private String version = "";
    private int width;
    private int height;
    private String tag = "";
    private String versionCode = "";

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String buildReportKey() {
        return new StringBuilder()
                .append(prefix).append(code).append('_').append(type)
                .append('/').append(version)
                .append('&').append(width).append('_').append(height)
                .append('&').append(tag)
                .append('&').append(channel)
                .append('&').append(versionCode)
                .toString();
    }
}
