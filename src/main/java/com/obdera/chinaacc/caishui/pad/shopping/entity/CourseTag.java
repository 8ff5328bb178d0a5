/*
 * Tag record whose id, name and level are set only in the constructor; only id and name have
 * getters.
 */
package com.obdera.chinaacc.caishui.pad.shopping.entity;

import java.io.Serializable;

public class CourseTag implements Serializable {

  private int tagId;
  private String tagName;
  private int level;

  public CourseTag(int id, String name, int level) {
    this.tagId = id;
    this.tagName = name;
    this.level = level;
  }

  public int getTagId() {
    return tagId;
  }

  public String getTagName() {
    return tagName;
  }

}
