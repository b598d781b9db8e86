/*
 * After every edit, writes the live character count against 100 into the TextView held by the Ref;
 * it only counts and does not cut the text.
 */
package app.dialog.click

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlin.jvm.internal.Ref

class Max100TextWatcher(val counterView: Ref.ObjectRef<TextView>) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        if (charSequence == null || charSequence.length == 0) {
            counterView.element.text = "0/100"
            return
        }
        // Counts UTF-16 chars, so an emoji adds 2; typing "hello" shows 5/100.
        counterView.element.text = "${charSequence.toString().length}/100"
    }

    override fun afterTextChanged(editable: Editable?) {}

}
