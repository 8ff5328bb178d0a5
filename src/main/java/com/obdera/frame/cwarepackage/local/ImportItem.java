/*
 * Holds one import-list row's name and status; the info text is derived from the status.
 */
package com.obdera.frame.cwarepackage.local;

/**
 * 导入列表中的一项：名称、说明和状态
 */
public class ImportItem {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 说明：状态 0 时课件包正在检查、取密钥或解压，其他状态由列表显示其结果
     */
    public String getInfo() {
        // status defaults to 0, so a new item shows the in-progress text until its status is set.
        return status == 0 ? "正在导入" : "";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
