/*
 * Each test logs in, opens Wallet from the drawer and waits for the grand total, then checks the
 * totals, a transfer request, the return to Login_ once the backend no longer knows the session
 * token, and how history rows show each entry's status.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretec.app.dalretec.views.activity.Login_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;
import com.dalretec.app.dalretec.views.activity.Wallet_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import backend.DriverBackend;

public class WalletTest extends BackendTest {

    private Wallet_ wallet;

    /** Logs in and opens Wallet from the drawer, with its total loaded. */
    private void openWallet() {
        wallet = openFromDrawer(R.id.action_wallet, Wallet_.class);
        waitFor(() -> text(wallet.findViewById(R.id.grand)).length() > 0);
    }

    @Test
    public void theTotalShowsAndItsButtonRequestsATransfer() {
        openWallet();
        // The backend sums kredit entries apart from all others and requests grand less kredit on
        // transfer, so 75000 and 10000 give the 65000 checked below.
        assertEquals("75000", text(wallet.findViewById(R.id.grand)));
        assertEquals("10000", text(wallet.findViewById(R.id.credit)));
        assertEquals("65000", text(wallet.findViewById(R.id.bonus)));

        wallet.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Transfer of 65000 requested", toastText());
        assertEquals("65000", backend.transfers().get(0).get("amount").getAsString());

        wallet.onBackPressed();
        assertEquals(MainActivity_.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTransferAnswered401LogsOutToLogin() throws Exception {
        openWallet();
        // Reloading the data file drops every issued token, so the transfer call that follows is
        // answered 401.
        backend.load(DriverBackend.DATA);
        wallet.findViewById(R.id.submit).performClick();
        waitFor(wallet::isFinishing);

        assertEquals(Login_.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHistoryListsKreditInRedAndTheOthersInGreen() {
        openWallet();
        // The history fragment's root view is the ListView; its adapter may only be set after the
        // history answer arrives, hence the wait.
        final ListView list = (ListView) wallet.getSupportFragmentManager().findFragmentById(R.id.history_wallet).getView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        View debit = list.getAdapter().getView(0, null, list);
        // The expected date uses the same pattern in the default time zone, so the check does not
        // depend on where the test runs.
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy | HH:mm").format(1764568800000L), text(debit.findViewById(R.id.date)));
        assertEquals("45000", text(debit.findViewById(R.id.amount)));
        assertRow(debit, "debit", R.color.green, R.mipmap.debit);
        assertRow(list.getAdapter().getView(2, null, list), "kredit", R.color.red, R.mipmap.kredit);
    }

    /**
     * Checks a row's status text, its text colour against the colour resource and that its status
     * image came from the given mipmap resource.
     */
    private void assertRow(View row, String status, int color, int image) {
        TextView statusView = (TextView) row.findViewById(R.id.status);
        assertEquals(status, text(statusView));
        assertEquals(wallet.getResources().getColor(color), statusView.getCurrentTextColor());
        assertEquals(image, shadowOf(((ImageView) row.findViewById(R.id.status_image)).getDrawable()).getCreatedFromResId());
    }
}
