// Stand-in for the ByteDance account SDK's TTHeader (not the real SDK): one HTTP header.
package com.ss.android;

public class TTHeader {
    private final String name;
    private final String value;

    public TTHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
