/*
 * Holds one course offer as a plain bean: identifiers, display texts, a price and two flags.
 * SubjectCourseLoader.parseCourseList fills it from one entry of the course list reply and sets
 * purchased through ShoppingDao; selected is left to callers.
 */
package com.obdera.chinaacc.caishui.pad.shopping.entity;

public class CourseItem {
  private String courseId;
  private String title;
  private int dispOrder;
  private int eduSubjectId;
  private String subtitle;
  /**
   * Stored as a float, but the shown parser fills it from an integer, so prices set there are
   * whole numbers.
   */
  private float price;
  private String description;
  private String closeDate;
  /**
   * Both flags start false, so an item that the purchase lookup does not match, or that is never
   * selected, reads as false.
   */
  private boolean purchased = false;
  private boolean selected = false;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  public void setDispOrder(int dispOrder) {
    this.dispOrder = dispOrder;
  }

  public int getEduSubjectId() {
    return eduSubjectId;
  }

  public void setEduSubjectId(int eduSubjectId) {
    this.eduSubjectId = eduSubjectId;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCloseDate(String closeDate) {
    this.closeDate = closeDate;
  }

  public float getPrice() {
    return price;
  }

  public void setPrice(float price) {
    this.price = price;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isPurchased() {
    return purchased;
  }

  public void setPurchased(boolean purchased) {
    this.purchased = purchased;
  }

}
