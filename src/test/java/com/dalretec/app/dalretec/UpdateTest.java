/*
 * Each test logs in through BackendTest, opens Update from the drawer, waits for the driver's
 * stored prices to load, fills the three password fields and taps save. Outcomes are read from the
 * toast and from the driver record the local backend holds, where a password change needs the old
 * password to match the stored one.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dalretec.app.dalretec.views.activity.MainActivity_;
import com.dalretec.app.dalretec.views.activity.Update_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends BackendTest {

    private Update_ update;

    /** Logs in and opens Update from the drawer, with the driver's prices loaded. */
    private void openUpdate() {
        update = openFromDrawer(R.id.action_update, Update_.class);
        // Waiting on price_min keeps the tests from reading or typing into fields that the profile
        // answer has not filled yet.
        waitFor(() -> text(update.findViewById(R.id.price_min)).length() > 0);
    }

    private void save(String oldPass, String newPass, String confPass) {
        type(update.findViewById(R.id.old_pass), oldPass);
        type(update.findViewById(R.id.new_pass), newPass);
        type(update.findViewById(R.id.conf_pass), confPass);
        update.findViewById(R.id.save).performClick();
    }

    @Test
    public void thePricesLoadSaveAndBackReturnsToTheMainScreen() {
        openUpdate();
        assertEquals("10", text(update.findViewById(R.id.price_km)));
        assertEquals("15000", text(update.findViewById(R.id.price_min)));
        assertEquals("3000", text(update.findViewById(R.id.price_km_jam)));

        type(update.findViewById(R.id.price_min), "20000");
        // With no new password the backend skips the old-password check and stores only the
        // prices, so the toast reads Prices saved.
        save("", "", "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Prices saved", toastText());
        JsonObject driver = backend.driver("DR001");
        assertEquals("20000", driver.get("harga_order_minimal").getAsString());
        assertEquals("10", driver.get("km_order_max").getAsString());

        update.onBackPressed();
        assertEquals(MainActivity_.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfirmationThatDiffersShowsItsErrorAndSendsNothing() throws Exception {
        openUpdate();
        save("budi123", "newpass", "other");
        // A mismatch gives no toast or backend change to wait on, so a short fixed pause lets any
        // stray request arrive before the call log is read.
        Thread.sleep(200);

        assertEquals(update.getString(R.string.pass_not_match), ((EditText) update.findViewById(R.id.conf_pass)).getError().toString());
        assertFalse(backend.calls().contains("driver/type:data/status:update"));
    }

    @Test
    public void theRightOldPasswordChangesItForTheNextLogin() {
        openUpdate();
        save("budi123", "newpass", "newpass");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Prices and password saved", toastText());
        assertEquals("newpass", backend.driver("DR001").get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordShowsTheBackendsMessage() {
        openUpdate();
        save("wrong", "newpass", "newpass");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Your old password is wrong", toastText());
        // The rejected change leaves the stored password at budi123, the value the previous test
        // sees accepted as the old password.
        assertEquals("budi123", backend.driver("DR001").get("password").getAsString());
    }
}
