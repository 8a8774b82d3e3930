/*
 * Checks the login form and starts the login task. The username is matched against a loose email
 * pattern as it is typed and again on submit, which also needs a non-empty password. Only when
 * both pass are the values put in modelLogin and the Login task started with this screen's
 * handler. A reply whose arg1 is login opens the main screen and closes this one.
 */
package com.dalretec.app.dalretec.views.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.widget.EditText;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.models.ModelLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class Login extends AppCompatActivity implements Handler.Callback{

    private String patternEmail = "^.*@.*\\.\\w+$";

    private Pattern pattern;
    private Matcher matcher;
    private boolean checkPass = false;
    private boolean checkEmail = false;
    private Handler handler = new Handler(this);

    @ViewById
    protected EditText username, password;

    private ModelLogin modelLogin;

    @ViewById(R.id.username_layout)
    protected TextInputLayout layoutUsername;

    @ViewById(R.id.password_layout)
    protected TextInputLayout layoutPassword;

    @AfterViews
    protected void login() {
        modelLogin = new ModelLogin();
    }

    @AfterTextChange
    protected void username(Editable s){
        // Empty text is skipped, so clearing the field leaves the last error and checkEmail as
        // they were.
        if (s.toString().length() != 0)
            checkUsername(s.toString());
    }

    private void checkUsername(String s) {
        // The pattern is compiled again on every call.
        pattern = Pattern.compile(patternEmail);
        matcher = pattern.matcher(s);
        if (!matcher.matches()) {
            layoutUsername.setError(getString(R.string.username_not_match));
            checkEmail = false;
        } else {
            // The trimmed field text is stored, but s is matched untrimmed, so a trailing space
            // fails the check because \w+$ cannot match it.
            modelLogin.setUsername(username.getText().toString().trim());
            layoutUsername.setError(null);
            checkEmail = true;
        }
    }

    @Click(R.id.submit)
    protected void submit(){
        // An empty password sets an error without returning, so the username is still checked and
        // both errors can show together.
        if (password.getText().toString().length() == 0 ){
            layoutPassword.setError(getString(R.string.error_pass));
        }
        checkUsername(username.getText().toString());

        if (checkEmail && password.getText().toString().length() != 0){
            modelLogin.setPassword(password.getText().toString());
            // Fully qualified because this activity is also named Login.
            new com.dalretec.app.dalretec.controls.asynctask.Login(this, handler, modelLogin).execute();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1){
            // login succeeded
            case ConditionHandler.login:
                main();
                break;
            default:
                break;
        }
        return false;
    }

    private void main() {
        Intent main = new Intent(this, MainActivity_.class);
        startActivity(main);
        // Closing this screen keeps it out of the back stack after a successful login.
        finish();
    }
}
