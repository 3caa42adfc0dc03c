/*
 * Shows the formulas for one solid, picked by the "figura" string in the launching intent, and
 * computes them from numbers the user types. onCreate sets up everything for that solid: the
 * picture, which input rows are visible, the row labels, a results template with "-" in place of
 * values, and the OK button handler. Each handler puts "1" in any blank or unparseable box, parses
 * the boxes it needs, computes the formulas and writes them into tViewResults. Premium state uses
 * two billing helpers. BillingProcessor runs the subscribe flow from the menu, and IabHelper
 * re-queries the inventory on every resume. The resulting mIsPremium flag, shared with the click
 * handlers and the menu, decides whether the banner ad, the interstitial and the no-ads menu item
 * appear.
 */
package com.almeza.andrea.solidgeometry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;

/**
 * Implementing IBillingHandler lets bp report back to this activity through the four billing
 * callbacks below. It is passed as the handler argument when bp is built in onCreate.
 */
public class Main2Activity extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    /**
     * Rows toggled per solid so the number of visible inputs matches the formula's variables. The
     * first row (textView1/tbox1) is not among them, so it keeps its layout visibility for every
     * solid.
     */
    LinearLayout linLay2, linLay3, linLay4, linLay5, linLay6, linLay7;
    InterstitialAd mInterstitialAd;
    /**
     * Log tag for the Log.d calls in the billing listeners.
     */
    String TAG = "candela";
    private AdView mAdView;
    private Menu menu;
    BillingProcessor bp;
    /**
     * Written by the IabHelper listeners and read by each click handler and by
     * onCreateOptionsMenu. It starts false, so ads are treated as on until an inventory query says
     * otherwise.
     */
    boolean mIsPremium;
    Button btnOk;
    /**
     * Assigned in inizializzaInApp before setup starts, so it is set before any inventory or
     * purchase callback reads it.
     */
    String ITEM_SKU;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    IabHelper mHelper;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    ImageView imgView;
    TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, tViewResults;
    EditText tbox1, tbox2, tbox3, tbox4, tbox5, tbox6, tbox7;
    /**
     * These three strings are joined in this order by riempiIlMancante into the public key given
     * to both bp and mHelper, so their order matters.
     */
    String unit = "YOUR_LICENSE_KEY_PART_1";
    String value = "YOUR_LICENSE_KEY_PART_2";
    String abbrevation = "YOUR_LICENSE_KEY_PART_3";

    /**
     * Holds the figure name from the intent and becomes the action bar title in
     * onCreateOptionsMenu. It stays empty when no extras arrive.
     */
    String titolo = "";
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Built before the views are looked up. Field value here is still the key part, because
        // the local of the same name is declared later in onCreate.
        bp = new BillingProcessor(this, riempiIlMancante(unit, value, abbrevation), this);

        // The interstitial is only given an ad unit here; loading is deferred to the first OK tap
        // made by a non-premium user.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // The close callback does nothing, so no new ad is requested when one is dismissed. The
        // next load happens only in a click handler that finds nothing loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });

        mAdView = findViewById(R.id.adView);
        imgView = findViewById(R.id.imageView);
        tViewResults = findViewById(R.id.tViewResults);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        textView6 = findViewById(R.id.textView6);
        textView7 = findViewById(R.id.textView7);

        linLay2 = findViewById(R.id.linLay2);
        linLay3 = findViewById(R.id.linLay3);
        linLay4 = findViewById(R.id.linLay4);
        linLay5 = findViewById(R.id.linLay5);
        linLay6 = findViewById(R.id.linLay6);
        linLay7 = findViewById(R.id.linLay7);

        tbox1 = findViewById(R.id.tbox1);
        tbox2 = findViewById(R.id.tbox2);
        tbox3 = findViewById(R.id.tbox3);
        tbox4 = findViewById(R.id.tbox4);
        tbox5 = findViewById(R.id.tbox5);
        tbox6 = findViewById(R.id.tbox6);
        tbox7 = findViewById(R.id.tbox7);

        btnOk = findViewById(R.id.btnOk);

        spinner = findViewById(R.id.spinner);

        // A legend of the symbols used in the formulas, shown in this order. The spinner is opened
        // from the settings menu item rather than by tapping it.
        String[] arraySpinner = new String[] {
                "V = Volume","2p = Perimeter", "H = Height", "Sl = Lateral surface", "St = Total surface", "a = apothem", "d = diagonal", "l = side", "h = height", "A = base area"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arraySpinner);
        spinner.setAdapter(adapter);

        // With no extras, no branch runs: the image, labels and results keep their layout defaults
        // and btnOk gets no handler.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            // This local shadows the value field from here to the end of the block, so value below
            // means the figure name, not the key part.
            String value = extras.getString("figura");
            titolo = value;
            // Matching is exact and case-sensitive against the names below. A name matching none
            // of them leaves the screen unconfigured, as with no extras.
            if(value.equals("Cylinder")){
                imgView.setImageResource(R.drawable.cylinder);
                // Cylinder needs r and h: the first row plus linLay2, with every other row hidden.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.GONE);
                linLay4.setVisibility(View.GONE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("r:");
                textView2.setText("h:");
                // The "-" marks stand for values until the first OK tap replaces the whole text.
                tViewResults.setText("Sl = 2π*r*h = -\nSt = 2π*r*(h+r) = -\nV = π*r²*h = -");
                // Each branch installs exactly one listener, replacing any earlier one, so the
                // formulas wired to the button always belong to the solid named by the intent.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is closed first so the results text written below is not
                        // hidden behind it.
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        // All seven boxes, hidden ones too, are filled with "1" when blank or
                        // unparseable. This guarantees the Double.valueOf calls below read a
                        // number, and the filled value stays visible to the user. Filling boxes
                        // this handler does not read does no harm.
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        // Double.valueOf trims spaces, so " 2 " reads as 2.
                        double r = Double.valueOf(tbox1.getText().toString());
                        // Example: r=2, h=3 gives Sl=12π≈37.70, St=2π*2*5=20π≈62.83 and
                        // V=π*4*3=12π≈37.70.
                        double h = Double.valueOf(tbox2.getText().toString());
                        double ris1 = 2 * Math.PI * r * h;
                        double ris2 = 2 * Math.PI * r * (r+h);
                        double ris3 = Math.PI * r * r * h;
                        // Doubles are joined with Double.toString, so results show full precision
                        // (e.g. 37.69911184307752). Values of 10^7 or more, or below 10^-3, appear
                        // in E notation such as 1.0E7.
                        tViewResults.setText("Sl = 2π*r*h = " + ris1 + "\nSt = 2π*r*(h+r) = " + ris2 + "\nV = π*r²*h = " + ris3);
                        // mIsPremium is read at tap time, so an inventory result arriving later
                        // takes effect on the next tap. For non-premium users a load is started
                        // when none is ready, and show is called in the same tap.
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Parallelepiped rectangle")) {
                imgView.setImageResource(R.drawable.parallelepiped_rectangle);
                // Three inputs a, b, c: the first row plus linLay2 and linLay3.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.VISIBLE);
                linLay4.setVisibility(View.GONE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("a:");
                textView2.setText("b:");
                textView3.setText("c:");
                tViewResults.setText("d = √(a²+b²+c²) = -\nSl = 2(c+b)*a = -\nSt = 2[a(c+b)+c*b] = -\nV = a*b*c = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double a = Double.valueOf(tbox1.getText().toString());
                        double b = Double.valueOf(tbox2.getText().toString());
                        double c = Double.valueOf(tbox3.getText().toString());
                        // Example: a=3, b=4, c=12 gives d=√169=13, Sl=2*16*3=96, St=2*(48+48)=192
                        // and V=144.
                        double ris1 = Math.sqrt(a*a + b*b + c*c);
                        double ris2 = 2*(c+b)*a;
                        double ris3 = 2*((c+b)*a + c*b);
                        double ris4 = a*b*c;
                        tViewResults.setText("d = √(a²+b²+c²) = " + ris1 + "\nSl = 2(c+b)*a = " + ris2 + "\nSt = 2[a(c+b)+c*b] = " + ris3 + "\nV = a*b*c = " + ris4);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Segment and spherical cap")) {
                imgView.setImageResource(R.drawable.segment_and_spherical_cap);
                // The cap uses the same two inputs as the cylinder, labelled r and h.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.GONE);
                linLay4.setVisibility(View.GONE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("r:");
                textView2.setText("h:");
                tViewResults.setText("S = 2π*r*h = -\nV = 1/3π*h²*(3r-h) = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double r = Double.valueOf(tbox1.getText().toString());
                        double h = Double.valueOf(tbox2.getText().toString());
                        double ris1 = 2 * Math.PI * r * h;
                        // 1/3.0 keeps the division in floating point; 1/3 would be integer 0 and
                        // zero the volume. Example: r=5, h=2 gives S=20π≈62.83 and
                        // V=π*4*13/3≈54.45.
                        double ris2 = (1 / 3.0) * Math.PI * h * h * (3 * r - h);
                        tViewResults.setText("S = 2π*r*h = " + ris1 + "\nV = 1/3π*h²*(3r-h) = " + ris2);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Sphere")) {
                imgView.setImageResource(R.drawable.sphere);
                // Sphere needs only r, so every toggled row is hidden and only the first input
                // remains.
                linLay2.setVisibility(View.GONE);
                linLay3.setVisibility(View.GONE);
                linLay4.setVisibility(View.GONE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("r:");
                tViewResults.setText("S = 4π*r² = -\nV = 4/3π*r³ = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double r = Double.valueOf(tbox1.getText().toString());
                        double ris1 = 4 * Math.PI * r * r;
                        // 4/3.0 avoids integer division, which would give 1. Example: r=3 gives
                        // S=36π≈113.10 and V=36π≈113.10.
                        double ris2 = (4/3.0) * Math.PI * r * r * r;
                        tViewResults.setText("S = 4π*r² = " + ris1 + "\nV = 4/3π*r³ = " + ris2);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Truncated cone")) {
                imgView.setImageResource(R.drawable.truncated_cone);
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.VISIBLE);
                // Five inputs, so four toggled rows are shown. Labels map p1, r2, r1, a, h to
                // tbox1 through tbox5 in that order.
                linLay4.setVisibility(View.VISIBLE);
                linLay5.setVisibility(View.VISIBLE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("p1:");
                textView2.setText("r2:");
                textView3.setText("r1:");
                textView4.setText("a:");
                textView5.setText("h:");
                tViewResults.setText("Sl = π*(r1+r2)*a = -\nSt = π*[(r1+r2)*a+r1²+r2²] = -\nV = 1/3π*h*(r1²+r2²+r1*r2) = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double p1 = Double.valueOf(tbox1.getText().toString());
                        double r2 = Double.valueOf(tbox2.getText().toString());
                        double r1 = Double.valueOf(tbox3.getText().toString());
                        double a = Double.valueOf(tbox4.getText().toString());
                        double h = Double.valueOf(tbox5.getText().toString());
                        // With every field at 1, Sl=2π≈6.283, St=4π≈12.566 and V=π≈3.142.
                        double ris1 = Math.PI * (r1 + r2)*a;
                        double ris2 = Math.PI * ((r1+r2)*a + r1*r1 + r2*r2);
                        double ris3 = (1/3.0) *Math.PI *h *(r1*r1 + r2*r2 + r1*r2);
                        tViewResults.setText("Sl = π*(r1+r2)*a = " + ris1 + "\nSt = π*[(r1+r2)*a+r1²+r2²] = " + ris2 + "\nV = 1/3π*h*(r1²+r2²+r1*r2) = " + ris3);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Cone")) {
                imgView.setImageResource(R.drawable.cone);
                // Cone takes r, h and a (apothem) in tbox1 to tbox3.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.VISIBLE);
                linLay4.setVisibility(View.GONE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("r:");
                textView2.setText("h:");
                textView3.setText("a:");
                tViewResults.setText("Sl = π*r*a = -\nSt = π*r*(a+r) = -\nV = 1/3π*h*r² = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double r = Double.valueOf(tbox1.getText().toString());
                        double h = Double.valueOf(tbox2.getText().toString());
                        double a = Double.valueOf(tbox3.getText().toString());
                        // Example: r=3, h=4, a=5 gives Sl=15π≈47.12, St=π*3*8=24π≈75.40 and
                        // V=π*9*4/3=12π≈37.70.
                        double ris1 = Math.PI * r * a;
                        double ris2 = Math.PI * r *(a+r);
                        double ris3 = (1/3.0) *Math.PI *r*r *h;
                        tViewResults.setText("Sl = π*r*a = " + ris1 + "\nSt = π*r*(a+r) = " + ris2 + "\nV = 1/3π*h*r² = " + ris3);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Straight pyramid")) {
                imgView.setImageResource(R.drawable.straight_pyramid);
                // Four inputs a, p, h, A: the first row plus linLay2 to linLay4.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.VISIBLE);
                linLay4.setVisibility(View.VISIBLE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("a:");
                textView2.setText("p:");
                textView3.setText("h:");
                textView4.setText("A:");
                tViewResults.setText("Sl = p*a = -\nSt = p*a+A = -\nV = 1/3*A*h = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double a = Double.valueOf(tbox1.getText().toString());
                        double p = Double.valueOf(tbox2.getText().toString());
                        double h = Double.valueOf(tbox3.getText().toString());
                        double A = Double.valueOf(tbox4.getText().toString());
                        // Example: a=2, p=10, h=6, A=25 gives Sl=20, St=45 and V=150/3.0=50.
                        double ris1 = p * a;
                        double ris2 = p*a + A;
                        double ris3 = A*h/3.0;
                        tViewResults.setText("Sl = p*a = " + ris1 + "\nSt = p*a+A = " + ris2 + "\nV = 1/3*A*h = " + ris3);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Straight prism")) {
                imgView.setImageResource(R.drawable.straight_prism);
                // Five inputs labelled 2p, h, S, a, A, read as p2, h, S, a, A below.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.VISIBLE);
                linLay4.setVisibility(View.VISIBLE);
                linLay5.setVisibility(View.VISIBLE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("2p:");
                textView2.setText("h:");
                textView3.setText("S:");
                textView4.setText("a:");
                textView5.setText("A:");
                tViewResults.setText("Sl = 2p*h = -\nSt = S+2a = -\nV = A*h = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double p2 = Double.valueOf(tbox1.getText().toString());
                        double h = Double.valueOf(tbox2.getText().toString());
                        double S = Double.valueOf(tbox3.getText().toString());
                        double a = Double.valueOf(tbox4.getText().toString());
                        double A = Double.valueOf(tbox5.getText().toString());
                        // Example: 2p=12, h=5, S=10, a=3, A=6 gives Sl=60, St=10+6=16 and V=30.
                        double ris1 = p2 * h;
                        double ris2 = S + 2*a;
                        double ris3 = A*h;
                        tViewResults.setText("Sl = 2p*h = " + ris1 + "\nSt = S+2a = " + ris2 + "\nV = A*h = " + ris3);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Truncated pyramid")) {
                imgView.setImageResource(R.drawable.truncated_pyramid);
                // This is the only solid using all seven inputs, so every toggled row is shown.
                linLay2.setVisibility(View.VISIBLE);
                linLay3.setVisibility(View.VISIBLE);
                linLay4.setVisibility(View.VISIBLE);
                linLay5.setVisibility(View.VISIBLE);
                linLay6.setVisibility(View.VISIBLE);
                linLay7.setVisibility(View.VISIBLE);
                textView1.setText("2p1:");
                textView2.setText("2p2:");
                textView3.setText("a:");
                textView4.setText("St:");
                textView5.setText("A1:");
                textView6.setText("A2:");
                textView7.setText("h:");
                tViewResults.setText("Sl = 1/2*(2p1+2p2)*a = -\nSt = Sl+A1+A2 = -\nV = 1/3*[A1+A2+√(A1*A2)]*h = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double p1 = Double.valueOf(tbox1.getText().toString());
                        double p2 = Double.valueOf(tbox2.getText().toString());
                        double a = Double.valueOf(tbox3.getText().toString());
                        double St = Double.valueOf(tbox4.getText().toString());
                        double A1 = Double.valueOf(tbox5.getText().toString());
                        double A2 = Double.valueOf(tbox6.getText().toString());
                        double h = Double.valueOf(tbox7.getText().toString());
                        // The two boxes hold whole perimeters 2p1 and 2p2, so half their sum is
                        // taken. Example: 20 and 12 with a=3 give Sl=16*3=48.
                        double ris1 = (0.5)*(p1+p2)*a;
                        // St is built from the Sl just computed plus both base areas. With Sl=48,
                        // A1=9 and A2=16 it is 73.
                        double ris2 = ris1 + A1 + A2;
                        // For example, A1=9, A2=16 and h=3 give (25+12)*3/3 = 37.
                        double ris3 = (A1 + A2 + Math.sqrt(A1*A2)) * h / 3.0;
                        tViewResults.setText("Sl = 1/2*(2p1+2p2)*a = " + ris1 + "\nSt = Sl+A1+A2 = " + ris2 + "\nV = 1/3*[A1+A2+√(A1*A2)]*h = " + ris3);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            } else if (value.equals("Cube")) {
                imgView.setImageResource(R.drawable.cube);
                // Cube needs only the side l, so all toggled rows are hidden.
                linLay2.setVisibility(View.GONE);
                linLay3.setVisibility(View.GONE);
                linLay4.setVisibility(View.GONE);
                linLay5.setVisibility(View.GONE);
                linLay6.setVisibility(View.GONE);
                linLay7.setVisibility(View.GONE);
                textView1.setText("l:");
                tViewResults.setText("d = l*√3 = -\nSl = 4*l² = -\nSt = 6*l² = -\nV = l³ = -");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(Main2Activity.this);
                        //Check empty edittext
                        if(isEmpty(tbox1))
                            tbox1.setText("1");
                        if(isEmpty(tbox2))
                            tbox2.setText("1");
                        if(isEmpty(tbox3))
                            tbox3.setText("1");
                        if(isEmpty(tbox4))
                            tbox4.setText("1");
                        if(isEmpty(tbox5))
                            tbox5.setText("1");
                        if(isEmpty(tbox6))
                            tbox6.setText("1");
                        if(isEmpty(tbox7))
                            tbox7.setText("1");

                        double l = Double.valueOf(tbox1.getText().toString());
                        // Example: l=2 gives d=2√3≈3.464, Sl=16, St=24 and V=8.
                        double ris1 = l * Math.sqrt(3);
                        double ris2 = 4*l*l;
                        double ris3 = 6*l*l;
                        double ris4 = l*l*l;
                        tViewResults.setText("d = l*√3 = " + ris1 + "\nSl = 4*l² = " + ris2 + "\nSt = 6*l² = " + ris3 + "\nV = l³ = " + ris4);
                        if (!mIsPremium) {
                            if (!mInterstitialAd.isLoaded()) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so hideOption and showOption can reach menu items later, including from billing
        // callbacks.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        // The inventory callback may have found a premium user before the menu existed.
        if (mIsPremium) {
            hideOption(R.id.action_no_ads);
        }
        // Set here, after the menu exists, so the title shows the figure name, or nothing when no
        // extras came.
        setTitle(titolo);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        boolean returnValue;
        switch (id) {
            case R.id.action_settings:
                // Opens the symbol legend spinner as if it had been tapped.
                spinner.performClick();
                returnValue = true;
                break;
            case R.id.action_no_ads:
                // Starts the remove_ads subscription through bp. The outcome returns via
                // onActivityResult into bp and, on success, onProductPurchased.
                bp.subscribe(this, "remove_ads");
                returnValue = true;
                break;
            default:
                // Unhandled items go to the framework; the two cases above return true to mark the
                // click consumed.
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    //Check if EditText is empty
    private boolean isEmpty(EditText etText) {
        // Whitespace-only text, and text that holds no number such as "." or "-", counts as empty,
        // so it is replaced by "1" too.
        try {
            // Only whether parsing throws matters; the parsed number is discarded. Text such as
            // "NaN" or "Infinity" parses, so it counts as filled and reaches the formulas as is.
            Double.valueOf(etText.getText().toString());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    //hides the soft keyboard
    public static void hideSoftKeyboard(Activity activity) {
        // Static, so it needs only the activity passed in and no instance state.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token, which every view of the window shares,
        // so it works when no view has focus too.
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so premium state and ad visibility are
        // re-queried each time, not just at creation.
        inizializzaInApp();
    }

    /**
     * Nothing waits for bp to finish initializing; the only call into it is the subscribe action
     * from the menu.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this, getString(R.string.action_buyed), Toast.LENGTH_LONG).show();
        // The banner is hidden and disabled at once. Hiding the menu item here relies on menu
        // already having been set by onCreateOptionsMenu.
        mAdView.setVisibility(View.GONE);
        mAdView.setEnabled(false);
        hideOption(R.id.action_no_ads);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onDestroy() {
        // bp is released first; then mHelper is disposed and set to null. The IabHelper listeners
        // check for null and return early, so callbacks arriving after destroy do nothing.
        if (bp != null)
            bp.release();
        if (mHelper != null) { mHelper.dispose(); mHelper = null; }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp gets the result first; the framework sees it only when bp does not claim it. mHelper
        // is offered the same result afterwards.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        //Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void hideOption(int id) {
        // findItem looks up the item in the stored menu, so menu must already be set; each caller
        // here reaches it only after that point.
        MenuItem item = menu.findItem(id);
        item.setVisible(false);
    }

    private void showOption(int id) {
        MenuItem item = menu.findItem(id);
        item.setVisible(true);
    }

    // Joins the three parts of the billing public key
    public String riempiIlMancante(String unit, String value, String abbrevation) {
        String risultato;
        // Plain concatenation in parameter order; the result is the key given to both
        // BillingProcessor and IabHelper.
        risultato = unit+value+abbrevation;
        return risultato;
    }

    public void inizializzaInApp(){
        System.out.println("muori1");
        String base64EncodedPublicKey = riempiIlMancante(unit, value, abbrevation);
        // Set before the listeners are created and before setup starts, since both listeners
        // compare purchases against it.
        ITEM_SKU = "remove_ads";
        // A fresh IabHelper is built on each call, using the same key as bp.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        // Checks in order: helper still alive, result not a failure, payload check passed, and the
        // SKU is remove_ads. Only when all pass is mIsPremium set and a thank-you toast shown.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result,
                                              Purchase purchase) {
                Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                        + purchase);
                System.out.println("muori2");
                // mHelper is null after onDestroy, so a late callback exits here.
                if (mHelper == null) return;

                if (result.isFailure()) {
                    return;
                }
                if (!verifyDeveloperPayload(purchase)) {
                    return;
                }

                if (purchase.getSku().equals(ITEM_SKU)) {
                    Log.d(TAG, "remove_ads purchased. mPurchaseFinishedListener");
                    Toast.makeText(getApplicationContext(),
                            "Thanks for subscribing!", Toast.LENGTH_LONG).show();
                    // give user access to premium content
                    mIsPremium = true;

                }
            }
        };
        // Runs once setup succeeds. It decides mIsPremium from the inventory and then shows or
        // hides the banner and the no-ads menu item to match.
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {
                System.out.println("muori3");
                Log.d(TAG, "Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    return;
                }

                Log.d(TAG, "Query inventory was successful.");

                // Do we have the subscriptions?
                Purchase subscription = inventory.getPurchase(ITEM_SKU);
                // Logs the subscription when the inventory holds one for ITEM_SKU.
                if(subscription != null)
                {
                    Log.d(TAG, subscription.toString());
                    mIsPremium = true;
                }

                Purchase removeAds = inventory.getPurchase(ITEM_SKU);
                // This assignment decides the branch below: premium only when the inventory holds
                // an ITEM_SKU purchase that passes verifyDeveloperPayload and hasPurchase confirms
                // it. Otherwise mIsPremium is false.
                mIsPremium = (removeAds != null && verifyDeveloperPayload(removeAds) && inventory.hasPurchase(ITEM_SKU));

                System.out.println("risultato: " + mIsPremium);

                if(!mIsPremium){			//Enable ads
                    // The menu may not exist yet if this callback comes before
                    // onCreateOptionsMenu. In that case onCreateOptionsMenu applies the premium
                    // state when it inflates.
                    if(menu != null) {
                        showOption(R.id.action_no_ads);
                    }
                    // For non-premium users the banner is enabled, made visible and given a new ad
                    // request on every successful query, so on every resume.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.setEnabled(true);
                    mAdView.setVisibility(View.VISIBLE);
                    mAdView.loadAd(adRequest);

                } else {					//Disable ads
                    if(menu != null) {
                        hideOption(R.id.action_no_ads);
                    }
                    // For premium users the banner is hidden and disabled, matching what
                    // onProductPurchased does after a purchase.
                    mAdView.setVisibility(View.GONE);
                    mAdView.setEnabled(false);

                }
            }

        };

        Log.d(TAG, "Starting setup.");
        // Setup runs asynchronously. The inventory query can only start inside this callback,
        // after setup has succeeded.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                Log.d(TAG, "Setup finished.");

                // A failed setup stops here, so mIsPremium and the banner stay as they were.
                if (!result.isSuccess()) {
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Check to see if the user owns the item.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // The query's result arrives in mGotInventoryListener.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IllegalStateException e) {
                    // An IllegalStateException thrown by queryInventoryAsync is caught here, and
                    // flagEndAsync is called instead of letting it escape the callback.
                    mHelper.flagEndAsync();
                }
            }
        });
    }

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }
}
