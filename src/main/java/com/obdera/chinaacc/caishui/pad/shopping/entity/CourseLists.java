package com.obdera.chinaacc.caishui.pad.shopping.entity;

import java.io.Serializable;

/**
 * Keeps up to five CourseList groups in fixed named slots and lets callers walk them by position
 * through getByIndex.
 */
public class CourseLists implements Serializable {

  private CourseList first;
  private CourseList second;
  private CourseList third;
  private CourseList fourth;
  private CourseList fifth;

  public CourseList getFirst() {
    return first;
  }

  public void setFirst(CourseList first) {
    this.first = first;
  }

  public CourseList getSecond() {
    return second;
  }

  public void setSecond(CourseList second) {
    this.second = second;
  }

  public CourseList getThird() {
    return third;
  }

  public void setThird(CourseList third) {
    this.third = third;
  }

  public CourseList getFourth() {
    return fourth;
  }

  public void setFourth(CourseList fourth) {
    this.fourth = fourth;
  }

  public CourseList getFifth() {
    return fifth;
  }

  public void setFifth(CourseList fifth) {
    this.fifth = fifth;
  }

  /**
   * Maps positions 0 to 4 onto first through fifth, so getByIndex(2) returns third. Any other
   * index, such as -1 or 5, returns null, and so does an unset slot, so callers must check for
   * null either way.
   */
  public CourseList getByIndex(int index) {
    switch (index) {
    case 0:
      return first;
    case 1:
      return second;
    case 2:
      return third;
    case 3:
      return fourth;
    case 4:
      return fifth;
    default:
      return null;
    }

  }
}
