/*
 * Shared driver for the Robolectric tests, and also a way to run the app from the command line.
 * start builds and resumes Main2Activity for one solid, tapOk fills fields by index and taps OK,
 * and field maps an index to its EditText. main runs only the start test method through JUnitCore,
 * so Robolectric hosts it. It then prints each failure trace and exits with 0 or 1.
 */
package com.almeza.andrea.solidgeometry;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts Main2Activity with Robolectric as its host: the solid comes from -Dfigura, the
 * comma-separated -Dvalues are typed into tbox1, tbox2, ... in order, then OK is tapped and the
 * screen is printed. Not named like a test, so the suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * LABELS[i] is the label beside FIELDS[i]. Loops index one array by the other, so both must
     * keep the same order and length.
     */
    static final int[] LABELS = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,
            R.id.textView5, R.id.textView6, R.id.textView7};
    static final int[] FIELDS = {R.id.tbox1, R.id.tbox2, R.id.tbox3, R.id.tbox4, R.id.tbox5,
            R.id.tbox6, R.id.tbox7};

    public static void main(String[] args) {
        // Request.method honours @RunWith, so Robolectric sets up the Android environment that a
        // plain main could not provide.
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Builds the activity with the "figura" extra, as Android starts it. */
    static Main2Activity start(String figura) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("figura", figura);
        // setup() runs create, start, postCreate, resume and visible. The idle that follows runs
        // what those steps posted, such as IabHelper's setup and inventory callbacks, so the
        // returned activity already knows whether it is premium.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types the values into tbox1, tbox2, ... (null leaves a field as it is), then taps OK. */
    static String tapOk(Main2Activity activity, String... values) {
        for (int i = 0; i < values.length; i++) {
            // tapOk(activity, null, "3") changes only tbox2. Indexes past the seven fields throw
            // ArrayIndexOutOfBoundsException from field.
            if (values[i] != null) field(activity, i).setText(values[i]);
        }
        // A tap on a field focuses it, as when a person types there.
        shadowOf(activity).setCurrentFocus(field(activity, 0));
        activity.findViewById(R.id.btnOk).performClick();
        // Idling after the click runs whatever OK posted, such as an interstitial's loadAd, before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.tViewResults)).getText().toString();
    }

    static EditText field(Main2Activity activity, int index) {
        return activity.findViewById(FIELDS[index]);
    }

    @Test
    public void start() {
        Main2Activity activity = start(System.getProperty("figura"));
        // An unset figura passes null as the extra to start.
        String values = System.getProperty("values", "").trim();
        // Splits on a comma plus any following spaces, so "-Dvalues=2, 3" types "2" and "3". An
        // empty value types nothing, because splitting "" would give one empty string that would
        // overwrite tbox1.
        String results = tapOk(activity, values.isEmpty() ? new String[0] : values.split(",\\s*"));

        System.out.println(activity.getTitle());
        for (int i = 0; i < FIELDS.length; i++) {
            // Prints only the rows on screen, as a label, a space and the field's text.
            if (field(activity, i).isShown()) {
                System.out.println(((TextView) activity.findViewById(LABELS[i])).getText() + " "
                        + field(activity, i).getText());
            }
        }
        System.out.println(results);
    }
}
