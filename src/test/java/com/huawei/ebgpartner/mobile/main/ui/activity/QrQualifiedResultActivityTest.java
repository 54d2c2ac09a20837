/*
 * Runs the certificate scan flow: a set scan result goes through CaptureActivity, which starts the
 * result screen; that screen checks the code with the server, downloads the PDF and starts the
 * certificate viewer with the file's path. setUp pauses the Choreographer and starts the server
 * with the business/qr answers before each test. tearDown deletes the qualified download folder
 * and stops the server, so each test starts with no certificate on disk. scan relies on both,
 * since the screens it builds run straight into the paused clock and the server.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.zxing.CaptureActivity;
import com.huawei.ebgpartner.mobile.main.utils.StreamUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ichannel.mobile.main.R;
import com.joanzapata.pdfview.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** Scan a certificate code, download the certificate and open it. */
@RunWith(RobolectricTestRunner.class)
public class QrQualifiedResultActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Paused before any screen is built; scan explains why frames must not run freely.
        ShadowChoreographer.setPaused(true);
        server = TestSupport.serve("business/qr");
    }

    @After
    public void tearDown() {
        // Removes the downloaded certificates, so a file left by one test cannot stand for the
        // next test's download.
        StreamUtil.deleteFile(new File(XPFilePathUtils.PATH_XPA_EN_RES + "qualified/"));
        TestSupport.stop(server);
    }

    /**
     * Scans the code as the certificate screen's scan-again button does. The checking spinner
     * turns until the screen is gone, so the screens are not made visible and frames run only as
     * the clock moves on (an idle would otherwise run the spinner's frames for ever).
     */
    private QrQualifiedResultActivity scan(String code) {
        // Must be set before the capture screen is built, since its setup produces the result.
        CaptureActivity.setNextScanResult(code);
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        // The "qualified" scan type is what sends the result to QrQualifiedResultActivity, as
        // asserted below.
        scan.putExtra("SCAN_TYPE", "qualified");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent result = shadowOf(capture).getNextStartedActivity();
        assertEquals(QrQualifiedResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(QrQualifiedResultActivity.class, result).create().start().resume().get();
    }

    @Test
    public void aCheckedCertificateOpens() throws Exception {
        final QrQualifiedResultActivity result = scan("HW2024001");
        // A started screen appears only after both the check and the download, so this one wait
        // covers both requests.
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertTrue(server.last("HW2024001").target.endsWith("certificate/certificateValid/HW2024001"));
        // A valid code leads to a download of the code plus ".pdf", so HW2024001 fetches
        // /cert/HW2024001.pdf.
        assertTrue(server.last("HW2024001.pdf").target.endsWith("/cert/HW2024001.pdf"));
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(QrQualifiedCertifcateActivity.class.getName(), open.getComponent().getClassName());

        // Only create is run: the viewer is checked for the file it was given, not drawn.
        QrQualifiedCertifcateActivity certificate = Robolectric.buildActivity(QrQualifiedCertifcateActivity.class,
                open).create().get();
        File shown = ((PDFView) certificate.findViewById(R.id.pdf_certifcate)).getFile();
        assertEquals(new File(open.getStringExtra("url")), shown);
        // A byte-for-byte match with the answer file shows the whole download was stored.
        assertArrayEquals(Files.readAllBytes(new File(TestSupport.answers, "HW2024001.pdf").toPath()),
                Files.readAllBytes(shown.toPath()));
    }

    @Test
    public void aFailedDownloadShowsTheNetworkError() throws Exception {
        final QrQualifiedResultActivity result = scan("HW2024002");
        waitFor(() -> result.findViewById(R.id.lyt_qr_no_network).getVisibility() == View.VISIBLE);
        // The download was tried, so the error view comes from the download failing and not from
        // the check.
        assertTrue(server.last("HW2024002.pdf") != null);
        assertEquals(View.GONE, result.findViewById(R.id.lyt_qr_loading).getVisibility());
        // No viewer is started after a failed download.
        assertEquals(null, shadowOf(result).getNextStartedActivity());
    }
}
