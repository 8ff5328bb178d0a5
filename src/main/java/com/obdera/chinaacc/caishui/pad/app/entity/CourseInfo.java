/*
 * Serializable holder for a course's name, title and remark, read and written through plain
 * accessors. The remark starts as null, and the other two fields stay null until they are set.
 */
package com.obdera.chinaacc.caishui.pad.app.entity;

import java.io.Serializable;

/**
 * 课程实体类
 *
 */
public class CourseInfo implements Serializable {

    private String name;
    private String title;
    private String remark = null;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
