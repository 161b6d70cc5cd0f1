/*
 * Robolectric tests for the question screens, run against the database that DatabaseUtils loads on
 * each fresh application. browse opens the questions menu, presses one of its four buttons chosen
 * by a category string and follows into ActivityAllQuestions, so browsing tests take the same path
 * a user does. Results are read from answer background colours, position/total counters, toasts
 * and preference values. Ads are counted through log lines tagged InterstitialAd. Tests that need
 * right answers read them from DatabaseUtils by question text, so they do not depend on the order
 * questions are shown in.
 */
package com.selronix.driving.us.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selronix.driving.uk.container.Question;
import com.selronix.driving.uk.utils.Constants;
import com.selronix.driving.uk.utils.DatabaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The questions menu, browsing, favourites, the practice test and the ads. */
public class QuestionsTest extends AppTestCase {

	/**
	 * This works only where the background is a ColorDrawable, as it is for the answer buttons
	 * these tests check after marking.
	 */
	static int colour(Activity activity, int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	static ActivityAllQuestions browse(String category) {
		ActivityQuestions menu = open(ActivityQuestions.class, null);
		// Any string other than the three named falls through to all questions; the tests pass
		// "All" for that.
		if (category.equals("Favourite")) {
			menu.onClickFavouriteQuestions(null);
		} else if (category.equals("Normas")) {
			menu.onClickRuleQuestions(null);
		} else if (category.equals("señales")) {
			menu.onClickSignQuestions(null);
		} else {
			menu.onClickAllQuestions(null);
		}
		return follow(menu, ActivityAllQuestions.class);
	}

	@Test
	public void menuCountsTheStoredVehicleAndStoresShuffle() {
		// The counts below are what the loaded data holds for vehicle 1: all equals rules plus
		// signs, 23 + 20 = 43.
		prefs().edit().putInt("province_id", 1).commit();
		ActivityQuestions menu = open(ActivityQuestions.class, null);
		assertEquals("43", text(menu, R.id.text_all_questions_count));
		assertEquals("23", text(menu, R.id.text_rules_questions_count));
		assertEquals("20", text(menu, R.id.text_signs_questions_count));
		// No question is a favourite yet, because the column defaults to NO on load.
		assertEquals("0", text(menu, R.id.text_favourite_questions_count));
		assertEquals("Alabama - Motocicleta", text(menu, R.id.button_back));
		// Each click flips the shuffle flag and stores it. The second check defaults to true, so a
		// missing key would fail it.
		menu.findViewById(R.id.togglebutton_shuffle).performClick();
		assertTrue(prefs().getBoolean("shuffle", false));
		menu.findViewById(R.id.togglebutton_shuffle).performClick();
		assertFalse(prefs().getBoolean("shuffle", true));
	}

	@Test
	public void browsingMarksAnswersAndPagesInOrder() {
		ActivityAllQuestions rules = browse("Normas");
		// No vehicle is stored in this test, so the 22 comes from the default vehicle, not the 23
		// counted for vehicle 1 above.
		assertEquals("1/22", text(rules, R.id.textview_numbers));
		assertEquals("¿Qué debe hacer ante una luz roja fija?", text(rules, R.id.textview_question));
		assertEquals(View.INVISIBLE, rules.findViewById(R.id.imageview_image).getVisibility());
		// Choosing option 2 marks it red and shows option 1, the right answer, in green.
		rules.findViewById(R.id.radio_button_2).performClick();
		assertEquals(Color.RED, colour(rules, R.id.radio_button_2));
		assertEquals(Color.GREEN, colour(rules, R.id.radio_button_1));

		// Prior on the first question stays put instead of wrapping.
		rules.findViewById(R.id.button_prior).performClick();
		assertEquals("1/22", text(rules, R.id.textview_numbers));
		rules.findViewById(R.id.button_next).performClick();
		assertEquals("2/22", text(rules, R.id.textview_numbers));
		assertEquals("¿Qué significa una luz amarilla fija?", text(rules, R.id.textview_question));
		rules.findViewById(R.id.button1).performClick();
		assertEquals(Color.GREEN, colour(rules, R.id.radio_button_2));
		// Starting at 2, 25 presses would reach 27, but the counter stops at 22: Next does not
		// wrap.
		for (int i = 0; i < 25; i++) {
			rules.findViewById(R.id.button_next).performClick();
		}
		assertEquals("22/22", text(rules, R.id.textview_numbers));
		rules.findViewById(R.id.button_prior).performClick();
		assertEquals("21/22", text(rules, R.id.textview_numbers));

		ActivityAllQuestions signs = browse("señales");
		// The first sign question has a picture, which is expected to come from a drawable
		// resource.
		ImageView picture = (ImageView) signs.findViewById(R.id.imageview_image);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(R.drawable.us_stop_sign, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favouritesFollowTheButton() {
		ActivityAllQuestions all = browse("All");
		// The flag is written through to the database at once, so a menu opened afterwards already
		// counts 1.
		all.findViewById(R.id.btn_favourite).performClick();
		assertEquals("Unfavorite", text(all, R.id.btn_favourite));
		assertEquals("1", text(open(ActivityQuestions.class, null), R.id.text_favourite_questions_count));

		ActivityAllQuestions favourites = browse("Favourite");
		assertEquals("1/1", text(favourites, R.id.textview_numbers));
		// The favourites list holds exactly the question that was favourited above.
		assertEquals(text(all, R.id.textview_question), text(favourites, R.id.textview_question));
		favourites.findViewById(R.id.btn_favourite).performClick();
		assertEquals("Favorito", text(favourites, R.id.btn_favourite));

		ActivityQuestions menu = open(ActivityQuestions.class, null);
		assertEquals("0", text(menu, R.id.text_favourite_questions_count));
		// With no favourites, the menu shows a toast and starts nothing instead of opening an
		// empty list.
		menu.onClickFavouriteQuestions(null);
		assertEquals("No hay preguntas en la sección preferida!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void unfavouritedQuestionsLeaveThePagesOfFavourites() throws Exception {
		// A separate helper on the same database marks three Carro rule questions as favourites
		// before the screen reads them. Closing it releases its connection.
		DatabaseUtils db = new DatabaseUtils(org.robolectric.RuntimeEnvironment.getApplication());
		java.util.List<Question> rules = db.getAllQuestions("Carro", "Normas").subList(0, 3);
		for (Question q : rules) {
			db.setFavouriteQuestion(q.getQuestionID(), "YES");
		}
		db.close();
		ActivityAllQuestions favourites = browse("Favourite");
		// This pages to the second and third favourites and unfavourites each of them.
		for (int i = 0; i < 2; i++) {
			favourites.findViewById(R.id.button_next).performClick();
			favourites.findViewById(R.id.btn_favourite).performClick();
		}
		// Going back shows 1/1: the two unfavourited questions have left the pages and only the
		// first remains.
		favourites.findViewById(R.id.button_prior).performClick();
		assertEquals("1/1", text(favourites, R.id.textview_numbers));
		// With a single question left, Next stays on it.
		favourites.findViewById(R.id.button_next).performClick();
		assertEquals(rules.get(0).getQuestion(), text(favourites, R.id.textview_question));
	}

	@Test
	public void practiceTestScoresTwentyAnswers() throws Exception {
		Map<String, String> answers = new HashMap<String, String>();
		DatabaseUtils db = new DatabaseUtils(org.robolectric.RuntimeEnvironment.getApplication());
		for (Question q : db.getAllQuestions("Carro", "Normas")) {
			answers.put(q.getQuestion(), q.getCorrectAnswer());
		}
		db.close();
		ActivityMain main = open(ActivityMain.class, null);
		// This consumes the first-launch chooser that the menu starts with empty preferences, so
		// the later follow finds the test screen.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.practice_test).performClick();
		// The dialog's negative button picks the rules test, as the expected title shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs whatever the click posted to the main looper before the started activity is
		// looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ActivityTest test = follow(main, ActivityTest.class);
		assertEquals("Reglas de Prueba", text(test, R.id.textview_titlebar));

		// Next without a choice is refused with a toast, and the counter stays at 1/20.
		test.findViewById(R.id.button_next).performClick();
		assertEquals("Usted debe contestar antes de ir a la próxima pregunta!", ShadowToast.getTextOfLatestToast());
		assertEquals("1/20", text(test, R.id.textview_numbers));
		String[] radios = { "A", "B", "C", "D" };
		int[] ids = { R.id.radio_button_1, R.id.radio_button_2, R.id.radio_button_3, R.id.radio_button_4 };
		for (int i = 0; i < 20; i++) {
			// The right letter maps to an index from 0 to 3. A wrong pick uses the next index
			// modulo 4, so D (3) becomes A (0).
			int right = java.util.Arrays.asList(radios).indexOf(answers.get(text(test, R.id.textview_question)));
			// 12 right answers, then 8 wrong ones
			test.findViewById(ids[i < 12 ? right : (right + 1) % 4]).performClick();
			test.findViewById(R.id.button_next).performClick();
		}
		// The result dialog must be showing after the twentieth Next. For 12 of 20 right, the test
		// expects a yellow background.
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		assertEquals("12/20", ((TextView) result.findViewById(R.id.textview_score)).getText().toString());
		assertEquals(Color.YELLOW, ((ColorDrawable) result.findViewById(R.id.layout_result_dialog).getBackground()).getColor());

		// Retake closes the dialog and restarts the test at question 1.
		result.findViewById(R.id.button_retake).performClick();
		assertFalse(result.isShowing());
		assertEquals("1/20", text(test, R.id.textview_numbers));
	}

	@Test
	public void interstitialShowsEveryNthNext() {
		// A stored threshold of 3 replaces INTERSTITIAL_FALLBACK_COUNT.
		prefs().edit().putInt(Constants.INTERSTITIAL_CONFIG, 3).commit();
		ActivityAllQuestions all = browse("All");
		for (int next = 1; next <= 6; next++) {
			all.findViewById(R.id.button_next).performClick();
			// Integer division gives the expected ad count: after presses 1 to 6 it is 0, 0, 1, 1,
			// 1, 2, one ad every third Next.
			assertEquals("after " + next, next / 3, ShadowLog.getLogsForTag("InterstitialAd").size());
		}

		// With the key removed the fallback applies, and clearing the log restarts the tally.
		prefs().edit().remove(Constants.INTERSTITIAL_CONFIG).commit();
		ShadowLog.clear();
		prefs().edit().putInt("province_id", 2).commit();
		// The test screen counts the same way. No ad shows before any of the first ten presses,
		// and exactly one shows after the tenth.
		ActivityTest test = open(ActivityTest.class, new android.content.Intent().putExtra("category", "señales"));
		for (int next = 1; next <= Constants.INTERSTITIAL_FALLBACK_COUNT; next++) {
			assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
			test.findViewById(R.id.button_next).performClick();
		}
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
