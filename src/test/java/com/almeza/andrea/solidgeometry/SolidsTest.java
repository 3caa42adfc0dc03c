/*
 * Runs each solid end to end under Robolectric and compares the screen text before and after OK.
 * assertSolid starts Main2Activity with a "figura" extra through StartApp.start, then checks the
 * title, the picture and the labels of the visible rows. Next it checks that the results show
 * every formula with "-" as its value. Finally it types the values by field index through
 * StartApp.tapOk and compares the full results text. The last test checks that empty or
 * non-numeric inputs are rewritten to 1.
 */
package com.almeza.andrea.solidgeometry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each solid as a person uses it: picked by "figura", measures typed, OK tapped. */
@RunWith(RobolectricTestRunner.class)
public class SolidsTest {

    /** Checks the picture, title, visible rows and the "-" lines, then the results after OK. */
    private static void assertSolid(String figura, int picture, List<String> labels, String[] values,
                                    String expected) {
        Main2Activity activity = StartApp.start(figura);
        assertEquals(figura, activity.getTitle().toString());
        ImageView image = activity.findViewById(R.id.imageView);
        // getCreatedFromResId is Robolectric's record of the resource the drawable was inflated
        // from, so this checks which picture is set, not how it looks.
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < StartApp.FIELDS.length; i++) {
            // isShown is true only if the field and all its ancestors are visible, so labels of
            // hidden rows are skipped and the rest keep the tbox1 to tbox7 order.
            if (StartApp.field(activity, i).isShown()) {
                shown.add(((TextView) activity.findViewById(StartApp.LABELS[i])).getText().toString());
            }
        }
        assertEquals(labels, shown);
        TextView results = activity.findViewById(R.id.tViewResults);
        // With (?m), $ matches at every line end, and [^=\n]* cannot cross an "=", so only the
        // last value on each line is replaced: "d = √(a²+b²+c²) = 3.74…" becomes "d = √(a²+b²+c²)
        // = -".
        assertEquals(expected.replaceAll("(?m)= [^=\n]*$", "= -"), results.getText().toString());
        // tapOk puts values[i] into tbox(i+1) by index, not into the i-th visible row, so each
        // values array lines up with the labels only while the visible rows are the first ones.
        assertEquals(expected, StartApp.tapOk(activity, values));
    }

    @Test
    public void cylinder() {
        // With r=2 and h=3: Sl=2π·2·3=12π≈37.699, St=2π·2·5=20π≈62.832 and V=π·4·3=12π, which is
        // why V equals Sl.
        assertSolid("Cylinder", R.drawable.cylinder, Arrays.asList("r:", "h:"), new String[] {"2", "3"},
                "Sl = 2π*r*h = 37.69911184307752\nSt = 2π*r*(h+r) = 62.83185307179586\nV = π*r²*h = 37.69911184307752");
    }

    @Test
    public void parallelepipedRectangle() {
        // With a=1, b=2 and c=3: d=√14≈3.742, Sl=2·5·1=10, St=2·(5+6)=22 and V=6.
        assertSolid("Parallelepiped rectangle", R.drawable.parallelepiped_rectangle,
                Arrays.asList("a:", "b:", "c:"), new String[] {"1", "2", "3"},
                "d = √(a²+b²+c²) = 3.7416573867739413\nSl = 2(c+b)*a = 10.0\nSt = 2[a(c+b)+c*b] = 22.0\nV = a*b*c = 6.0");
    }

    @Test
    public void segmentAndSphericalCap() {
        // With r=5 and h=2: S=20π≈62.832 and V=π·4·13/3=52π/3≈54.454.
        assertSolid("Segment and spherical cap", R.drawable.segment_and_spherical_cap,
                Arrays.asList("r:", "h:"), new String[] {"5", "2"},
                "S = 2π*r*h = 62.83185307179586\nV = 1/3π*h²*(3r-h) = 54.454272662223076");
    }

    @Test
    public void sphere() {
        // With r=1 the results are exactly 4π and 4π/3 as Java prints them.
        assertSolid("Sphere", R.drawable.sphere, Arrays.asList("r:"), new String[] {"1"},
                "S = 4π*r² = 12.566370614359172\nV = 4/3π*r³ = 4.1887902047863905");
    }

    @Test
    public void truncatedCone() {
        // Fields are p1=1, r2=2, r1=3, a=4 and h=5: Sl=π·5·4=20π, St=π·(20+9+4)=33π≈103.673 and
        // V=π·5·(9+4+6)/3≈99.484.
        assertSolid("Truncated cone", R.drawable.truncated_cone, Arrays.asList("p1:", "r2:", "r1:", "a:", "h:"),
                new String[] {"1", "2", "3", "4", "5"},
                "Sl = π*(r1+r2)*a = 62.83185307179586\nSt = π*[(r1+r2)*a+r1²+r2²] = 103.67255756846318\nV = 1/3π*h*(r1²+r2²+r1*r2) = 99.48376736367678");
    }

    @Test
    public void cone() {
        // With r=3, h=4 and a=5: Sl=15π≈47.124, St=π·3·8=24π≈75.398 and V=π·4·9/3=12π≈37.699.
        assertSolid("Cone", R.drawable.cone, Arrays.asList("r:", "h:", "a:"), new String[] {"3", "4", "5"},
                "Sl = π*r*a = 47.12388980384689\nSt = π*r*(a+r) = 75.39822368615503\nV = 1/3π*h*r² = 37.69911184307752");
    }

    @Test
    public void straightPyramid() {
        // With a=4, p=10, h=6 and A=25: Sl=40, St=40+25=65 and V=25·6/3=50.
        assertSolid("Straight pyramid", R.drawable.straight_pyramid, Arrays.asList("a:", "p:", "h:", "A:"),
                new String[] {"4", "10", "6", "25"},
                "Sl = p*a = 40.0\nSt = p*a+A = 65.0\nV = 1/3*A*h = 50.0");
    }

    @Test
    public void straightPrism() {
        // With 2p=12, h=5, S=30, a=2 and A=9: Sl=60, St=30+4=34 and V=45.
        assertSolid("Straight prism", R.drawable.straight_prism, Arrays.asList("2p:", "h:", "S:", "a:", "A:"),
                new String[] {"12", "5", "30", "2", "9"},
                "Sl = 2p*h = 60.0\nSt = S+2a = 34.0\nV = A*h = 45.0");
    }

    @Test
    public void truncatedPyramid() {
        // Sl=(12+8)·5/2=50, St=50+9+16=75 and V=(9+16+√144)·3/3=37.
        assertSolid("Truncated pyramid", R.drawable.truncated_pyramid,
                Arrays.asList("2p1:", "2p2:", "a:", "St:", "A1:", "A2:", "h:"),
                new String[] {"12", "8", "5", "7", "9", "16", "3"},
                "Sl = 1/2*(2p1+2p2)*a = 50.0\nSt = Sl+A1+A2 = 75.0\nV = 1/3*[A1+A2+√(A1*A2)]*h = 37.0");
    }

    @Test
    public void cube() {
        // With l=2: d=2√3≈3.464, Sl=16, St=24 and V=8.
        assertSolid("Cube", R.drawable.cube, Arrays.asList("l:"), new String[] {"2"},
                "d = l*√3 = 3.4641016151377544\nSl = 4*l² = 16.0\nSt = 6*l² = 24.0\nV = l³ = 8.0");
    }

    @Test
    public void emptyBlankAndNumberlessFieldsBecomeOneAndCountAsOne() {
        // The first click below asserts nothing: OK with no focused view must simply not throw
        // before the loop taps OK in the usual way.
        Main2Activity activity = StartApp.start("Cylinder");
        // OK tapped before any field is touched, so no view has focus.
        activity.findViewById(R.id.btnOk).performClick();
        // Two rounds: empty and blank input, then a lone "." and a lone "-", neither of which
        // parses as a number. Each must be rewritten to "1" in its field and computed as 1.
        for (String[] values : new String[][] {{"", " "}, {".", "-"}}) {
            String results = StartApp.tapOk(activity, values);
            assertEquals("1", StartApp.field(activity, 0).getText().toString());
            assertEquals("1", StartApp.field(activity, 1).getText().toString());
            // With r=h=1: Sl=2π, St=2π·1·2=4π and V=π. The expected text is built from Math.PI so
            // that it matches Java's double formatting exactly.
            assertEquals("Sl = 2π*r*h = " + 2 * Math.PI + "\nSt = 2π*r*(h+r) = " + 4 * Math.PI
                    + "\nV = π*r²*h = " + Math.PI, results);
        }
    }
}
