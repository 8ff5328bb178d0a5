/*
 * Same five-slot layout as CourseLists, holding CourseTag values that callers can reach by name or
 * by position.
 */
package com.obdera.chinaacc.caishui.pad.shopping.entity;

import java.io.Serializable;

public class CourseTags implements Serializable {

	private CourseTag first;
	private CourseTag second;
	private CourseTag third;
	private CourseTag fourth;
	private CourseTag fifth;

	public CourseTag getFirst() {
		return first;
	}

	public void setFirst(CourseTag first) {
		this.first = first;
	}

	public CourseTag getSecond() {
		return second;
	}

	public void setSecond(CourseTag second) {
		this.second = second;
	}

	public CourseTag getThird() {
		return third;
	}

	public void setThird(CourseTag third) {
		this.third = third;
	}

	public CourseTag getFourth() {
		return fourth;
	}

	public void setFourth(CourseTag fourth) {
		this.fourth = fourth;
	}

	public CourseTag getFifth() {
		return fifth;
	}

	public void setFifth(CourseTag fifth) {
		this.fifth = fifth;
	}

	/**
	 * Index 0 gives first and 4 gives fifth, so getByIndex(4) returns fifth. Out-of-range indexes
	 * and unset slots both yield null, and the caller cannot tell the two apart.
	 */
	public CourseTag getByIndex(int index) {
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
