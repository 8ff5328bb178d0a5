/*
 * Plain holder for a named group of CourseItem entries, plus a result code and message. Every
 * accessor stores or returns the field reference as it is, so callers share the same list object.
 */
package com.obdera.chinaacc.caishui.pad.shopping.entity;

import java.util.List;

public class CourseList {

  private String name;
  /**
   * Stored as given; nothing ties it to the size of courses.
   */
  private int total;
  private List<CourseItem> courses;
  private String message;
  private int code;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public List<CourseItem> getCourses() {
    return courses;
  }

  public void setCourses(List<CourseItem> courses) {
    this.courses = courses;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

}
