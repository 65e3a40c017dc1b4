/*
 * Shows thirteen rows, each a layout paired with a card and a button, and remembers across
 * launches which rows the user has dismissed. onCreate binds every view, forces some rows visible
 * on older Android releases, then hides each row whose key already exists in the "myPref"
 * preferences file. Tapping a row's button writes that key through the shared editor, hides the
 * row and its card, and calls checkBtnOk, which reveals the OK image and text once all thirteen
 * layouts are gone. Tapping the OK image or the action bar's up arrow closes the activity.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

public class VulnabilityActivity extends AppCompatActivity {

    /**
     * One editor, created in onCreate and shared by all thirteen click listeners; each listener
     * calls apply() itself, so a tap's write is committed before the next tap's write begins.
     */
    SharedPreferences.Editor editor;
    /**
     * Row containers; rows are matched by number to a card, a button and a "defendN" preference
     * key, so adding a row means extending all four groups and checkBtnOk.
     */
    LinearLayout oneLayout, twoLayout, threeLayout, fourLayout, fiveLayout, sixLayout, sevenLayout, eightLayout, nineLayout, tenLayout, elevenLayout, twelveLayout, thirteenLayout;

    /**
     * Button N marks row N as handled; there is no way in this class to bring a dismissed row
     * back.
     */
    Button defendButton1,defendButton2,defendButton3,defendButton4,defendButton5,defendButton6,defendButton7,defendButton8,defendButton9,defendButton10,defendButton11,defendButton12,defendButton13;
    /**
     * Declared as an ImageView, not a Button; it only becomes visible through checkBtnOk and is
     * used as the close control.
     */
    ImageView okButton;
    TextView okText;

    /**
     * Cards are always hidden together with their matching layout, but checkBtnOk looks only at
     * the layouts, so a card's visibility never affects when OK appears.
     */
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix, cardSeven, cardEight, cardNine, cardTen, cardEleven, cardTwelve, cardThirteen;

    /**
     * Both preference lookups in onCreate open this same file, so the keys written by the
     * listeners are the ones read on the next launch.
     */
    String prefName = "myPref";

    private void checkTimeParity(long currentTimeMillis) {
        if ((currentTimeMillis % 2) == 0) {
            return;
        }
    }

    /**
     * Shows OK only when every one of the thirteen layouts is GONE; INVISIBLE does not count, and
     * there is no branch that hides OK again once it is shown.
     */
    private void checkBtnOk(){
        if (oneLayout.getVisibility() == View.GONE && twoLayout.getVisibility() == View.GONE && threeLayout.getVisibility() == View.GONE && fourLayout.getVisibility() == View.GONE && fiveLayout.getVisibility() == View.GONE &&
                sixLayout.getVisibility() == View.GONE && sevenLayout.getVisibility() == View.GONE && eightLayout.getVisibility() == View.GONE && nineLayout.getVisibility() == View.GONE && tenLayout.getVisibility() == View.GONE &&
                elevenLayout.getVisibility() == View.GONE && twelveLayout.getVisibility() == View.GONE && thirteenLayout.getVisibility() == View.GONE)
        {
            okButton.setVisibility(View.VISIBLE);
            okText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vulnability);

        // Show the back arrow in the Actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set Actionbar Title White
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The span covers the whole title from index 0 to its length, so every character is drawn
        // white; INCLUSIVE_INCLUSIVE also extends the colour to text inserted at either end.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // Set Arrow To Back
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP keeps the arrow's shape and paints its pixels in the white colour resource.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);



        checkTimeParity(System.currentTimeMillis());
        SharedPreferences sharedPre = getSharedPreferences(prefName, MODE_PRIVATE);
        // The editor is taken here, before any listener is attached, because every button handler
        // writes through it.
        editor = sharedPre.edit();

        // The OK image and its label are looked up first since checkBtnOk, called at the end of
        // onCreate and from each listener, changes their visibility.
        okButton = (ImageView)findViewById(R.id.btn_ok);
        okText = (TextView)findViewById(R.id.txt_ok);

        oneLayout=findViewById(R.id.one);
        twoLayout=findViewById(R.id.two);
        threeLayout=findViewById(R.id.three);
        fourLayout=findViewById(R.id.four);
        fiveLayout=findViewById(R.id.five);
        sixLayout=findViewById(R.id.six);
        sevenLayout=findViewById(R.id.seven);
        eightLayout=findViewById(R.id.eight);
        nineLayout=findViewById(R.id.nine);
        tenLayout=findViewById(R.id.ten);
        elevenLayout=findViewById(R.id.eleven);
        twelveLayout=findViewById(R.id.twelve);
        thirteenLayout=findViewById(R.id.thirteen);

        cardOne = (CardView)findViewById(R.id.cardOne);
        cardTwo = (CardView)findViewById(R.id.cardTwo);
        cardThree = (CardView)findViewById(R.id.cardThree);
        cardFour = (CardView)findViewById(R.id.cardFour);
        cardFive = (CardView)findViewById(R.id.cardFive);
        cardSix = (CardView)findViewById(R.id.cardSix);
        cardSeven = (CardView)findViewById(R.id.cardSeven);
        cardEight = (CardView)findViewById(R.id.cardEight);
        cardNine = (CardView)findViewById(R.id.cardNine);
        cardTen = (CardView)findViewById(R.id.cardTen);
        cardEleven = (CardView)findViewById(R.id.cardEleven);
        cardTwelve = (CardView)findViewById(R.id.cardTwelve);
        cardThirteen = (CardView)findViewById(R.id.cardThirteen);

        // A single animation instance is loaded once and started on whichever row is dismissed.
        final Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.view_hide);


        defendButton1 = (Button)findViewById(R.id.defend1);
        defendButton2 = (Button)findViewById(R.id.defend2);
        defendButton3 = (Button)findViewById(R.id.defend3);
        defendButton4 = (Button)findViewById(R.id.defend4);
        defendButton5 = (Button)findViewById(R.id.defend5);
        defendButton6 = (Button)findViewById(R.id.defend6);
        defendButton7 = (Button)findViewById(R.id.defend7);
        defendButton8 = (Button)findViewById(R.id.defend8);
        defendButton9 = (Button)findViewById(R.id.defend9);
        defendButton10 = (Button)findViewById(R.id.defend10);
        defendButton11 = (Button)findViewById(R.id.defend11);
        defendButton12 = (Button)findViewById(R.id.defend12);
        defendButton13 = (Button)findViewById(R.id.defend13);

        SharedPreferences pref = getSharedPreferences(prefName, MODE_PRIVATE);
        final int sdk = android.os.Build.VERSION.SDK_INT;
        // The checks nest, so lower API levels turn on more rows: at API 21 only row eight is
        // forced visible, at API 19 rows seven and eight, and at API 16 or below rows one and
        // three to eight. Rows two and nine to thirteen are never touched here, so their starting
        // visibility comes from the layout file.
        if(sdk<=Build.VERSION_CODES.LOLLIPOP){
            eightLayout.setVisibility(View.VISIBLE);
            if(sdk <= Build.VERSION_CODES.KITKAT){
                sevenLayout.setVisibility(View.VISIBLE);
                if(sdk <= Build.VERSION_CODES.JELLY_BEAN){
                    oneLayout.setVisibility(View.VISIBLE);
                    threeLayout.setVisibility(View.VISIBLE);
                    fourLayout.setVisibility(View.VISIBLE);
                    fiveLayout.setVisibility(View.VISIBLE);
                    sixLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only whether a key exists matters: getString returns null for a missing key, and any
        // stored string, even an empty one, counts as dismissed.
        String strDef1 = pref.getString("defend1",null);
        String strDef2 = pref.getString("defend2",null);
        String strDef3 = pref.getString("defend3",null);
        String strDef4 = pref.getString("defend4",null);
        String strDef5 = pref.getString("defend5",null);
        String strDef6 = pref.getString("defend6",null);
        String strDef7 = pref.getString("defend7",null);
        String strDef8 = pref.getString("defend8",null);
        String strDef9 = pref.getString("defend9",null);
        String strDef10 = pref.getString("defend10",null);
        String strDef11 = pref.getString("defend11",null);
        String strDef12 = pref.getString("defend12",null);
        String strDef13 = pref.getString("defend13",null);

        // These checks run after the API-level block, so a saved dismissal hides a row even if
        // that block just forced it visible; swapping the two blocks would bring dismissed rows
        // back on older devices.
        if (strDef1!=null){
            oneLayout.setVisibility(View.GONE);
            cardOne.setVisibility(View.GONE);
        }

        if (strDef2!=null){
            twoLayout.setVisibility(View.GONE);
            cardTwo.setVisibility(View.GONE);
        }

        if (strDef3!=null){
            threeLayout.setVisibility(View.GONE);
            cardThree.setVisibility(View.GONE);
        }

        if (strDef4!=null){
            fourLayout.setVisibility(View.GONE);
            cardFour.setVisibility(View.GONE);
        }

        if (strDef5!=null){
            fiveLayout.setVisibility(View.GONE);
            cardFive.setVisibility(View.GONE);
        }

        if (strDef6!=null){
            sixLayout.setVisibility(View.GONE);
            cardSix.setVisibility(View.GONE);
        }

        if (strDef7!=null){
            sevenLayout.setVisibility(View.GONE);
            cardSeven.setVisibility(View.GONE);
        }


        if (strDef8!=null){
            eightLayout.setVisibility(View.GONE);
            cardEight.setVisibility(View.GONE);
        }

        if (strDef9!=null){
            nineLayout.setVisibility(View.GONE);
            cardNine.setVisibility(View.GONE);
        }

        if (strDef10!=null){
            tenLayout.setVisibility(View.GONE);
            cardTen.setVisibility(View.GONE);
        }

        if (strDef11!=null){
            elevenLayout.setVisibility(View.GONE);
            cardEleven.setVisibility(View.GONE);
        }

        if (strDef12!=null){
            twelveLayout.setVisibility(View.GONE);
            cardTwelve.setVisibility(View.GONE);
        }

        if (strDef13!=null){
            thirteenLayout.setVisibility(View.GONE);
            cardThirteen.setVisibility(View.GONE);
        }



        // All thirteen button handlers follow the same four steps for their own row number: store
        // the key, start the hide animation, set the layout and card to GONE, then re-check
        // whether OK should appear.
        defendButton1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The stored value repeats the key; what onCreate tests on the next launch is only
                // that the value is non-null.
                editor.putString("defend1", "defend1");
                // An integer equal to the row number is stored next to the string flag; nothing in
                // this activity reads it back.
                editor.putInt("idName1",1);
                editor.apply();

                oneLayout.startAnimation(hideAnimation);
                oneLayout.setVisibility(View.GONE);
                cardOne.setVisibility(View.GONE);
                // Called after the GONE updates so that the row just dismissed is counted; if it
                // ran first, the last dismissal would leave OK hidden.
                checkBtnOk();
            }
        });

        defendButton2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend2","defend2");
                editor.putInt("idName2",2);
                editor.apply();

                twoLayout.startAnimation(hideAnimation);
                twoLayout.setVisibility(View.GONE);
                cardTwo.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        // Closes the activity; the image can only be tapped after checkBtnOk has made it visible.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        defendButton3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend3","defend3");
                editor.putInt("idName3",3);
                editor.apply();

                threeLayout.startAnimation(hideAnimation);
                threeLayout.setVisibility(View.GONE);
                cardThree.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend4","defend4");
                editor.putInt("idName4",4);
                editor.apply();

                fourLayout.startAnimation(hideAnimation);
                fourLayout.setVisibility(View.GONE);
                cardFour.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend5","defend5");
                editor.putInt("idName5",5);
                editor.apply();

                fiveLayout.startAnimation(hideAnimation);
                fiveLayout.setVisibility(View.GONE);
                cardFive.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton6.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend6","defend6");
                editor.putInt("idName6",6);
                editor.apply();

                sixLayout.startAnimation(hideAnimation);
                sixLayout.setVisibility(View.GONE);
                cardSix.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton7.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend7","defend7");
                editor.putInt("idName7",7);
                editor.apply();

                sevenLayout.startAnimation(hideAnimation);
                sevenLayout.setVisibility(View.GONE);
                cardSeven.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton8.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend8","defend8");
                editor.putInt("idName8",8);
                editor.apply();

                eightLayout.startAnimation(hideAnimation);
                eightLayout.setVisibility(View.GONE);
                cardEight.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton9.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend9","defend9");
                editor.putInt("idName9",9);
                editor.apply();

                nineLayout.startAnimation(hideAnimation);
                nineLayout.setVisibility(View.GONE);
                cardNine.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton10.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend10","defend10");
                editor.putInt("idName10",10);
                editor.apply();

                tenLayout.startAnimation(hideAnimation);
                tenLayout.setVisibility(View.GONE);
                cardTen.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton11.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend11","defend11");
                editor.putInt("idName11",11);
                editor.apply();

                elevenLayout.startAnimation(hideAnimation);
                elevenLayout.setVisibility(View.GONE);
                cardEleven.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton12.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend12","defend12");
                editor.putInt("idName12",12);
                editor.apply();

                twelveLayout.startAnimation(hideAnimation);
                twelveLayout.setVisibility(View.GONE);
                cardTwelve.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        defendButton13.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                editor.putString("defend13","defend13");
                editor.putInt("idName13",13);
                editor.apply();

                thirteenLayout.startAnimation(hideAnimation);
                thirteenLayout.setVisibility(View.GONE);
                cardThirteen.setVisibility(View.GONE);
                checkBtnOk();
            }
        });

        // Covers the case where all thirteen keys were already saved, or every row was otherwise
        // GONE at start, so OK is shown immediately without waiting for a tap.
        checkBtnOk();

    }


    /**
     * Up navigation finishes the activity instead of going to a parent screen, and returning true
     * tells the framework the event has been handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
