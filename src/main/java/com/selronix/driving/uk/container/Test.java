package com.selronix.driving.uk.container;

/**
 * One answer of a practice test: the question and whether it was answered right ("YES" or "NO").
 */
public class Test {
	private int questionID;
	private String isCorrect;

	public Test(int questionID, String isCorrect) {
		this.questionID = questionID;
		this.isCorrect = isCorrect;
	}

	public String getIsCorrect() {
		return isCorrect;
	}
}
