/*
 * Declares the feedback screen's binding: a submit button, content and contact inputs, image and
 * type lists, a count label, and the bindable MyFeedBackViewModel variable, for a concrete
 * subclass.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.modules.my.viewmodel.MyFeedBackViewModel;

public abstract class MyActivityFeedbackBinding extends ViewDataBinding {

    @NonNull
    public final Button submitButton;
    @NonNull
    public final EditText contentInput;
    @NonNull
    public final EditText contactInput;
    @NonNull
    public final RecyclerView imagesRecycler;
    @NonNull
    public final RecyclerView typesRecycler;
    @NonNull
    public final TextView countText;
    @Bindable
    public MyFeedBackViewModel mViewmodel;

    public MyActivityFeedbackBinding(Object _bindingComponent, View _root
        , Button submitButton, EditText contentInput, EditText contactInput, RecyclerView imagesRecycler
        , RecyclerView typesRecycler, TextView countText) {
        // The third argument reserves three slots for observables a subclass can register with
        // updateRegistration.
        super(_bindingComponent, _root, 3);
        this.submitButton = submitButton;
        this.contentInput = contentInput;
        this.contactInput = contactInput;
        this.imagesRecycler = imagesRecycler;
        this.typesRecycler = typesRecycler;
        this.countText = countText;
    }

}
