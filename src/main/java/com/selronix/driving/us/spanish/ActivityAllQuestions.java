/*
 * Shows driving-test questions one at a time for the category passed in the intent, lets the user
 * pick an answer, colours the result and can mark a question as a favourite. onCreate builds the
 * views and reads the stored question count. onResume loads the question list from DatabaseUtils
 * and draws the page at counter. Next and Prior move counter, in order or at random when
 * getShuffle() is true, and setQuestionView redraws each page. Each Next press counts toward an
 * interstitial ad threshold; the ad shows when ready, and the count resets once the ad is
 * dismissed.
 */
package com.selronix.driving.us.spanish;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.selronix.driving.uk.container.Question;
import com.selronix.driving.uk.utils.Constants;
import com.selronix.driving.uk.utils.DatabaseUtils;
import com.selronix.driving.uk.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ActivityAllQuestions extends ActivitySuper implements
        OnCheckedChangeListener, AdListener {
    private RadioButton radioA, radioB, radioC, radioD;
    private ImageView image;
    private TextView textQuestion, textPageNumber;
    /**
     * counter is the zero-based index into list of the question shown. questionsCount bounds Next
     * and the page label and becomes list.size() on each redraw. qCount keeps the count read in
     * onCreate and bounds Prior.
     */
    private int counter, questionsCount, qCount;
    private ScrollView scrollView;
    private DatabaseUtils db;
    /**
     * pic is the image file name of the question shown; its part before the first dot names a
     * drawable.
     */
    private String category, pic;
    private SharedPreferences appPreferences;
    private ArrayList<Question> list;
    private RadioGroup radioGroup;
    private Button favouriteBtn;
    /**
     * True only while onClickPrior redraws, which makes setQuestionView reload the list from the
     * database first.
     */
    private boolean prior;
    private LinearLayout layoutParent;
    ProgressDialog progressDialog;
    private Random random;

    /**
     * Next presses since the last dismissed interstitial. It is not reset when the ad isn't ready,
     * so every later Next tries again.
     */
    private int questionCounter;
    private int interstitialThreshold;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_questions);
        prior = false;
        pic = "";
        getConfig();

        progressDialog = new ProgressDialog(ActivityAllQuestions.this);
        View questionView = getLayoutInflater().inflate(R.layout.list_question,
                null, true);
        layoutParent = (LinearLayout) findViewById(R.id.layout_all_parent);
        layoutParent.addView(questionView);
        radioA = (RadioButton) questionView.findViewById(R.id.radio_button_1);
        radioB = (RadioButton) questionView.findViewById(R.id.radio_button_2);
        radioC = (RadioButton) questionView.findViewById(R.id.radio_button_3);
        radioD = (RadioButton) questionView.findViewById(R.id.radio_button_4);
        radioGroup = (RadioGroup) questionView.findViewById(R.id.radioGroup1);
        textQuestion = (TextView) questionView
                .findViewById(R.id.textview_question);
        textPageNumber = (TextView) findViewById(R.id.textview_numbers);
        image = (ImageView) questionView.findViewById(R.id.imageview_image);
        scrollView = (ScrollView) findViewById(R.id.scroll_layout_all_questions);
        favouriteBtn = (Button) findViewById(R.id.btn_favourite);
        appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Requires the starting intent to carry a "category" extra.
        category = getIntent().getExtras().getString("category");
        // Each category reads its own preference key, with the still-zero field as the default; an
        // unknown category leaves the count at 0.
        if (category.matches("All")) {
            questionsCount = appPreferences
                    .getInt("all_questions", questionsCount);
        }
        if (category.matches("Normas")) {
            questionsCount = appPreferences
                    .getInt("rules_questions", questionsCount);
        }
        if (category.matches("señales")) {
            questionsCount = appPreferences
                    .getInt("signs_questions", questionsCount);
        }
        if (category.matches("Favourite")) {
            questionsCount = appPreferences.getInt("favourite_questions",
                    questionsCount);
        }
        // qCount keeps this stored count, while questionsCount is later replaced by the loaded
        // list's size.
        qCount = questionsCount;
        radioGroup.setOnCheckedChangeListener(this);
        // ///////////// Random number /////////////
        random = new Random();
        // Random.nextInt needs a positive bound, so a stored count of 0 with shuffle on throws
        // IllegalArgumentException.
        if (getShuffle()) {
            counter = random.nextInt(questionsCount);
        }
        // ///////////// INTERSTITIAL AD
        // /////////////////////////////////////////////////////
        interstitialAd = new InterstitialAd(this,
                Constants.INTERSTITIAL_AD_ID);
        AdRequest adRequest = new AdRequest();
        // Loaded at start so that showInterstitial can find it ready; this activity receives its
        // callbacks, and onDismissScreen loads the next ad.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // province_id defaults to 0, the first vehicle type in Utils.getProvinceName.
        int provinceID = appPreferences.getInt("province_id", 0);
        try {
            // A new DatabaseUtils on each resume pairs with the close in onStop. If opening fails,
            // the stack trace is printed and list keeps its previous value.
            db = new DatabaseUtils(this);
            if (category.matches("All")) {
                list = db.getAllQuestions(Utils.getProvinceName(provinceID));
            } else if (category.matches("Favourite")) {
                list = db.getFavouriteQuestions();
            } else {
                list = db.getAllQuestions(Utils.getProvinceName(provinceID),
                        category);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // counter survives stop and resume, so returning to the screen shows the same question.
        setQuestionView(counter);
        refreshPageNumber();

    }

    /**
     * Reads the interstitial threshold from the preferences
     */
    private void getConfig() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // -1 marks a missing setting; it and any other value of zero or below give way to the
        // constant.
        interstitialThreshold = prefs
                .getInt(Constants.INTERSTITIAL_CONFIG, -1);
        if (interstitialThreshold <= 0) // use fallback when no valid threshold
        // is stored
        {
            interstitialThreshold = Constants.INTERSTITIAL_FALLBACK_COUNT;
        }
    }

    /**
     * Increments the question counter and shows an interstitial ad once it
     * reaches [interstitialThreshold]
     */
    private void questionCount() {

        questionCounter++;
        // Example: with a threshold of 5, the fifth Next press tries to show the ad; if it isn't
        // ready, the sixth and later presses try again.
        if (questionCounter >= interstitialThreshold) {
            showInterstitial();
        }

    }

    /**
     * Show an interstitial ad if loaded and ready
     */
    private void showInterstitial() {
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    /**
     * Resets the four options and scrolls to the top, then fills the view from list.get(page),
     * with page clamped to the last index.
     */
    private void setQuestionView(int page) {
        setRadioEnabled();
        setRadioNull();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Only the Prior path reloads here; Next relies on the list loaded in onResume or by the
        // last reload.
        if (prior) {
            int provinceID = appPreferences.getInt("province_id", 0);
            try {
                db = new DatabaseUtils(this);
                if (category.matches("All")) {
                    list = db
                            .getAllQuestions(Utils.getProvinceName(provinceID));
                } else if (category.matches("Favourite")) {
                    list = db.getFavouriteQuestions();
                } else {
                    list = db.getAllQuestions(
                            Utils.getProvinceName(provinceID), category);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Unfavouriting shrinks a reloaded favourites list: the count follows the list, and a page
        // past its end shows the last question.
        questionsCount = list.size();
        // Example: with 10 questions and page 12, counter and page become 9. An empty list gives
        // -1, and list.get then throws.
        if (page >= questionsCount) {
            counter = page = questionsCount - 1;
        }

        try {
            pic = list.get(page).getPic();

            if (pic == null) {
                image.setImageBitmap(null);
                image.setVisibility(View.INVISIBLE);
            } else {
                // Example: "Sign_12.PNG" becomes sign_12, looked up among this package's
                // drawables; getIdentifier returns 0 when no drawable has that name.
                String[] str = pic.toLowerCase().split("\\.");
                int resource = getResources().getIdentifier(str[0], "drawable",
                        "com.selronix.driving.us.spanish");
                image.setVisibility(View.VISIBLE);
                image.setImageResource(resource);
                // Fixed size of 150 by 150 pixels for every question image.
                image.getLayoutParams().height = 150;
                image.getLayoutParams().width = 150;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        textQuestion.setText(list.get(page).getQuestion());
        radioA.setText(list.get(page).getOption1());
        radioB.setText(list.get(page).getOption2());
        radioC.setText(list.get(page).getOption3());
        radioD.setText(list.get(page).getOption4());
        // The button label mirrors the stored flag and doubles as the state that onClickFavourite
        // reads.
        if (list.get(page).getFavourite().matches("YES")) {
            favouriteBtn.setText("Unfavorite");
        } else {
            favouriteBtn.setText("Favorito");
        }

    }

    public void refreshPageNumber() {
        // counter is zero-based, so the first question shows as 1/N.
        textPageNumber.setText((counter + 1) + "/" + questionsCount);
    }

    public void onClickFavourite(View v) {
        String favourite;
        // The toggle is decided from the current button label, not from the database; the label
        // flips at once and the new flag is written for the question shown.
        if (favouriteBtn.getText().toString().matches("Favorito")) {
            favourite = "YES";
            favouriteBtn.setText("Unfavorite");
        } else {
            favourite = "NO";
            favouriteBtn.setText("Favorito");
        }
        // Uses the db opened in onResume, or the one from the last Prior reload.
        db.setFavouriteQuestion(list.get(counter).getQuestionID(), favourite);
    }

    public void onClickNext(View v) {
        questionCount();
        // Shuffle may pick any index from 0 to questionsCount-1, the current one included. In
        // order, Next at the last question redraws nothing but still counts toward the ad.
        if (getShuffle()) {
            counter = random.nextInt(questionsCount);
            setQuestionView(counter);
        } else {
            if (counter < questionsCount - 1) {
                counter = counter + 1;
                setQuestionView(counter);
            }

        }
        refreshPageNumber();
    }

    public void onClickPrior(View v) {

        if (getShuffle()) {
            counter = random.nextInt(questionsCount);
            setQuestionView(counter);
        } else {
            // Moving back from 0 gives -1, which is put back to 0, so Prior on the first question
            // redraws it after a reload.
            if (counter < qCount && counter > -1) {
                counter = counter - 1;
                if (counter == -1) {
                    counter = 0;
                }
                prior = true;
                System.out.println("---------counter = " + counter);
                setQuestionView(counter);

            }
        }
        // Cleared after the redraw so that Next never triggers a reload.
        prior = false;
        refreshPageNumber();

    }

    /**
     * Shows the correct option without the user choosing one.
     */
    public void onClickAnswer(View v) {

        String answer = list.get(counter).getCorrectAnswer();
        setCorrectAnswer(answer);
    }

    @Override
    public void onStop() {
        super.onStop();
        db.close();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The picked option turns red first and setCorrectAnswer then paints the correct one
        // green, so a right pick ends green and a wrong pick leaves one red and one green.
        // setChecked inside setCorrectAnswer can call this listener again for the correct option;
        // it is repainted red and then green, so the final colours are unchanged.
        String answer = list.get(counter).getCorrectAnswer();
        if (checkedId == radioA.getId() && radioA.isChecked()) {
            radioA.setBackgroundColor(Color.RED);
            setCorrectAnswer(answer);
        }
        if (checkedId == radioB.getId() && radioB.isChecked()) {
            radioB.setBackgroundColor(Color.RED);
            setCorrectAnswer(answer);
        }
        if (checkedId == radioC.getId() && radioC.isChecked()) {
            radioC.setBackgroundColor(Color.RED);
            setCorrectAnswer(answer);
        }
        if (checkedId == radioD.getId() && radioD.isChecked()) {
            radioD.setBackgroundColor(Color.RED);
            setCorrectAnswer(answer);
        }
    }

    /**
     * The letter goes through Utils.answerInt, so an unrecognised letter marks A as correct.
     * clearCheck afterwards leaves nothing checked, so only the colours show the result, and
     * clicks stay disabled until the next redraw re-enables them.
     */
    private void setCorrectAnswer(String answer) {
        switch (Utils.answerInt(answer)) {
            case 0:
                radioA.setBackgroundColor(Color.GREEN);
                radioA.setChecked(true);

                break;

            case 1:
                radioB.setBackgroundColor(Color.GREEN);
                radioB.setChecked(true);
                break;

            case 2:
                radioC.setBackgroundColor(Color.GREEN);
                radioC.setChecked(true);
                break;

            case 3:
                radioD.setBackgroundColor(Color.GREEN);
                radioD.setChecked(true);
                break;

        }
        radioGroup.clearCheck();
        setRadioDisabled();
    }

    // fully transparent green, i.e. no visible background
    private void setRadioNull() {
        radioA.setBackgroundColor(0x0000FF00);
        radioB.setBackgroundColor(0x0000FF00);
        radioC.setBackgroundColor(0x0000FF00);
        radioD.setBackgroundColor(0x0000FF00);
        // clearCheck calls the listener with -1, which matches no option, so nothing is
        // recoloured.
        radioGroup.clearCheck();
    }

    private void setRadioDisabled() {
        // Blocks picking an option by touch; setChecked from code still works.
        radioA.setClickable(false);
        radioB.setClickable(false);
        radioC.setClickable(false);
        radioD.setClickable(false);
    }

    private void setRadioEnabled() {
        radioA.setClickable(true);
        radioB.setClickable(true);
        radioC.setClickable(true);
        radioD.setClickable(true);
    }

    public void onClickBack(View v) {
        // Acts the same as the system Back button.
        super.onBackPressed();
    }

    @Override
    public void onDismissScreen(Ad ad) {
        questionCounter = 0; // reset counter

        // Load a new ad
        AdRequest adRequest = new AdRequest();
        // onCreate and this method are the only places that load an ad, so after a failed load no
        // interstitial shows for the rest of this activity.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(this);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    @Override
    public void onReceiveAd(Ad ad) {

    }

}
