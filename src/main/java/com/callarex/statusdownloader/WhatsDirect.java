/*
 * Opens a chat for a typed or picked phone number by firing an ACTION_VIEW intent for a send URL,
 * with the number behind the fixed +91 prefix and the message URL-encoded. Typing into inputField
 * until it holds ten characters sends at once; the button sends any non-empty entry. The contact
 * picker needs READ_CONTACTS from API 23, is granted through onRequestPermissionsResult, and
 * returns in onActivityResult. StatusStore.contactPicked is shared state: it keeps the first
 * picked number in the field and stops onResume from clearing it. Touching either field recolours
 * the two marker views and the code label; back and up return to MainActivity.
 */
package com.callarex.statusdownloader;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.media.status.StatusStore;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

public class WhatsDirect extends AppCompatActivity {
    public ImageView contactButton;
    public Button sendButton;
    /**
     * Custom EditText that reports keys before the keyboard handles them, used here to catch back.
     */
    public WhatsText inputField;
    public TextView codeText;
    public EditText messageField;
    /**
     * Set to the primary colour while the number field is touched and to black when the message
     * field is; secondaryView takes the opposite colours.
     */
    public View colorView;
    public View secondaryView;

    /**
     * Request code 1 is the contact pick, started either from the button or after the permission
     * grant. The picked row gives the contact's id, name and HAS_PHONE_NUMBER flag, and each phone
     * row for that id is normalised below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

            // Only the first row of the picked-contact cursor is read; an empty cursor goes
            // straight to close.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                Log.e("Names", name);
                // HAS_PHONE_NUMBER comes back as text such as "1" or "0", hence the parse.
                int phoneCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                //This is to read multiple phone numbers associated with the same contact
                if (phoneCount > 0) {
                    // The contact id is put straight into the selection, so the query returns
                    // every phone row of that one contact.
                    Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            "contact_id = " + id, null, null);
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.e("Number", phoneNumber);
                        // Only digits stay. For example, "+12 34567 89012" becomes "123456789012",
                        // and the step below leaves "3456789012".
                        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");

                        // Drop a country code or trunk prefix, keeping the last ten digits
                        if (phoneNumber.length() > 10)
                            phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);

                        // contactPicked is cleared before the picker starts, so the first number
                        // fills the field and raises the flag. Later numbers of the same contact
                        // only show in toasts. A ten-digit number set here also fires the
                        // auto-send in afterTextChanged.
                        if (!StatusStore.contactPicked) {
                            inputField.setText(phoneNumber);
                            StatusStore.contactPicked = true;
                        }
                        Toast.makeText(this, "" + phoneNumber, Toast.LENGTH_SHORT).show();

                    }
                    phoneCursor.close();
                }

            }
            cursor.close();
        }

    }

    /**
     * Starts MainActivity and finishes instead of popping back to whatever screen was before.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(WhatsDirect.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsdirect);
        Toolbar mToolbar = findViewById(R.id.toolbar_one);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Whats App Direct");

        this.sendButton = findViewById(R.id.bt);
        this.inputField = findViewById(R.id.edit_text);
        this.messageField = findViewById(R.id.edit_mex);
        this.codeText = findViewById(R.id.text_code);
        this.contactButton = findViewById(R.id.getting_contact);
        inputField.setKeyImeChangeListener(new WhatsText.OnKeyImeChangeListener() {
            // Back pressed while the keyboard is open returns to the main screen
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    Intent intent = new Intent(WhatsDirect.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        colorView = findViewById(R.id.view_color);
        secondaryView = findViewById(R.id.view_2);
        contactButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // From API 23 the picker starts only after a grant, in onRequestPermissionsResult
                // with request code 142. Before that version the permission is granted at install,
                // so the picker starts directly. Both paths clear contactPicked first so the pick
                // can fill the field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 142);
                } else {
                    StatusStore.contactPicked = false;
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);

                }
            }
        });
        // Touching the number field marks it active and clears contactPicked. Returning false lets
        // the EditText handle the touch as usual.
        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StatusStore.contactPicked = false;
                codeText.setTextColor(getResources().getColor(R.color.colorPrimary));

                colorView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                secondaryView.setBackgroundColor(getResources().getColor(R.color.black));

                return false;
            }
        });
        // Asks for the soft keyboard on each focus change; SHOW_IMPLICIT marks the request as not
        // made explicitly by the user.
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        messageField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                secondaryView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                codeText.setTextColor(getResources().getColor(R.color.black));
                colorView.setBackgroundColor(getResources().getColor(R.color.black));
                return false;
            }
        });
        // Auto-send: once the field holds exactly 10 characters, the chat intent fires with the
        // current message.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts every character, not only digits. A field growing from 9 to 10
                // characters sends, while a pasted 11-character value skips this.
                if (s.length() == 10) {
                    PackageManager packageManager = getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    try {


                        // Example: number 9876543210 with message "hi there" gives
                        // phone=+919876543210&text=hi+there, since URLEncoder turns spaces into
                        // plus signs.
                        String url = "https://api.whatsapp.com/send?phone=+91" + inputField.getText().toString() + "&text=" + URLEncoder.encode(messageField.getText().toString(), "UTF-8");
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        // Clearing the field re-enters afterTextChanged with length 0, which does
                        // nothing, so there is no loop.
                        inputField.setText("");
                        // When nothing in the set package handles the URL, no activity starts and
                        // no message is shown.
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Builds the same intent as the auto-send for a number of any length; only an empty field
        // is refused.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager packageManager = getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                if (inputField.getText().toString().isEmpty()) {
                    Toast.makeText(WhatsDirect.this, "Enter Mobile Number To Start Charting...", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {

                    String url = "https://api.whatsapp.com/send?phone=+91" + inputField.getText().toString() + "&text=" + URLEncoder.encode(messageField.getText().toString(), "UTF-8");
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    inputField.setText("");
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(WhatsDirect.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 142:
                // A denial, or an empty result as when the request is interrupted, shows a toast
                // and closes this screen.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Please give Permission", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Same reset as the pre-API-23 button path, so the returned number can fill the
                // field.
                StatusStore.contactPicked = false;

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }

    /**
     * Clears the field, unless a contact was just picked into it, then does the same after 200 ms
     * and sends a synthetic tap at (0,0). The tap runs the touch listener, which resets the
     * colours and contactPicked.
     */
    public void onResume() {
        if (!StatusStore.contactPicked)
            inputField.setText("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!StatusStore.contactPicked)
                    inputField.setText("");
                inputField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                inputField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0f, 0f, 0));
            }
        }, 200);
        super.onResume();
    }

}
