/*
 * Callback that receives the dialog fragment that was dismissed; TestDescriptionDialog calls it
 * from onDismiss.
 */
package com.fendevex.shindan.proCare.presentation.dialogs;

import android.support.v4.app.DialogFragment;

public interface DialogDismissListener {
    void onDismissed(DialogFragment dialog);
}
