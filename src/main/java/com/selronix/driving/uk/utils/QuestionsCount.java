/*
 * Counts the stored questions for one vehicle type, by the categories "Normas" and "señales", plus
 * the favourites. Each getter queries the database again rather than reusing the cached field, and
 * the caller must call closeDB when done.
 */
package com.selronix.driving.uk.utils;

import android.content.Context;

import java.io.IOException;

public class QuestionsCount {
	private int provinceID, allQuestions, signQuestions, ruleQuestions,
			favouriteQuestions;
	private DatabaseUtils db;
	private String province;

	public QuestionsCount(int provinceID, Context context) throws IOException {
		this.provinceID = provinceID;
		db = new DatabaseUtils(context);
		// Utils.getProvinceName also sets Constants.VEHICLE_NAME; an ID outside 0 to 2 gives an
		// empty name.
		province = Utils.getProvinceName(provinceID);

	}

	public int getAllQuestions() {
		// The total is the sum of the two category counts only, so a question in any other
		// category is left out.
		allQuestions = db.getQuestionsCount(province, "Normas")
				+ db.getQuestionsCount(province, "señales");

		return allQuestions;
	}

	public int getSignQuestions() {
		signQuestions = db.getQuestionsCount(province, "señales");

		return signQuestions;
	}

	public int getRuleQuestions() {
		ruleQuestions = db.getQuestionsCount(province, "Normas");

		return ruleQuestions;
	}

	public int getFavouriteQuestions() {
		favouriteQuestions = db.getFavouriteQuestionsCount();

		return favouriteQuestions;
	}
	public void closeDB() {
		db.close();
	}
}
