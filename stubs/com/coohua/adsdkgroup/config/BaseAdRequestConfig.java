// Stand-in for the ad SDK's load request (see AdSDK). A served ad carries the request, with the
// adid and hid of what was served.
package com.coohua.adsdkgroup.config;

public class BaseAdRequestConfig {
    int requestPosId;
    boolean goldPosition;
    String adPage;
    int position;
    int widthDp;
    int heightDp;
    int adid;
    String hid;

    public int getAdid() {
        return adid;
    }

    public String getHid() {
        return hid;
    }

    public int getPosition() {
        return position;
    }

    /** The loader fills in what was served. */
    public void served(int adid, String hid) {
        this.adid = adid;
        this.hid = hid;
    }

    public static class Builder {
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int requestPosId) {
            config.requestPosId = requestPosId;
            return this;
        }

        public Builder setGoldPostion(boolean goldPosition) {
            config.goldPosition = goldPosition;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        /** The size of a screen ad, in dp. */
        public Builder setAdSize(int widthDp, int heightDp) {
            config.widthDp = widthDp;
            config.heightDp = heightDp;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }
}
