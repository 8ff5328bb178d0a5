package com.obdera.frame.cwarepackage.local;

/**
 * 导入列表中的一项：名称、说明和状态
 */
public class ImportItem {
    private String name;
    private String info = "";
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
