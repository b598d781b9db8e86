/*
 * Binds a monitor layout to the view model passed in through setVariable. Two LiveData values from
 * that view model are observed: the current baby and the jaundice params. A change in either one,
 * or a new view model, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the object lock and recomputes only the groups they touch. It writes
 * either the baby layout visibility, name and sex icon, or the four value texts and the convert
 * icon. Low bits record what changed: 0x1 baby, 0x2 params, 0x4 view model, 0x8 full invalidate.
 * Higher bits record which branch each value took, and some of them decide which texts get
 * formatted.
 */
package com.pelnonix.yunwei.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelnonix.yunwei.modules.jaundice.data.JaundiceParams;
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceMonitorNetViewModel;
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceMonitorViewModel;
import com.pelnonix.yunwei.modules.my.data.BabyItem;

public class JaundiceActivityMonitorBindingImpl extends JaundiceActivityMonitorBinding {

    // view ids mapped to their binding indices
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id take binding indices 10 to 22. The root sits at index 0 and the nine
        // tagged views at 1 to 9. The constructor casts each index to a fixed view type, so an
        // index here must match the cast there.
        sViewsWithIds.put(2131362496, 10);
        sViewsWithIds.put(2131362516, 11);
        sViewsWithIds.put(2131362190, 12);
        sViewsWithIds.put(2131362189, 13);
        sViewsWithIds.put(2131361975, 14);
        sViewsWithIds.put(2131362605, 15);
        sViewsWithIds.put(2131361996, 16);
        sViewsWithIds.put(2131362590, 17);
        sViewsWithIds.put(2131362546, 18);
        sViewsWithIds.put(2131362525, 19);
        sViewsWithIds.put(2131361906, 20);
        sViewsWithIds.put(2131361909, 21);
        sViewsWithIds.put(2131362739, 22);
    }

    /**
     * Starts with every bit set, and the constructor's call to invalidateAll narrows it to 0x8.
     * Any nonzero value means a rebind is pending.
     */
    public long mDirtyFlags = -1L;

    public JaundiceActivityMonitorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 23 covers root index 0 through 22, the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private JaundiceActivityMonitorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 20, 21 and 22 come from sViewsWithIds and the rest from layout tags. The
        // argument order must match the base constructor's parameter order, or views land in the
        // wrong fields or fail the cast.
        super(bindingComponent, root
                , (Button) bindings[20]
                , (Button) bindings[21]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (ImageView) bindings[9]
                , (ImageView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[22]
        );
        // Clears the tags that mapBindings used to locate these views, now that they are held in
        // fields.
        this.noBabyLayout.setTag(null);
        this.babyLayout.setTag(null);
        this.convertIcon.setTag(null);
        this.babySexIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.avgValueView.setTag(null);
        this.chestValueView.setTag(null);
        this.faceValueView.setTag(null);
        this.foreheadValueView.setTag(null);
        this.babyNameView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is enough: every group mask tested
                // later (0xf, 0xd, 0xe) includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a bit set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted, and any other id returns false. Storing the view model
        // marks 0x4, which is in both the baby mask 0xd and the params mask 0xe. Both groups are
        // then recomputed and both LiveData registrations are redone against the new object.
        if (13 == variableId) {
            this.mViewModel = (JaundiceMonitorViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateLiveDataRegistration in executeBindings:
        // 0 for the current baby and 1 for the jaundice params. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentBaby((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelJaundiceParams((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentBaby(MutableLiveData viewModelCurrentBaby, int fieldId) {
        // Field id 0 is the whole-object change that a LiveData observer reports. Other ids return
        // false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelJaundiceParams(MutableLiveData viewModelJaundiceParams, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock. A change that arrives while views are being
            // written then sets a fresh bit and triggers another pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JaundiceMonitorNetViewModel viewModel = this.mViewModel;
        String babyName;
        Drawable sexIcon;
        Float chestVal;
        Float foreheadVal;
        Float faceVal;
        Float avgVal;
        boolean chestMissing;
        boolean foreheadMissing;
        boolean faceMissing;
        boolean avgMissing;
        Drawable convertDrawable;
        int noBabyVisibility;
        int babyVisibility;

        // 0xf is the union of all change bits. When none is set, every value keeps a placeholder
        // and no setter below runs.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means baby changed, view model set or full invalidate. Example: after only the
            // params change, the flags are 0x2, and 0x2 & 0xd is 0, so the baby views are left
            // alone.
            long babyDirty = dirtyFlags & 0xdL;
            if (babyDirty != 0) {
                LiveData currentBaby;
                if (viewModel != null) {
                    currentBaby = viewModel.getCurrentBaby();
                } else {
                    currentBaby = null;
                }
                // Registers on every baby pass, so the observer follows whichever LiveData the
                // current view model returns. A null view model passes null and observes nothing.
                updateLiveDataRegistration(0, currentBaby);
                BabyItem baby;
                if (currentBaby != null) {
                    baby = (BabyItem) currentBaby.getValue();
                } else {
                    baby = null;
                }
                // A missing view model, a null LiveData and a null value all count as no baby.
                boolean noBaby = baby == null;
                if (babyDirty != 0) {
                    if (noBaby) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x4000L;
                    }
                }
                Integer babySex;
                if (baby != null) {
                    babySex = baby.getBabySex();
                    babyName = baby.getBabyName();
                } else {
                    babyName = null;
                    babySex = null;
                }
                // Exactly one of the two layouts shows. With no baby, the baby layout is GONE and
                // the no-baby layout is VISIBLE; with a baby, it is the reverse.
                babyVisibility = noBaby ? View.GONE : View.VISIBLE;
                noBabyVisibility = noBaby ? View.VISIBLE : View.GONE;
                // safeUnbox turns a null sex into 0, so only a sex value of exactly 1 picks the
                // first icon. Values 0 and 2, a null sex, and no baby at all all pick the second
                // icon.
                boolean isMale = ViewDataBinding.safeUnbox(babySex) == 1;
                if ((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= isMale ? 0x800L : 0x400L;
                }
                Context context;
                int iconId;
                if (isMale) {
                    context = getRoot().getContext();
                    iconId = 2131689599;
                } else {
                    context = getRoot().getContext();
                    iconId = 2131689601;
                }
                // getDrawable resolves against the root view's context, so the icon follows that
                // context's theme.
                sexIcon = ContextCompat.getDrawable(context, iconId);
            } else {
                // Placeholders for a clean baby group. They are never applied, because the baby
                // setters below test the same 0xd bits, and the later ORs only add bits outside
                // that mask.
                babyName = null;
                sexIcon = null;
                noBabyVisibility = 0;
                babyVisibility = 0;
            }
            // 0xe means params changed, view model set or full invalidate.
            long paramsDirty = dirtyFlags & 0xeL;
            if (paramsDirty != 0) {
                LiveData jaundiceParams;
                if (viewModel != null) {
                    jaundiceParams = viewModel.getJaundiceParams();
                } else {
                    jaundiceParams = null;
                }
                // Slot 1 routes later params changes through onFieldChange case 1, which sets bit
                // 0x2.
                updateLiveDataRegistration(1, jaundiceParams);
                JaundiceParams params;
                if (jaundiceParams != null) {
                    params = (JaundiceParams) jaundiceParams.getValue();
                } else {
                    params = null;
                }
                Integer convertVal;
                if (params != null) {
                    chestVal = params.getChestVal();
                    foreheadVal = params.getForeheadVal();
                    faceVal = params.getFaceVal();
                    avgVal = params.getAvgVal();
                    convertVal = params.getConvertVal();
                } else {
                    convertVal = null;
                    chestVal = null;
                    foreheadVal = null;
                    faceVal = null;
                    avgVal = null;
                }
                // Each of the four readings is handled on its own. A null one gets the missing
                // text, while the others still show formatted values.
                chestMissing = chestVal == null;
                foreheadMissing = foreheadVal == null;
                faceMissing = faceVal == null;
                avgMissing = avgVal == null;
                boolean noConvert = convertVal == null;
                if (paramsDirty != 0) {
                    // A present value sets the bit the text step checks before formatting: 0x1000
                    // chest, 0x40 forehead, 0x100 face, 0x40000 average. The paired bit marks the
                    // missing branch.
                    if (chestMissing) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (foreheadMissing) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (faceMissing) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (avgMissing) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    dirtyFlags |= noConvert ? 0x20000L : 0x10000L;
                }
                Context context;
                int iconId;
                // The convert icon depends only on whether the convert value is null, not on its
                // number.
                if (noConvert) {
                    context = getRoot().getContext();
                    iconId = 2131689577;
                } else {
                    context = getRoot().getContext();
                    iconId = 2131689578;
                }
                convertDrawable = ContextCompat.getDrawable(context, iconId);
            } else {
                // Placeholders for a clean params group. The text and setter steps below test 0xe
                // again and discard or skip them.
                convertDrawable = null;
                chestVal = null;
                foreheadVal = null;
                faceVal = null;
                avgVal = null;
                chestMissing = false;
                foreheadMissing = false;
                faceMissing = false;
                avgMissing = false;
            }
        } else {
            convertDrawable = null;
            babyName = null;
            sexIcon = null;
            chestVal = null;
            foreheadVal = null;
            faceVal = null;
            avgVal = null;
            noBabyVisibility = 0;
            chestMissing = false;
            foreheadMissing = false;
            faceMissing = false;
            avgMissing = false;
            babyVisibility = 0;
        }
        // Each value is formatted with the same format string only when its present bit was set
        // above, so a null Float never reaches getString. Example: a chest value of 12.5 sets
        // 0x1000 and is formatted here. A null chest sets 0x2000 instead, and the chest text stays
        // null until the step below.
        String chestText = (dirtyFlags & 0x1000L) != 0 ? chestValueView.getResources().getString(2131886161, chestVal) : null;
        String faceText = (dirtyFlags & 0x100L) != 0 ? faceValueView.getResources().getString(2131886161, faceVal) : null;
        String foreheadValueText = (dirtyFlags & 0x40L) != 0 ? foreheadValueView.getResources().getString(2131886161, foreheadVal) : null;
        String avgText = (dirtyFlags & 0x40000L) != 0 ? avgValueView.getResources().getString(2131886161, avgVal) : null;
        // Recomputed from the widened flags. The branch bits added above lie outside 0xe, so the
        // result equals the earlier mask.
        long paramsDirty = dirtyFlags & 0xeL;
        String foreheadText;
        if (paramsDirty != 0) {
            // A missing value replaces its text with the fixed missing string, while present
            // values keep their formatted text.
            foreheadText = foreheadMissing ? foreheadValueView.getResources().getString(2131886160) : foreheadValueText;
            if (faceMissing) {
                faceText = faceValueView.getResources().getString(2131886160);
            }
            if (chestMissing) {
                chestText = chestValueView.getResources().getString(2131886160);
            }
            if (avgMissing) {
                avgText = avgValueView.getResources().getString(2131886160);
            }
        } else {
            // These nulls are never written, because the params setters below share this check.
            avgText = null;
            chestText = null;
            faceText = null;
            foreheadText = null;
        }
        // Baby views are written only when the baby group was dirty, using the values computed in
        // that branch.
        if ((dirtyFlags & 0xdL) != 0) {
            this.noBabyLayout.setVisibility(noBabyVisibility);
            this.babyLayout.setVisibility(babyVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.babySexIcon, sexIcon);
            TextViewBindingAdapter.setText(this.babyNameView, babyName);
        }
        // The params views and the convert icon are written together whenever params, view model
        // or full-invalidate bits were set.
        if (paramsDirty != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.convertIcon, convertDrawable);
            TextViewBindingAdapter.setText(this.avgValueView, avgText);
            TextViewBindingAdapter.setText(this.chestValueView, chestText);
            TextViewBindingAdapter.setText(this.faceValueView, faceText);
            TextViewBindingAdapter.setText(this.foreheadValueView, foreheadText);
        }
    }
}
