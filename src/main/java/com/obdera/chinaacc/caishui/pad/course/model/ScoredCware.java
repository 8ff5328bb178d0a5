/*
 * PlayableCware with a bounded percentage score and its own progress storage.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

public class ScoredCware extends PlayableCware {
	private double percentScore = -1;
	private int progressValue = 0;

	public void setPercentScore(double percentScore) {
		// Values outside 0 to 100, or NaN, are ignored, keeping the previous value (initially -1).
		if (percentScore >= 0 && percentScore <= 100) {
			this.percentScore = percentScore;
		}
	}

	@Override
	public int getProgress() {
		return progressValue;
	}

	@Override
	public void setProgress(int progress) {
		this.progressValue = progress;
	}

}
