/*
 * Exercises the static helpers one by one against a started game. File text is written and read
 * back, and message dialogs are inspected through Robolectric shadows. The encoders are checked
 * against known inputs and exception types, and the view helpers against a fixed display. A test
 * that changes the default locale puts it back in a finally block.
 */
package com.norvolio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FileHelper;
import org.cocos2dx.lua.GameTestCase;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Locale;

/** Jobs 6 to 9: files, dialogs, encodings, locale and view helpers. */
public class UtilTest extends GameTestCase {

    @Test
    public void fileTextRoundTripsAndReplacesTheOldContent() throws Exception {
        // Writing again to the same path replaces the whole content, and the accented name reads
        // back unchanged.
        File file = new File(activity.getFilesDir(), "save.json");
        FileHelper helper = new FileHelper();
        helper.writeSDFile(file.getPath(), "{\"level\":120, \"name\":\"Amélie\"}");
        assertEquals("{\"level\":120, \"name\":\"Amélie\"}", helper.readSDFile(file.getPath()));
        helper.writeSDFile(file.getPath(), "{}");
        assertEquals("{}", helper.readSDFile(file.getPath()));
    }

    @Test
    public void messageDialogsShowInformationWithOk() {
        // The utility and the activity's static showMessage both produce the same Information
        // dialog with an OK button.
        DialogUtil.showMessage(activity, "Saved");
        assertInformation("Saved");
        AppActivity.showMessage("No network");
        assertInformation("No network");
    }

    private static void assertInformation(String message) {
        // Looks only at the most recent dialog, so it must run right after the call that showed
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Information", shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void formDecodingReadsPlusPercentAndUtf8() {
        // Decoding turns + into a space and %25 into %, and reads %C3%A9 as two UTF-8 bytes
        // forming é; a bad hex pair throws IllegalArgumentException and a cut-off escape throws
        // StringIndexOutOfBoundsException.
        assertEquals("a bé", EncodeUtil.StringToGB2312("a+b%C3%A9"));
        assertEquals("100%", EncodeUtil.StringToGB2312("100%25"));
        try {
            EncodeUtil.StringToGB2312("%zz");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            EncodeUtil.StringToGB2312("abc%4");
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void urlEncodingAndItsUnknownCharset() {
        // A space becomes +, & and = are escaped, and é becomes its two UTF-8 bytes; an unknown
        // charset surfaces as a RuntimeException caused by UnsupportedEncodingException.
        assertEquals("a+b%26c%3D%C3%A9", EncodeUtil.Android_UrlEncode("a b&c=é", "UTF-8"));
        try {
            EncodeUtil.Android_UrlEncode("a", "no-such-charset");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof UnsupportedEncodingException);
        }
    }

    @Test
    public void shaIsTheLowercaseHexOfTheDigest() {
        // The result is 40 lowercase hex digits, two per digest byte.
        assertEquals("a782270d8d50169e1ae34da6d145630addff900f", EncodeUtil.toSHA("level-12"));
    }

    @Test
    public void rsaRefusesSignaturesNotMadeByTheBuiltInKey() throws Exception {
        // A freshly generated key pair cannot match the built-in public key, so even a well-formed
        // SHA1withRSA signature from it must be refused.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair other = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(other.getPrivate());
        signer.update("{\"orderId\":\"1\"}".getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertFalse(EncodeUtil.verifyRSA("{\"orderId\":\"1\"}", signature));
        // Text that is not Base64 gives false rather than an exception.
        assertFalse(EncodeUtil.verifyRSA("{\"orderId\":\"1\"}", "not base64 at all!"));
    }

    @Test
    public void languageCountryCodeEndsWithDashWithoutCountry() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("en-US", LocaleUtil.getLanguageCountryCode());
            Locale.setDefault(new Locale("de"));
            // A locale without a country still gets the dash, giving de-.
            assertEquals("de-", LocaleUtil.getLanguageCountryCode());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenSizesAndDpConversionsFollowTheDisplay() {
        // xxhdpi is density 3, so 360 by 640 dp is 1080 by 1920 px; 100 px is 33.33 dp, reported
        // as 33, and 10 dp is 30 px.
        assertEquals(1080, ViewUtil.getScreenWidth());
        assertEquals(1920, ViewUtil.getScreenHeight());
        assertEquals(33, ViewUtil.convertPixToDp(100));
        assertEquals(30, ViewUtil.convertDpToPix(10));
    }

    @Test
    public void layoutsMoveViewsAndMeasureTheirPreferredSize() {
        View view = new View(activity);
        view.setMinimumWidth(77);
        view.setMinimumHeight(33);
        // A view that has not been laid out reports its minimum size, 77 by 33.
        assertEquals(77, ViewUtil.getWidth(view));
        assertEquals(33, ViewUtil.getHeight(view));

        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        // Plain params are replaced by RelativeLayout ones whose far margin is the offset plus the
        // size: 10+100 = 110 right, 20+50 = 70 bottom, then 5+100 and 6+50.
        ViewUtil.setLayoutX(view, 10);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(110, lp.rightMargin);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        ViewUtil.setLayoutY(view, 20);
        lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(20, lp.topMargin);
        assertEquals(70, lp.bottomMargin);
        ViewUtil.setLayout(view, 5, 6);
        lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(105, lp.rightMargin);
        assertEquals(56, lp.bottomMargin);
    }

    @Test
    public void layoutXThenYKeepsBothMargins() {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 80));
        // Setting Y after X keeps the left margin from the first call, so the result is 30 and 50
        // with far margins 30+200 and 50+80.
        ViewUtil.setLayoutX(view, 30);
        ViewUtil.setLayoutY(view, 50);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(30, lp.leftMargin);
        assertEquals(50, lp.topMargin);
        assertEquals(230, lp.rightMargin);
        assertEquals(130, lp.bottomMargin);
    }

    @Test
    public void addButtonPutsAButtonOnTheGameScreen() {
        // The button goes straight into the content view with height 100 and the given 40 as its
        // top margin.
        Button button = ViewUtil.addButton(activity, "Debug", 40);
        assertSame(activity.getContentView(), button.getParent());
        assertEquals("Debug", button.getText().toString());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(100, lp.height);
        assertEquals(40, lp.topMargin);
    }
}
