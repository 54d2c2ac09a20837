/*
 * Robolectric tests of the project record form against a local server answering from
 * leads/register. open builds the form and waits for its user lookup. The tests then fill in
 * fields, the city and date popups and the product picker, and read back what reached the server;
 * form and has turn a recorded form body into searchable JSON text. The tests cover saving a
 * draft, submitting a full record, refusing empty required fields, the project name length cap, a
 * signing date in the past, and how a large total is shown.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import standin.StandInServer;

/** Register a project record, as a draft and as a submitted record, and the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AddMatterOfRecordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("leads/register");
        LeadsTestSupport.logIn("tester");
        // These fields are static, so values from an earlier test in the same JVM would otherwise
        // carry into this one.
        AddMatterOfRecordActivity.sAddCity = "";
        AddMatterOfRecordActivity.Rday = "";
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Starts the form as the opportunity manager's New button does and waits for the user lookup. */
    private AddMatterOfRecordActivity open() throws Exception {
        AddMatterOfRecordActivity form = Robolectric.buildActivity(AddMatterOfRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMatterOfRecordActivity.class)).setup().get();
        // The lookup goes out with the login name in upper case, so it is found by TESTER.
        waitForRequest(server, "TESTER");
        LeadsTestSupport.settle();
        return form;
    }

    /**
     * Uses setText only, with no key events; filters on the field still apply to it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static View popupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private static String form(StandInServer.Request r) throws Exception {
        // The body is URL-encoded form data, and decoding it makes the record JSON inside readable
        // for has.
        return URLDecoder.decode(r.body, "UTF-8");
    }

    /** True when the sent record JSON holds this field with this value. */
    private static boolean has(String sent, String field, String value) {
        // Matches "field":"value", allowing spaces after the colon, with the value taken
        // literally. So has(s, "dealValue", "1200.5") does not match 1200x5, and it does not match
        // an unquoted number.
        return Pattern.compile("\"" + field + "\":\\s*\"" + Pattern.quote(value) + "\"").matcher(sent).find();
    }

    @Test
    public void saveADraftThenSubmitARecord() throws Exception {
        AddMatterOfRecordActivity draft = open();
        assertTrue(server.last("TESTER").target.contains("leadHeader/findCompanyIdByLoginName/TESTER"));
        type(draft, R.id.et_project_name, "Acme campus network");
        // The right title button saves a draft, with the project name as the only field filled.
        draft.findViewById(R.id.btn_text_right).performClick();
        String sent = form(waitForRequest(server, "createDealDraft"));
        // The user id is a form field outside the JSON, so it is checked as plain text, in lower
        // case as it was logged in.
        assertTrue(sent, has(sent, "dealName", "Acme campus network") && sent.contains("userId=tester"));
        // Saving the draft closes the form.
        waitFor(draft::isFinishing);

        AddMatterOfRecordActivity record = open();
        type(record, R.id.et_project_name, "Acme campus network");
        type(record, R.id.et_project_desc, "New campus network");
        type(record, R.id.et_custom_name, "Acme Hospital");
        type(record, R.id.et_link_man, "Li Lei");
        type(record, R.id.et_phone, "13800000000");
        // This choice is sent as winProbability 50.
        record.findViewById(R.id.tv_win_chance_50).performClick();

        record.findViewById(R.id.lyt_province_or_city).performClick();
        ListView cities = (ListView) popupContent().findViewById(R.id.lv_city);
        // Picks the first city in the popup list; the field is filled in afterwards, hence the
        // wait.
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        final TextView city = (TextView) record.findViewById(R.id.tv_province_or_city);
        waitFor(() -> city.getText().length() > 0);

        record.findViewById(R.id.lyt_r_day).performClick();
        View datePopup = popupContent();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        ((DatePicker) datePopup.findViewById(R.id.date_pk)).updateDate(next.get(Calendar.YEAR), 5, 30);
        datePopup.findViewById(R.id.iv_OK).performClick();
        assertEquals(next.get(Calendar.YEAR) + "-6-30",
                ((TextView) record.findViewById(R.id.tv_r_day)).getText().toString());

        record.findViewById(R.id.tv_add_product).performClick();
        Intent choose = shadowOf(record).getNextStartedActivity();
        AddProductActivity products = Robolectric.buildActivity(AddProductActivity.class, choose).setup().get();
        final LinearLayout rows = (LinearLayout) products.findViewById(R.id.lyt_data);
        // The picker shows two product rows from the server answer; clicking the first row's name
        // selects it before its price is typed.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.lly_product_name).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_product_price)).setText("1200.5");
        // Going back from the picker returns RESULT_OK with the chosen products. The result is
        // handed to the form by hand with receiveResult, because the two activities were built
        // separately.
        products.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
        shadowOf(record).receiveResult(choose, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        // One product at 1200.5 makes the total 1200.5, which is also the dealValue sent below,
        // and productLineName comes from the picked product.
        assertEquals("1200.5", ((TextView) record.findViewById(R.id.tv_total_product_price)).getText().toString());

        record.findViewById(R.id.btn_confirm).performClick();
        sent = form(waitForRequest(server, "createDealInfo"));
        assertTrue(sent, has(sent, "dealName", "Acme campus network") && has(sent, "winProbability", "50")
                && has(sent, "customerCompanyName", "Acme Hospital") && has(sent, "customerWorkPhone", "13800000000")
                && has(sent, "dealValue", "1200.5") && has(sent, "productLineName", "Router AR100"));
        waitFor(record::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
    }

    @Test
    public void emptyRequiredFieldsSendNothing() throws Exception {
        AddMatterOfRecordActivity form = open();
        form.findViewById(R.id.btn_text_right).performClick();
        // A draft with no project name is refused with this toast.
        assertEquals(form.getString(R.string.project_name_no_empty), ShadowToast.getTextOfLatestToast());
        // The refused save keeps both buttons locked until the 5 second re-arm.
        LeadsTestSupport.settle();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        type(form, R.id.et_project_name, "Acme campus network");
        // With only the name filled in, submitting is refused because of the other starred fields.
        form.findViewById(R.id.btn_confirm).performClick();
        LeadsTestSupport.settle();
        assertEquals(form.getString(R.string.has_star_is_compulsory), ShadowToast.getTextOfLatestToast());
        // last returns null when no request of that name was recorded, so neither the save nor the
        // submit reached the server.
        assertNull(server.last("createDealDraft"));
        assertNull(server.last("createDealInfo"));
    }

    @Test
    public void projectNameIsCutAtTheLengthLimit() throws Exception {
        AddMatterOfRecordActivity form = open();
        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            longName.append('a');
        }
        type(form, R.id.et_project_name, longName.toString());
        // The 250 characters are cut to 200, so the cap applies to text set in code and not only
        // to typing.
        assertEquals(200, ((EditText) form.findViewById(R.id.et_project_name)).getText().length());
    }

    @Test
    public void signingDateBeforeTodayIsRefused() throws Exception {
        AddMatterOfRecordActivity form = open();
        form.findViewById(R.id.lyt_r_day).performClick();
        View datePopup = popupContent();
        Calendar past = Calendar.getInstance();
        // Day 1 of the month two months back is always in the past. Calendar.add also rolls the
        // year, so in January this lands in November of the year before.
        past.add(Calendar.MONTH, -2);
        ((DatePicker) datePopup.findViewById(R.id.date_pk)).updateDate(past.get(Calendar.YEAR),
                past.get(Calendar.MONTH), 1);
        datePopup.findViewById(R.id.iv_OK).performClick();
        assertEquals(form.getString(R.string.date_cannot_before_current_date_hint), ShadowToast.getTextOfLatestToast());
        // The refused date leaves the field empty.
        assertEquals("", ((TextView) form.findViewById(R.id.tv_r_day)).getText().toString());
    }

    @Test
    public void aTotalOfTenMillionOrMoreIsShownInFull() throws Exception {
        AddMatterOfRecordActivity form = open();
        form.findViewById(R.id.tv_add_product).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        AddProductActivity products = Robolectric.buildActivity(AddProductActivity.class, choose).setup().get();
        final LinearLayout rows = (LinearLayout) products.findViewById(R.id.lyt_data);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.lly_product_name).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_product_price)).setText("12345678.9");
        products.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        // Java's Double.toString writes values from 10^7 upward in exponent form, as 1.23456789E7,
        // so this checks that the total is shown the way it was typed.
        assertEquals("12345678.9", ((TextView) form.findViewById(R.id.tv_total_product_price)).getText().toString());
    }
}
