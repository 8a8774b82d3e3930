/*
 * Screen where the driver edits three price values and can optionally change the password. When
 * set up, it starts a fetch of the current driver data. A data message then replaces model with
 * the fetched copy and fills the price fields. Save copies the trimmed prices into model, adds the
 * password pair only when the new and confirm fields match, and sends model through ServiceUpdate.
 * Back and the toolbar home button both return to a fresh MainActivity.
 */
package com.dalretec.app.dalretec.views.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.asynctask.GetDataDriver;
import com.dalretec.app.dalretec.controls.asynctask.ServiceUpdate;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.ReadFont;
import com.dalretec.app.dalretec.controls.utils.StatusBundle;
import com.dalretec.app.dalretec.models.ModelUpdate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update)
public class Update extends BaseActivity {
    @ViewById(R.id.old_pass) protected EditText oldPass;
    @ViewById(R.id.new_pass) protected EditText newPass;
    @ViewById(R.id.conf_pass) protected EditText confPass;
    @ViewById(R.id.price_km) protected EditText km;
    @ViewById(R.id.price_min) protected EditText min;
    @ViewById(R.id.price_km_jam) protected EditText kmJam;
    @ViewById protected Button save;
    @ViewById protected Toolbar toolbar;
    private ReadFont readFont;
    private ModelUpdate model;
    @AfterViews protected void setting(){
        // The current driver data arrives later as arg1 data and fills the price fields.
        new GetDataDriver(Update.this,handler,null).execute();
        readFont = new ReadFont(this);
        model = new ModelUpdate();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both calls show the toolbar's up arrow, which onOptionsItemSelected handles as home.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        setFont();
    }
    private void setFont(){
        save.setTypeface(readFont.fontAwesome());
    }
    @Click protected void save() {
        String newpassString = newPass.getText().toString();
        String oldPassString = oldPass.getText().toString();
        String confpassString = confPass.getText().toString();
        model.setKmJam(kmJam.getText().toString().trim());
        model.setKmOrder(km.getText().toString().trim());
        model.setMinimum(min.getText().toString().trim());

        // With both new and confirm empty, only the prices are sent, and the old password is never
        // read into model. If either one is filled, they must be equal: new "abc" with an empty
        // confirm, or an empty new with confirm "x", shows the mismatch error and nothing is sent.
        if (newpassString.length() <= 0 && confpassString.length() <= 0) {
            submit();
        } else {
            if (newpassString.equals(confpassString)) {
                model.setPasswordNew(newpassString);
                model.setPassword(oldPassString);
                submit();
            } else {
                confPass.setError(getString(R.string.pass_not_match));
            }
        }
    }
    private void submit() {
        new ServiceUpdate(this,handler,model).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home : {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity is started because the previous one finished itself when it opened
        // this screen.
        MainActivity_.intent(this).start();
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1){
            case ConditionHandler.data : {
                // After this, model is the fetched object, so a later save edits and sends it
                // rather than the empty model created in setting.
                model = (ModelUpdate) msg.getData().getSerializable(StatusBundle.data);
                setData(model);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    private void setData(ModelUpdate model) {
        km.setText(model.getKmOrder());
        min.setText(model.getMinimum());
        kmJam.setText(model.getKmJam());
    }
}
