package com.dalretec.app.dalretec.views.activity;

import com.dalretec.app.dalretec.R;

import org.androidannotations.annotations.EActivity;

/**
 * The driver's wallet: its layout holds the TotalWallet and HistoryWallet fragments.
 */
@EActivity(R.layout.activity_wallet)
public class Wallet extends BaseActivity {

    /**
     * MainActivity finished itself when it opened this screen, so back starts it again.
     */
    @Override
    public void onBackPressed() {
        MainActivity_.intent(this).start();
        finish();
    }

    @Override
    protected void logout() {
        Login_.intent(this).start();
        finish();
    }
}
