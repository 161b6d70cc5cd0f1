/*
 * Runs a 20-question quiz for one category, "Normas" or "señales", drawing each question at random
 * from the list loaded for the saved province. onCreate reads the category extra and the question
 * count, and onResume loads the question list and shows the question at counter. Each radio pick
 * is graded at once in onCheckedChanged: the picked option turns red, the right one turns green
 * and the options lock. onClickNext stores a Test with the result and picks the next index, and
 * after the twentieth answer it shows a scored dialog that onClickRetake resets and dismisses.
 * Every Next press also counts toward an interstitial ad threshold.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.selronix.driving.uk.container.Question;
import com.selronix.driving.uk.container.Test;
import com.selronix.driving.uk.utils.Constants;
import com.selronix.driving.uk.utils.DatabaseUtils;
import com.selronix.driving.uk.utils.QuestionsCount;
import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Listens to its own radio group for grading and to the interstitial ad for dismissal, so both
 * kinds of callback land in this activity.
 */
public class ActivityTest extends Activity implements RadioGroup.OnCheckedChangeListener, AdListener{

	private TextView textQuestion, textTitlebar,textPageNumber;
	private RadioButton radioA, radioB, radioC, radioD;
	private RadioGroup radioGroup;
	private ImageView image;
	private ScrollView scrollView;
	private ArrayList<Question> list;
	/**
	 * Indexes drawn by onClickNext, appended in the order their questions are shown.
	 */
	private ArrayList<Integer> listCounter;
	/**
	 * Answers recorded so far; its size is the number of answered questions and drives both the
	 * page number and the end of the test at 20.
	 */
	private ArrayList<Test> listScores;
	private Random random;
	private int questionsCount;
	private LinearLayout layoutParent;
	private DatabaseUtils db;
	/**
	 * counter is the index into list of the question on screen; score is computed only when the
	 * result dialog is built and is then passed to the share screens.
	 */
	private int provinceID,locationID,score,counter;
	/**
	 * isCorrect holds "YES", "NO" or "NO_ANSWER" for the question on screen.
	 */
	private String pic,isCorrect,category;
	private SharedPreferences appPreferences;
	private QuestionsCount qc;
	private AlertDialog alertDialog;
	/**
	 * Number of Next presses before an interstitial is tried; set by getConfig.
	 */
	private int interstitialThreshold = 0;
	private InterstitialAd interstitialAd;
	/**
	 * Next presses since the last ad was dismissed.
	 */
	private int questionCounter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// Reads the ad threshold first, so questionCount can compare against it from the very
		// first Next.
		getConfig();
		// With a null root nothing is attached here; the view is added to layoutParent below.
		View viewQuestion = getLayoutInflater().inflate(R.layout.list_question, null, true);

		layoutParent = (LinearLayout)findViewById(R.id.layout_all_parent);
		textTitlebar = (TextView)findViewById(R.id.textview_titlebar);
		layoutParent.addView(viewQuestion);
		radioA = (RadioButton)viewQuestion.findViewById(R.id.radio_button_1);
		radioB = (RadioButton)viewQuestion.findViewById(R.id.radio_button_2);
		radioC = (RadioButton)viewQuestion.findViewById(R.id.radio_button_3);
		radioD = (RadioButton)viewQuestion.findViewById(R.id.radio_button_4);
		radioGroup = (RadioGroup)viewQuestion.findViewById(R.id.radioGroup1);

		textQuestion = (TextView)viewQuestion.findViewById(R.id.textview_question);
		textPageNumber = (TextView)findViewById(R.id.textview_numbers);
		image = (ImageView)viewQuestion.findViewById(R.id.imageview_image);
		scrollView = (ScrollView)findViewById(R.id.scroll_layout_all_questions);

		category = getIntent().getExtras().getString("category");

		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// provinceID and locationID are still 0 at this point, so 0 is the default when the
		// preferences hold no value.
		provinceID = appPreferences.getInt("province_id", provinceID);
		locationID = appPreferences.getInt("location_id", locationID);

		//getting the number of questions using QuestionsCount
		try {
			qc = new QuestionsCount(provinceID, ActivityTest.this);
		} catch (IOException e) {}

		// matches() needs the whole string to match, so only these exact category names set
		// questionsCount and the title.
		if(category.matches("Normas")){
			questionsCount = qc.getRuleQuestions();
			textTitlebar.setText("Reglas de Prueba");
		}

		if(category.matches("señales")){
			questionsCount = qc.getSignQuestions();
			textTitlebar.setText("Señales de prueba");
		}
		// The count is read only once, here, so the QuestionsCount database is closed straight
		// after.
		qc.closeDB();

		radioGroup.setOnCheckedChangeListener(this);
		listCounter = new ArrayList<Integer>();
		listScores = new ArrayList<Test>();
		random = new Random();
		// Picks the first index in 0..questionsCount-1; the question itself is shown in onResume,
		// because list is filled there.
		counter = random.nextInt(questionsCount);
		
		interstitialAd = new InterstitialAd(this, Constants.INTERSTITIAL_AD_ID);
		AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
		// This listener is what resets questionCounter and reloads the ad after each dismissal.
		interstitialAd.setAdListener(this);
		

	}


	@Override
	public void onResume(){
		super.onResume();

		try{
			// The database is opened on every resume and closed in onStop, so list is reloaded
			// each time the activity returns. counter keeps its value, so the same question is
			// shown again with its answer cleared.
			db = new DatabaseUtils(this);
			list = db.getAllQuestions(Utils.getProvinceName(provinceID), category);
		}catch(IOException ex){ex.printStackTrace();}

		Button buttonBack = (Button)findViewById(R.id.button_back);			
		buttonBack.setText(UtilsForLocation.getLocationName(locationID)
				+ " - "
				+ Utils.getProvinceName(provinceID));

		setQuestionView(counter);
		refreshPageNumber();
	}

	private void getConfig(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A stored value of zero or less, or no value at all (-1), falls back to the constant.
		interstitialThreshold = prefs.getInt(Constants.INTERSTITIAL_CONFIG, -1);
		if (interstitialThreshold <= 0) {
			interstitialThreshold = Constants.INTERSTITIAL_FALLBACK_COUNT;
		}
	}

	private void questionCount()
    {
		questionCounter++;
    	// Once the count reaches the threshold, every later press tries again until
    	// onDismissScreen resets it; e.g. with a threshold of 5, presses 5, 6 and on each try
    	// until an ad is shown and dismissed.
    	if (questionCounter >= interstitialThreshold) {
    		showInterstitial();
		}
    }
    
	private void showInterstitial()
    {
    	// Shows only an ad that has finished loading; otherwise the press passes without an ad and
    	// the next one retries.
    	if (interstitialAd.isReady()) {
			interstitialAd.show();
		}
    }

	public void onClickNext(View v){
		// Counted before the answer check, so presses that are rejected for having no answer also
		// move toward the ad.
		questionCount();
		// setRadioNull sets isCorrect to "NO_ANSWER" each time a question is shown, so Next
		// does nothing until an option is picked. matches() compares the whole string as a regex.
		if(!isCorrect.matches("NO_ANSWER") && listScores.size() < questionsCount){
			// The result is keyed by the question's ID and must be stored before counter is
			// replaced.
			listScores.add(new Test(list.get(counter).getQuestionID(),isCorrect));
			// Draws with replacement, so a question can come up more than once in one test.
			counter = random.nextInt(questionsCount); // get a question counter at random.
			// Checked after the add, so the dialog opens on the twentieth answer and the question
			// view is not advanced.
			if(listScores.size() == 20){ // when user reaches 20th question
				View layoutDialog = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setView(layoutDialog);

				TextView textScore = (TextView)layoutDialog.findViewById(R.id.textview_score);
				TextView textResultMessage = (TextView)layoutDialog.findViewById(R.id.textview_result_message);
				LinearLayout layoutResult = (LinearLayout)layoutDialog.findViewById(R.id.layout_result_dialog);

				score = 0;

				// Counts only YES entries; e.g. 14 YES and 6 NO gives 14/20.
				for(Test q: listScores){
					if(q.getIsCorrect().matches("YES")){
						score++;
					}
				}

				textScore.setText(score+"/20");

				// Three bands: above 15 is green, 11 to 15 is yellow, 10 or less is red; e.g. 16
				// is green, 15 is yellow and 10 is red.
				if(score>10){
					if(score>15){
						layoutResult.setBackgroundColor(Color.GREEN);
						if(category.matches("señales"))
							textResultMessage.setText("Pasaste! Éxito: 1 kilómetro más adelante!");
						else
							textResultMessage.setText("Pasaste! Nada más que luces verdes por delante para llegar a su G2!");
					}else{
						layoutResult.setBackgroundColor(Color.YELLOW);
						if(category.matches("señales"))
							textResultMessage.setText("Reduzca la velocidad, estar preparado para detenerse y vuelva a intentarlo. Usted está cerca de pasar!");
						else
							textResultMessage.setText("Proceda con cuidado! Usted sabe mucho, pero no lo suficiente como para pasar la prueba ... sin embargo ...");
					}
				}else{
					layoutResult.setBackgroundColor(Color.RED);
					if(category.matches("señales"))
						textResultMessage.setText("Al igual que el significado del signo, \"No pase por esta carretera \". Vuelva a hacer la prueba y tratar de mejorar!");
					else
				    	textResultMessage.setText("Está en curso de colisión con el fracaso! Vuelva a hacer la prueba y tratar de mejorar!\"");
				}

				// Cancelling the dialog, for example with the back key, ends the activity rather
				// than returning to the quiz.
				alertDialog.setCancelable(true);
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						finish();
					}
				});
				alertDialog.show();
			}else{
				// The page number is read from listScores, which already includes the new answer,
				// so after 3 answers it shows 4/20.
				refreshPageNumber();
				listCounter.add(counter);
				setQuestionView(counter);
			}
		}else
			Toast.makeText(this, "Usted debe contestar antes de ir a la próxima pregunta!", Toast.LENGTH_SHORT).show();
	}


	/**
	 * score is the value from the last result dialog; both share screens receive it under the
	 * "score" extra.
	 */
	public void onClickFacebook(View v){
		Intent fbIntent = new Intent(ActivityTest.this,FacebookActivity.class);
    	fbIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	fbIntent.putExtra("score" , score);
    	startActivity(fbIntent);
	}

	public void onClickTwitter(View v){
		Intent intent = new Intent(ActivityTest.this, TwitterStatusActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("score" , score);
		startActivity(intent);
	}

	public void onClickHome(View v){
		finish();
	}

	public void onClickRetake(View v){
		// Clearing listScores restarts the page count at 1/20, and setQuestionView resets the
		// answer state.
		listScores.clear();
		counter = random.nextInt(questionsCount);
		setQuestionView(counter);
		refreshPageNumber();
		alertDialog.dismiss();
	}
	
	@Override 
	public void onStop(){
		super.onStop();
		// Pairs with the open in onResume.
		db.close();
	}

	private void setQuestionView(int page){

		setRadioEnabled();
		setRadioNull();

		// Scrolls to the top, so a long previous question doesn't leave the new one partly off
		// screen.
		scrollView.fullScroll(View.FOCUS_UP);

		pic = list.get(page).getPic();
		if(pic == null){
			image.setImageBitmap(null);
			image.setVisibility(View.INVISIBLE);
		}else{
			// The resource name is the lowercased part before the first dot; e.g. "Stop.PNG"
			// becomes "stop".
			String[] name = pic.toLowerCase().split("\\.");
			// getIdentifier returns 0 when no drawable has that name.
			int imageID = getResources().getIdentifier(name[0], "drawable", "com.selronix.driving.us.spanish");
			
			image.setImageResource(imageID);
			image.setVisibility(View.VISIBLE);
			// Every picture gets a fixed size of 150 by 150 pixels.
			image.getLayoutParams().height = 150;
			image.getLayoutParams().width = 150;
		}

		textQuestion.setText(list.get(page).getQuestion());
		radioA.setText(list.get(page).getOption1());
		radioB.setText(list.get(page).getOption2());
		radioC.setText(list.get(page).getOption3());
		radioD.setText(list.get(page).getOption4());
	}

	public void refreshPageNumber(){
		// Shows one more than the answered count, so the first question reads 1/20.
		textPageNumber.setText((listScores.size() + 1)+"/20");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Called for a user pick and also for clearCheck, which reports id -1; the id-and-checked
		// tests below make the cleared call do nothing.
		String answer = list.get(counter).getCorrectAnswer();

		// The picked option is painted red first; if it is the right one, setCorrectAnswer then
		// paints it green over the red.
		if((id == radioA.getId()) && (radioA.isChecked())){
			radioA.setBackgroundColor(Color.RED);
			// answer is compared as a single letter from A to D; matches() requires an exact
			// match.
			if(answer.matches("A")){
				isCorrect = "YES";
			}else
				isCorrect = "NO" ;
			setCorrectAnswer(answer);
		}

		if((id == radioB.getId()) && (radioB.isChecked())){
			radioB.setBackgroundColor(Color.RED);
			if(answer.matches("B")){
				isCorrect = "YES";
			}else
				isCorrect = "NO";
			setCorrectAnswer(answer);
		}

		if((id == radioC.getId()) && (radioC.isChecked())){
			radioC.setBackgroundColor(Color.RED);
			if(answer.matches("C")){
				isCorrect = "YES";
			}else
				isCorrect = "NO";
			setCorrectAnswer(answer);
		}

		if((id == radioD.getId()) && (radioD.isChecked())){
			radioD.setBackgroundColor(Color.RED);
			if(answer.matches("D")){
				isCorrect = "YES";
			}else
				isCorrect = "NO";
			setCorrectAnswer(answer);
		}

	}

	private void setCorrectAnswer(String answer){
		// Cases 0 to 3 paint options A to D; any other value from Utils.answerInt paints none.
		switch(Utils.answerInt(answer)){
		case 0: 
			radioA.setBackgroundColor(Color.GREEN);
			break;
		case 1:
			radioB.setBackgroundColor(Color.GREEN);
			break;
		case 2:
			radioC.setBackgroundColor(Color.GREEN);
			break;
		case 3:
			radioD.setBackgroundColor(Color.GREEN);
			break;
		}
		// Clearing the check leaves only the colours to show the result. This calls
		// onCheckedChanged again with -1, which changes nothing, so isCorrect keeps its value.
		radioGroup.clearCheck();
		// Blocks a second pick until setRadioEnabled runs for the next question.
		setRadioDisabled();
	}

	private void setRadioNull(){
		// fully transparent green, i.e. no visible background
		radioA.setBackgroundColor(0x0000FF00);
		radioB.setBackgroundColor(0x0000FF00);
		radioC.setBackgroundColor(0x0000FF00);
		radioD.setBackgroundColor(0x0000FF00);
		radioGroup.clearCheck();
		// This marker is what onClickNext rejects until a pick has been graded.
		isCorrect = "NO_ANSWER";
	}
	private void setRadioDisabled(){
		radioA.setClickable(false);
		radioB.setClickable(false);
		radioC.setClickable(false);
		radioD.setClickable(false);
	}

	private void setRadioEnabled(){
		radioA.setClickable(true);
		radioB.setClickable(true);
		radioC.setClickable(true);
		radioD.setClickable(true);
	}

	public void onClickBack(View v){
		// Same as pressing the device back key.
		super.onBackPressed();
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// Resetting the count here means the next ad waits for another full threshold of Next
		// presses.
		questionCounter = 0;
		AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(this);
	}


	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		// A failed load is only logged, so showInterstitial finds no ready ad and shows nothing.
		Log.d("ActivityTest", "Failed to receive ad (" + errorCode + ")");
		
	}
	
	@Override
	public void onPresentScreen(Ad arg0) {
		// Ad content has displayed 
	}


	@Override
	public void onLeaveApplication(Ad arg0) {
		// action after the user clicks the ad
	}


	@Override
	public void onReceiveAd(Ad ad) {
		// Ad is received. 
	}
}
