// Stand-in for the Baidu mobads SDK's RequestParameters (not the real SDK): the size wanted for a native express ad.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    final int width;
    final int height;

    private RequestParameters(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setAdPlaceId(String adPlaceId) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(width, height);
        }
    }
}
