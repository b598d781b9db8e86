/*
 * Keeps one view's enabled state in step with a set of text views. The Builder gathers the views
 * and the main view. build registers the manager as a TextWatcher on each view and sets the first
 * state. Every later text change then recomputes that state over all the views.
 */
package com.pelnonix.yunwei.manager

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/**
 * Enables a main view (e.g. the submit button) only while every added input holds text:
 * InputTextManager.with(activity).addView(phone).addView(code).setMain(button).build().
 */
class InputTextManager private constructor(
    private val main: View,
    private val views: List<TextView>
) : TextWatcher {

    companion object {

        /**
         * The activity goes unused, and each call returns a new Builder.
         */
        fun with(activity: Activity): Builder = Builder()
    }

    class Builder internal constructor() {

        private val views = ArrayList<TextView>()
        private var main: View? = null

        /** A null view (not in the layout) is left out. */
        fun addView(view: TextView?): Builder {
            if (view != null) views.add(view)
            return this
        }

        fun setMain(view: View): Builder {
            main = view
            return this
        }

        /**
         * Throws without setMain.
         */
        fun build(): InputTextManager {
            val manager = InputTextManager(
                main ?: throw IllegalStateException("InputTextManager needs setMain(view)"),
                views
            )
            views.forEach { it.addTextChangedListener(manager) }
            // Sets the state at once, so text that the views already hold counts before the first
            // edit.
            manager.notifyChanged()
            return manager
        }
    }

    private fun notifyChanged() {
        // With no views added, all() is true and main stays enabled. With phone "138" and code "",
        // main is disabled.
        main.isEnabled = views.all { it.text.isNotEmpty() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs after every edit of any watched view.
     */
    override fun afterTextChanged(s: Editable?) {
        notifyChanged()
    }
}
