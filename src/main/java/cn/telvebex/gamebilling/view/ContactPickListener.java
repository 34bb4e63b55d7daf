/*
 * Puts the contact chosen in the picker list into the dialog's phone input and closes the list.
 */
package cn.telvebex.gamebilling.view;

import android.content.DialogInterface;

import java.util.List;

class ContactPickListener implements DialogInterface.OnClickListener {

    private final ContactsClickListener owner;
    private final List contactNames;

    ContactPickListener(ContactsClickListener owner, List contactNames) {
        this.owner = owner;
        this.contactNames = contactNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String entry = (String) contactNames.get(which);
        // Keeps the text after the first "-", so "Name-12345" gives "12345"; an entry without "-"
        // is used whole, because indexOf returns -1.
        String phoneNumber = entry.substring(entry.indexOf("-") + 1, entry.length());
        owner.dialog.phoneEditText.setText(phoneNumber);
        dialog.dismiss();
    }
}
