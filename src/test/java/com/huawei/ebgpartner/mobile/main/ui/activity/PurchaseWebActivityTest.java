/*
 * Opens the purchase web screen with a bare intent and checks its title, the page its WebView
 * loads, and that JavaScript is switched on.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home pop's purchase item opens the price and purchase web page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseWebActivityTest {

    @Test
    public void purchasePageLoadsThePricePageForTheLanguage() {
        // No extras are passed, so the page is chosen from the locale alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseWebActivity.class);
        PurchaseWebActivity purchase = Robolectric.buildActivity(PurchaseWebActivity.class, intent).setup().get();
        assertEquals("Buy products", ((TextView) purchase.findViewById(R.id.tv_title)).getText().toString());
        // No region chosen: the language is zh, so the Chinese price page opens.
        WebView web = (WebView) purchase.findViewById(R.id.purchase_webview);
        // The shadow records the last address asked for, so the page is checked without any
        // network load.
        assertEquals("http://portal.example/cn/get-price-info", shadowOf(web).getLastLoadedUrl());
        // Read back from the view's own settings, which the screen sets during setup.
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }
}
