/*
 * Lets the user set or change a PIN that is kept in the default shared preferences under
 * "hideAppPin". The "isSetPin" extra picks the mode: set mode asks for the new PIN twice, while
 * update mode also shows an old-PIN field whose text must equal the stored value. The done button
 * tests every condition in one expression. On any failure, checkPinValidation reports the first
 * problem found; otherwise setOrUpdatePin saves the PIN and closes the screen.
 */
package com.calroro.galaxylauncher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.launcher.oppo.phone.theme.R;

public class HideAppSetPin extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private EditText et_enter_pin, et_confirm_pin;
    private EditText et_enter_old_pin;
    private boolean isSetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_set_pin_layout);
        // Missing extra means set mode.
        isSetPin = getIntent().getBooleanExtra("isSetPin", true);
        et_enter_pin = findViewById(R.id.et_enter_pin);
        et_confirm_pin = findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = findViewById(R.id.et_enter_old_pin);

        // The old-PIN field is shown only in update mode; in set mode its visibility stays as the
        // layout defines it.
        if (!isSetPin) {
            et_enter_old_pin.setVisibility(View.VISIBLE);
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSetPin) {
                    // Set mode passes only when both fields are non-empty and equal; for example,
                    // "1234" and "1243" fail and go to checkPinValidation.
                    if (et_enter_pin.getText().toString().isEmpty() || et_confirm_pin.getText().toString().isEmpty() || !et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        checkPinValidation();

                    } else {
                        setOrUpdatePin();
                    }
                } else {
                    // Update mode adds two conditions: the old-PIN field must be non-empty and
                    // must equal the stored PIN.
                    if (et_enter_old_pin.getText().toString().isEmpty() || et_enter_pin.getText().toString().isEmpty() || et_confirm_pin.getText().toString().isEmpty() || !et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", "")) || !et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        checkPinValidation();

                    } else {
                        setOrUpdatePin();
                    }
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(libz.proy.v7.appcompat.R.attr.homeLayout, libz.proy.v7.appcompat.R.attr.progressBarStyle);
            }
        });
    }

    /**
     * Stores the new PIN text, shows a mode-specific toast and finishes. apply() updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private void setOrUpdatePin() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hideAppPin", et_enter_pin.getText().toString());
        editor.apply();
        if (isSetPin) {
            Toast.makeText(this, "Hide app pin setup successful", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Hide app pin updated successfully", Toast.LENGTH_SHORT).show();
        }

        finish();
        overridePendingTransition(libz.proy.v7.appcompat.R.attr.homeLayout, libz.proy.v7.appcompat.R.attr.progressBarStyle);
    }

    /**
     * Runs only after the done check has failed. It checks the fields from top to bottom and stops
     * at the first empty one, marking it "Empty"; each field that passes has its error cleared.
     */
    private void checkPinValidation() {
        // The old pin is only asked for when updating an existing pin
        if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.input_layout_old_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.input_layout_old_pin)).setErrorEnabled(false);
        }
        if (et_enter_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.input_layout_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.input_layout_pin)).setErrorEnabled(false);
        }
        if (et_confirm_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.input_layout_confirm_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.input_layout_confirm_pin)).setErrorEnabled(false);
        }
        // Every required field is filled by this point, so the failure must be a mismatch or, in
        // update mode, a wrong old PIN. The old PIN is checked first, so a wrong old PIN together
        // with mismatched new PINs shows only "Incorrect old Pin".
        if (isSetPin) {
            Toast.makeText(this, "Pin doesn't match", Toast.LENGTH_SHORT).show();
        } else {
            if (!et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", ""))) {
                Toast.makeText(this, "Incorrect old Pin", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "New Pin doesn't match", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same transition pair as the back icon and a successful save.
        overridePendingTransition(libz.proy.v7.appcompat.R.attr.homeLayout, libz.proy.v7.appcompat.R.attr.progressBarStyle);
    }
}
