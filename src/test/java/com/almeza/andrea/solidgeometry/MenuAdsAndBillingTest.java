/*
 * Drives Main2Activity under Robolectric to check its symbols menu, banner, interstitial and
 * remove-ads item for unpaid and paid users. Every test starts the activity through
 * StartApp.start, which idles the main looper, so the billing setup and inventory callbacks posted
 * by IabHelper have already run. The paid state is whatever ownedSkusForTests holds at the moment
 * start is called. That set is static and shared, and the @After method empties it between tests.
 */
package com.almeza.andrea.solidgeometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListPopupWindow;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.IabHelper;

/** The menu, the premium check on resume, the interstitial and the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdsAndBillingTest {

    @After
    public void unpaid() {
        // Without this clear, a SKU added by one test would make every later test in the same JVM
        // start as premium.
        IabHelper.ownedSkusForTests.clear();
    }

    private static MenuItem noAdsItem(Main2Activity activity) {
        // Takes the item from the menu held by the appcompat action bar's Toolbar, so the test
        // sees the menu as the screen holds it.
        Toolbar actionBar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return actionBar.getMenu().findItem(R.id.action_no_ads);
    }

    private static AdView banner(Main2Activity activity) {
        return activity.findViewById(R.id.adView);
    }

    @Test
    public void symbolsItemOpensTheSpinnersListOfTheTenSymbols() {
        Main2Activity activity = StartApp.start("Cube");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        // Robolectric records the most recently created ListPopupWindow on the application's
        // shadow, and that popup is the one the symbols item opened.
        ListPopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(list.isShowing());
        // The list must have exactly ten entries, with "V = Volume" first and "A = base area"
        // last.
        assertEquals(10, list.getListView().getAdapter().getCount());
        assertEquals("V = Volume", list.getListView().getAdapter().getItem(0));
        assertEquals("A = base area", list.getListView().getAdapter().getItem(9));
    }

    @Test
    public void notPremiumGetsTheBannerTheItemAndAnInterstitialOnTheSecondOk() {
        Main2Activity activity = StartApp.start("Cube");
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertTrue(banner(activity).isEnabled());
        // The AdView here gets the text "Ad" only inside loadAd, so this check proves that the
        // banner was asked to load.
        assertEquals("Ad", banner(activity).getText().toString());
        assertTrue(noAdsItem(activity).isVisible());

        // After the first OK, with "2" in tbox1, the interstitial must be loaded but not yet
        // shown.
        StartApp.tapOk(activity, "2");
        assertTrue(activity.mInterstitialAd.isLoaded());
        // The click runs without idling the main looper, so anything posted afterwards, such as a
        // new loadAd, has not run when isLoaded is checked.
        activity.findViewById(R.id.btnOk).performClick();
        assertFalse("the loaded ad is shown and closed", activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void premiumGetsNoBannerNoItemAndNoInterstitial() {
        // Must come before start: the inventory query made during launch copies ownedSkusForTests
        // at the moment it is called.
        IabHelper.ownedSkusForTests.add("remove_ads");
        Main2Activity activity = StartApp.start("Cube");
        assertEquals(View.GONE, banner(activity).getVisibility());
        assertFalse(banner(activity).isEnabled());
        // Empty text means loadAd was never called on the banner.
        assertEquals("", banner(activity).getText().toString());
        assertFalse(noAdsItem(activity).isVisible());

        StartApp.tapOk(activity, "2");
        StartApp.tapOk(activity, "2");
        // Two OK taps leave the interstitial unloaded, so no interstitial load ran for a premium
        // user.
        assertFalse(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void noAdsItemIsRefusedWithoutAStoreAndChangesNothing() {
        Main2Activity activity = StartApp.start("Cube");
        // The IabHelper here never starts a purchase, so the item is still handled (returns true)
        // but the banner, the item and the started-activity record stay as they were.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_no_ads));
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertTrue(noAdsItem(activity).isVisible());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void purchaseShowsThanksAndRemovesTheBannerAndTheItem() {
        Main2Activity activity = StartApp.start("Cube");
        // Calls the purchase callback directly, as if a store had reported the SKU, and passes
        // null as the second argument, so this path must not need it.
        activity.onProductPurchased("remove_ads", null);
        assertEquals(activity.getString(R.string.action_buyed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, banner(activity).getVisibility());
        assertFalse(banner(activity).isEnabled());
        assertFalse(noAdsItem(activity).isVisible());
    }

    @Test
    public void unclaimedActivityResultPassesThrough() {
        Main2Activity activity = StartApp.start("Cube");
        // Request code 1, result 0 and no data are unknown to IabHelper, whose
        // handleActivityResult returns false, so the activity must leave the ad state alone.
        activity.onActivityResult(1, 0, null);
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
    }
}
