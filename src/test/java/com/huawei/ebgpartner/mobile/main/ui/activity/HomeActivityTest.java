/*
 * Exercises HomeActivity under Robolectric on a 360 by 640 dp screen through a shared StartRunner.
 * The runner starts a server with a named answer set, launches the home page and is finished after
 * every test. Each test waits with StartRunner.waitUntil for something that happens later (a
 * popup, a dialog, a started intent or a view change), then checks its texts and the requests the
 * server received. The cases cover a new-version notice whose button downloads the package, a
 * version-required answer that raises an upgrade dialog, the first-start region choice written to
 * the database and preferences, and a load with no server that recovers through Reload.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.RegionBeanInfo;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.widget.dialog.MPDialog;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home page's jobs after the start: the new-version notice and the forced upgrade on code 1003,
 * the first-start region choice, and a home load with no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomeActivityTest {

    /**
     * One runner instance per test object. Each test calls startServer or pointAtNoServer before
     * launchHome, so the home page has its answers, or its missing server, from the start.
     */
    private final StartRunner runner = new StartRunner();

    /**
     * finish runs after each test and winds down whatever the runner started.
     */
    @After
    public void tearDown() throws Exception {
        runner.finish();
    }

    @Test
    public void newerVersionFromServerShowsNoticeAndUpdateDownloadsIt() throws Exception {
        runner.startServer("newversion");
        final Application app = RuntimeEnvironment.getApplication();
        final HomeActivity home = runner.launchHome();
        // The notice is a PopupWindow, not a Dialog, so it is looked up as the application's
        // latest popup through its shadow.
        StartRunner.waitUntil("the new-version notice", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                PopupWindow pop = shadowOf(app).getLatestPopupWindow();
                return pop != null && pop.isShowing();
            }
        });
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        View view = notice.getContentView();
        assertEquals("What is new in version 4.4",
                ((TextView) view.findViewById(R.id.tvw_upgrade_title)).getText().toString());
        // The default region (IT) reads the English notes.
        assertEquals("Faster home page and a new points shop.",
                ((TextView) view.findViewById(R.id.tvw_upgrade_content)).getText().toString());

        // Tapping upgrade must close the popup and start a VIEW intent with the package-archive
        // MIME type, and the server must have been asked for partner-4.4.apk.
        view.findViewById(R.id.btn_upgrade).performClick();
        assertFalse(notice.isShowing());
        Intent install = StartRunner.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(runner.server.last("partner-4.4.apk"));
    }

    @Test
    public void versionRequiredCodeShowsUpgradeDialogAndUpdateDownloads() throws Exception {
        runner.startServer("forceupgrade");
        final HomeActivity home = runner.launchHome();
        // The latest dialog must be an MPDialog that is showing, so any other dialog shown on the
        // way does not end the wait early.
        StartRunner.waitUntil("the upgrade dialog", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof MPDialog && dialog.isShowing();
            }
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AccountTestSupport.showsText(dialog, "Version 4.4 is required"));

        // The positive button is found by its tag, which holds the DialogInterface.BUTTON_POSITIVE
        // constant.
        dialog.findViewWithTag(DialogInterface.BUTTON_POSITIVE).performClick();
        StartRunner.waitUntil("the download", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Intent next;
                // Each poll drains every intent started so far and succeeds once one has the
                // package download address as its data. Drained intents are gone on the next poll,
                // so a match must be returned at once.
                while ((next = shadowOf(home).getNextStartedActivity()) != null) {
                    if ("http://apps.example/download/partner-4.4.apk".equals(next.getDataString())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // A recorded checkVersion request ties the dialog to the version check.
        assertNotNull(runner.server.last("checkVersion"));
    }

    @Test
    public void firstStartRegionPickedIsStoredAndReadBack() throws Exception {
        runner.startServer("home");
        HomeActivity home = runner.launchHome();

        // Not Chinese and no region chosen yet: the home page asks for one.
        Intent ask = StartRunner.nextStarted(home);
        assertEquals(SelectRegionInitActivity.class.getName(), ask.getComponent().getClassName());
        SelectRegionInitActivity select =
                Robolectric.buildActivity(SelectRegionInitActivity.class, ask).setup().get();
        // The adapter is a SortAdapter of RegionListBean rows. It is searched by English name so
        // the test does not depend on where Germany sorts.
        ListView list = (ListView) select.findViewById(R.id.lv_region_list);
        SortAdapter adapter = (SortAdapter) list.getAdapter();
        int germany = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("Germany".equals(((SortModel.EgionListBean.RegionListBean) adapter.getItem(i)).getNameEn())) {
                germany = i;
            }
        }
        // performItemClick takes the view, the position and the row id; the position serves as the
        // id here.
        list.performItemClick(list, germany, germany);
        // Confirming must finish the picker and store DE. The stored region is then read back four
        // ways: the database row, the country name code, the derived code hwpartner(de) and the
        // first-init language preference.
        select.findViewById(R.id.btn_confirm).performClick();
        assertTrue(select.isFinishing());

        RegionBeanInfo stored = ParternnerDbUtils.getInstance(RuntimeEnvironment.getApplication()).queryRegion();
        assertEquals("DE", stored.getCountryCode());
        assertEquals("DE", userInfoUtils.getCountryNameCode());
        assertEquals("hwpartner(de)", userInfoUtils.getCountryCode());
        assertTrue(SharePreferenceUtil.getPreferenceValue(RuntimeEnvironment.getApplication(),
                userInfoUtils.SETTING_APP_REGION_LANG, userInfoUtils.FIRST_INIT_LANG));
    }

    @Test
    public void unreachableServerShowsReloadAndReloadLoadsHome() throws Exception {
        // With no server, the first home load fails and the reload view appears.
        runner.pointAtNoServer();
        final HomeActivity home = runner.launchHome();
        final View reloadView = home.findViewById(R.id.lyt_default_list_reload);
        StartRunner.waitUntil("the reload view", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return reloadView.getVisibility() == View.VISIBLE;
            }
        });
        Button reload = (Button) home.findViewById(R.id.btn_default_list_reload);
        assertEquals("Reload", reload.getText().toString());

        // Still no server: the retry fails again and the home page says so.
        reload.performClick();
        // The failure is reported in a HomeLoadPopwindow dialog, with its text in tv_popwind.
        StartRunner.waitUntil("the failure notice", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog notice = ShadowDialog.getLatestDialog();
                return notice instanceof HomeLoadPopwindow && notice.isShowing();
            }
        });
        assertEquals("Refresh failed", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_popwind)).getText().toString());

        // The server is back: Reload fetches the home page.
        runner.startServer("home");
        // The same Reload button is tapped once the server is up. A tvw_main view showing News,
        // together with the reload view gone, proves the home page loaded.
        reload.performClick();
        final View root = home.getWindow().getDecorView();
        StartRunner.waitUntil("the menu after reload", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return StartRunner.shownTexts(root, R.id.tvw_main).contains("News");
            }
        });
        assertEquals(View.GONE, reloadView.getVisibility());
    }
}
