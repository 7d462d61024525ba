// Stand-in for the Baidu mobads SDK's ExpressAdData (not the real SDK): the texts of a native express ad.
package com.baidu.mobads.sdk.api;

public class ExpressAdData {
    private final String title;
    private final String desc;

    ExpressAdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
