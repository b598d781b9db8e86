/*
 * Reformats the contact phone field while the user types or deletes one character at a time,
 * rewriting both text and cursor inside onTextChanged. Multi-character edits such as pastes match
 * neither branch and stay as entered.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.text.Editable
import android.text.TextWatcher
import com.pelnonix.yunwei.databinding.MyActivityCompleteFileBinding
import format.formatPhone

class PhoneNumberWatcher(val binding: MyActivityCompleteFileBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val length = s?.length
        //增加
        if (count == 1) {
            //在非末尾增加
            if (start != s.toString().length - 1) {
                val format = s.formatPhone()
                binding.etContactPhone.setText(format)
                // A character typed at index 3 or 8 moves the cursor two places (to 5 or 10); one
                // typed elsewhere moves it one place, e.g. index 5 gives 6.
                val newPosition = when (start) {
                    3, 8 -> start + 1
                    else -> start
                }
                binding.etContactPhone.setSelection(newPosition + 1)
            }
            //在末尾增加
            else {
                when (length) {
                    4, 9 -> {
                        val buffer = StringBuffer(s)
                        val bufferString = buffer.insert(buffer.length - 1, "\u2000").toString()
                        binding.etContactPhone.setText(bufferString)
                        binding.etContactPhone.setSelection(binding.etContactPhone.text.toString().length)
                    }
                }
            }
        }
        //删除
        else if (before == 1) {
            //在非末尾删除
            if (start != s.toString().length) {
                // Deleting at index 4 or 9 puts the cursor back at 3 or 8; elsewhere it stays at
                // start.
                val newPosition = when (start) {
                    4, 9 -> start - 1
                    else -> start
                }
                val format = s.formatPhone()
                binding.etContactPhone.setText(format)
                binding.etContactPhone.setSelection(newPosition)
            }
            //在末尾删除
            else {
                // At the end the text is only trimmed of leading and trailing whitespace.
                val charSequence = s.toString().trim()
                binding.etContactPhone.setText(charSequence)
                binding.etContactPhone.setSelection(binding.etContactPhone.text.toString().length)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
