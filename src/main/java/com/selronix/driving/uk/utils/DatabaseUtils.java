/*
 * Keeps the question bank in one SQLite table and turns its rows into Question objects for the
 * screens. The constructor opens the writable database once. When the table is empty, it
 * bulk-inserts the asset data in a single transaction, so only the first construction on a device
 * pays for the load and later ones just count rows. Every read goes through count or questions,
 * and both close their cursor before returning. Favourite flags are changed in place by
 * setFavouriteQuestion and read back by the favourite count and list, which match only the literal
 * "YES".
 */
package com.selronix.driving.uk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.selronix.driving.uk.container.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The question database. On first open it is filled from assets/questions.txt, one question a
 * line, tab separated: vehicle, category, question, four options, right letter, picture (may be
 * empty). The favourite flag lives in the database, so it stays across screens and restarts.
 */
public class DatabaseUtils extends SQLiteOpenHelper {
	private static final String DB_NAME = "questions.db";
	private static final String DATA_FILE = "questions.txt";
	/**
	 * This column order fixes the cursor indexes that questions reads: index 0 is _id and index 8
	 * is favourite.
	 */
	private static final String COLUMNS = "_id, question, option1, option2, option3, option4, answer, pic, favourite";
	/**
	 * Opened once in the constructor and shared by every method of the helper.
	 */
	private SQLiteDatabase db;

	public DatabaseUtils(Context context) throws IOException {
		super(context, DB_NAME, null, 1);
		// On a new database, getWritableDatabase runs onCreate first, so the table exists before
		// the count below.
		db = getWritableDatabase();
		// The load is triggered by an empty table, not by a missing database. A load that rolled
		// back therefore runs again on the next construction.
		if (count("SELECT COUNT(*) FROM questions", new String[0]) == 0) {
			load(context);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// favourite defaults to 'NO' because load never binds it. pic has no default, so it stays
		// NULL when the picture field is empty.
		db.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, vehicle TEXT, category TEXT, "
				+ "question TEXT, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, answer TEXT, pic TEXT, "
				+ "favourite TEXT NOT NULL DEFAULT 'NO')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void load(Context context) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
		SQLiteStatement insert = db.compileStatement("INSERT INTO questions (vehicle, category, question, "
				+ "option1, option2, option3, option4, answer, pic) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
		db.beginTransaction();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// The -1 limit keeps trailing empty fields. A line ending in a tab with no picture
				// still splits into 9 fields, the last being "". Without the limit it would split
				// into 8 fields and be skipped.
				String[] fields = line.split("\t", -1);
				// Blank or short lines are skipped rather than failing the load. Fields past the
				// ninth are ignored.
				if (fields.length < 9) {
					continue;
				}
				// Clearing matters because index 9 is bound only when a picture exists. Without
				// it, the previous line's picture would carry over.
				insert.clearBindings();
				for (int i = 0; i < 8; i++) {
					insert.bindString(i + 1, fields[i]);
				}
				// Leaving index 9 unbound stores NULL, which Question documents as no picture.
				if (fields[8].length() > 0) {
					insert.bindString(9, fields[8]);
				}
				insert.executeInsert();
			}
			// This is reached only after every line has been inserted. Any exception ends the
			// transaction unmarked, which rolls back the whole load and leaves the table empty.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			reader.close();
		}
	}

	private int count(String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// A query with no row gives 0 instead of throwing.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private ArrayList<Question> questions(String where, String[] args) {
		ArrayList<Question> list = new ArrayList<Question>();
		// where is pasted into the SQL, so callers pass fixed clauses with ? placeholders and
		// supply the values through args. ORDER BY _id keeps the data's line order.
		Cursor c = db.rawQuery("SELECT " + COLUMNS + " FROM questions WHERE " + where + " ORDER BY _id", args);
		try {
			while (c.moveToNext()) {
				list.add(new Question(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Vehicle and category must match exactly, so a name absent from the data counts 0.
	 */
	public int getQuestionsCount(String province, String category) {
		return count("SELECT COUNT(*) FROM questions WHERE vehicle = ? AND category = ?",
				new String[] { province, category });
	}

	public int getFavouriteQuestionsCount() {
		return count("SELECT COUNT(*) FROM questions WHERE favourite = ?", new String[] { "YES" });
	}

	public ArrayList<Question> getAllQuestions(String province) {
		return questions("vehicle = ?", new String[] { province });
	}

	public ArrayList<Question> getAllQuestions(String province, String category) {
		return questions("vehicle = ? AND category = ?", new String[] { province, category });
	}

	public ArrayList<Question> getFavouriteQuestions() {
		return questions("favourite = ?", new String[] { "YES" });
	}

	public void setFavouriteQuestion(int questionID, String favourite) {
		ContentValues values = new ContentValues();
		values.put("favourite", favourite);
		// The update matches by _id, so an unknown id changes no row and raises nothing. Any
		// string is stored, but only "YES" is counted or listed as a favourite.
		db.update("questions", values, "_id = ?", new String[] { String.valueOf(questionID) });
	}
}
