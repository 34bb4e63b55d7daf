/*
 * Shows the contacts read when the phone view was built as a single-choice list, or a long toast
 * when there are none.
 */
package cn.telvebex.gamebilling.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.telvebex.sdk.util.CommonUtil;
import cn.telvebex.sdk.util.ResourceUtil;

import java.util.List;

class ContactsClickListener implements View.OnClickListener {

    /**
     * Package-visible so ContactPickListener can reach the dialog's phone input.
     */
    final BillingDialog dialog;
    private final List contacts;

    ContactsClickListener(BillingDialog dialog, List contacts) {
        this.contacts = contacts;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (contacts != null && contacts.size() > 0) {
            // Item 0 starts selected, and the same list goes to ContactPickListener, so a tapped
            // position maps straight back to its entry.
            String[] contactArray = CommonUtil.toArray(contacts);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.mContext);
            builder.setTitle(ResourceUtil.getStringId("gc_billing_net_contacts"))
                    .setSingleChoiceItems(contactArray, 0, new ContactPickListener(this, contacts))
                    .create().show();
        } else {
            String errorTip = ResourceUtil.getString("gc_billing_net_contacts_error");
            CommonUtil.showToast(dialog.mContext, errorTip, Toast.LENGTH_LONG);
        }
    }
}
