/*
 * Identifies a list item by group and index; the only constructor fixes group at 0, so positions
 * made here differ by index alone.
 */
package com.obdera.frame.cwarepackage.download.model;

import java.io.Serializable;

/**
 * 下载条目的位置
 */
public class DownloadPosition implements Serializable {

    // 分组索引
    private int group;
    // 条目索引
    private int index;

    public DownloadPosition(int index) {
        this.group = 0;
        this.index = index;
    }

    public int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Value equality on group and index; null or any other type is unequal.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DownloadPosition)) {
            return false;
        }
        DownloadPosition data = (DownloadPosition) o;

        if (group == data.getGroup() && index == data.getIndex()) {
            return true;
        }

        return false;
    }

}
