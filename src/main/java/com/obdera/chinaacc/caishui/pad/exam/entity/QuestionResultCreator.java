/*
 * Rebuilds QuestionResult objects from a Parcel for Android's Parcelable machinery. The
 * constructor's argument order must match the write order exactly.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a QuestionResult back in the order writeToParcel writes it: int, int, then four strings.
 */
public class QuestionResultCreator implements Parcelable.Creator<QuestionResult> {

	@Override
	public QuestionResult createFromParcel(Parcel in) {
		// Java evaluates arguments left to right, so the reads run in the order they were written.
		return new QuestionResult(in.readInt(), in.readInt(), in.readString(),
				in.readString(), in.readString(), in.readString());
	}

	@Override
	public QuestionResult[] newArray(int size) {
		// The elements start as null and are filled by the caller.
		return new QuestionResult[size];
	}
}
