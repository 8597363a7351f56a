/*
 * Help screen with five tappable questions that work as an accordion. onCreate inflates the
 * layout, findWidget looks up every view, and initWidget attaches one click handler per question,
 * so that order must hold. Each handler first hides whatever answer the shared preIndex says is
 * open, then toggles its own answer and divider line and records the new open question in
 * preIndex. Question 3 also shows and hides a picture with its text. The top bar's back callback
 * closes the screen and its other callbacks do nothing.
 */
package com.renvevel.aiproforremote.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import java.util.List;

/**
 * Implements TopFunctionBarInterface so the top bar can deliver its button events to this activity
 * once it is registered in onCreate.
 */
public class HelpAct extends Activity implements TopFunctionBarInterface {

    TopFunctionBar topFunctionBar;
    List<String> questList;
    /**
     * Questions, answers and lines are paired by their trailing digit: the handler of questionN
     * always acts on answerN and lineN.
     */
    Button question1, question2, question3, question4, question5;
    TextView answer1, answer2, answer3, answer4, answer5;
    /**
     * Extra view for the third answer only; every branch that shows or hides answer3 does the same
     * to this picture.
     */
    ImageView answer3picture;
    View line1, line2, line3, line4, line5;
    // number of the currently expanded question, 0 if none
    int preIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, otherwise the lookups below find
        // nothing.
        setContentView(R.layout.act_help);
        topFunctionBar = findViewById(R.id.act_main_topfunctionbar);
        // Registers this activity as the bar's listener, which routes a back press to onClickBack.
        topFunctionBar.setResponse(this);
        // findWidget has to run before initWidget, because the listeners dereference the fields it
        // fills.
        findWidget();
        initWidget();
    }

    /**
     * Back closes this screen.
     */
    public void onClickBack() {
        finish();
    }
    /**
     * The remaining interface callbacks have no action on this screen.
     */
    public void onClickChooseAll() {
    }
    public void onClickFunctionBtn(){
    }
    public void onClickTextBtn(){
    }
    public void onClickXFCancel(){
    }
    public void onClickMore(boolean headerIsShowPopuwindow){
    }

    /**
     * Resolves every question, answer, picture and divider by its layout ID.
     */
    public void findWidget(){
        question1 = findViewById(R.id.question1);
        question2 = findViewById(R.id.question2);
        question3 = findViewById(R.id.question3);
        question4 = findViewById(R.id.question4);
        question5 = findViewById(R.id.question5);
        answer1 = findViewById(R.id.answer1);
        answer2 = findViewById(R.id.answer2);
        answer3 = findViewById(R.id.answer3);
        answer4 = findViewById(R.id.answer4);
        answer5 = findViewById(R.id.answer5);
        answer3picture = findViewById(R.id.answer3picture);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
    }
    /**
     * The five listeners share one pattern: they close the previously open answer, then toggle
     * their own.
     */
    public void initWidget(){
        question1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the answer that was open before this tap; there is no case 1 because
                // question 1's own answer is handled by the toggle below, and preIndex 0 matches
                // no case.
                switch (preIndex) {
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }
                // Example: with preIndex 3, tapping question 1 hides answer3, its picture and
                // line3, then finds answer1 GONE, shows it and sets preIndex to 1; a second tap
                // matches no case, finds answer1 VISIBLE, hides it and resets preIndex to 0.
                if (answer1.getVisibility() == View.GONE) {
                    answer1.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    preIndex = 1;
                } else if (answer1.getVisibility() == View.VISIBLE) {
                    answer1.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });

        // Same pattern for question 2; its own case 2 is left out of the switch.
        question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whichever other answer is open, including the picture when it is answer
                // 3.
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }
                // Opening records 2 as the expanded question; closing resets preIndex to 0 so the
                // next tap closes nothing.
                if (answer2.getVisibility() == View.GONE) {
                    answer2.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    preIndex = 2;
                } else if (answer2.getVisibility() == View.VISIBLE) {
                    answer2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });

        // Question 3 follows the same pattern but also toggles answer3picture.
        question3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }
                // The picture and line3 take the same state as answer3, so preIndex 3 always means
                // all three are shown.
                if (answer3.getVisibility() == View.GONE) {
                    answer3.setVisibility(View.VISIBLE);
                    answer3picture.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                    preIndex = 3;
                } else if (answer3.getVisibility() == View.VISIBLE) {
                    answer3.setVisibility(View.GONE);
                    answer3picture.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
        // Same pattern for question 4, with case 4 left out.
        question4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }
                // Toggles answer 4 and records 4, or 0 once it is closed again.
                if (answer4.getVisibility() == View.GONE) {
                    answer4.setVisibility(View.VISIBLE);
                    line4.setVisibility(View.VISIBLE);
                    preIndex = 4;
                } else if (answer4.getVisibility() == View.VISIBLE) {
                    answer4.setVisibility(View.GONE);
                    line4.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
        // Same pattern for question 5, with case 5 left out.
        question5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                }
                // Toggles answer 5 and records 5, or 0 once it is closed again.
                if (answer5.getVisibility() == View.GONE) {
                    answer5.setVisibility(View.VISIBLE);
                    line5.setVisibility(View.VISIBLE);
                    preIndex = 5;
                } else if (answer5.getVisibility() == View.VISIBLE) {
                    answer5.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
    }
}
