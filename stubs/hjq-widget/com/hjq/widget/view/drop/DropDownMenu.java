// Stand-in for DropDownMenu of the AndroidProject template's widget library (com.hjq.widget.view.drop), which
// no registry serves: a strip of tabs over a content view; tapping a tab drops its popup view down over the
// content (behind it a dimmed mask that closes the menu when tapped), tapping it again closes it. The open tab
// takes the selected colour and icon; setTabText renames the open tab.
package com.hjq.widget.view.drop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int UNSELECTED_COLOR = 0xFF333333;

    private final LinearLayout tabStrip;
    private final FrameLayout containerView;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popups = new ArrayList<>();
    private View maskView;
    private FrameLayout popupContainer;

    private int selectedColor = 0xFFFF83A8;
    private Drawable selectedIcon;
    private int openTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(HORIZONTAL);
        tabStrip.setBackgroundColor(Color.WHITE);
        tabStrip.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(44 * density)));

        View line = new View(context);
        line.setBackgroundColor(0xFFECECEC);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, Math.round(0.5f * density))));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The icon shown after the text of the open tab (the others show it greyed). */
    public void setMenuSelectedIcon(@DrawableRes int id) {
        selectedIcon = ContextCompat.getDrawable(getContext(), id);
        refreshTabs();
    }

    /** The text colour of the open tab. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        refreshTabs();
    }

    /**
     * Builds the menu: one tab per text, each opening the popup view at the same index, over the content view.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts and popupViews must have the same size");
        }
        tabStrip.removeAllViews();
        containerView.removeAllViews();
        tabs.clear();
        popups.clear();
        openTab = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }

        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(GONE);
        for (View popup : popupViews) {
            ViewGroup parent = (ViewGroup) popup.getParent();
            if (parent != null) {
                parent.removeView(popup);
            }
            popup.setVisibility(GONE);
            popups.add(popup);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshTabs();
    }

    private void addTab(String text, int index) {
        float density = getResources().getDisplayMetrics().density;
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablePadding(Math.round(4 * density));
        tab.setPadding(Math.round(5 * density), 0, Math.round(5 * density), 0);
        tab.setOnClickListener(v -> {
            if (openTab == index) {
                closeMenu();
            } else {
                openMenu(index);
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        tabStrip.addView(tab, params);
        tabs.add(tab);
    }

    private void openMenu(int index) {
        if (popupContainer == null) {
            return;
        }
        openTab = index;
        for (int i = 0; i < popups.size(); i++) {
            popups.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupContainer.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        refreshTabs();
    }

    /** Closes the open popup (nothing when none is open). */
    public void closeMenu() {
        if (openTab == -1) {
            return;
        }
        openTab = -1;
        for (View popup : popups) {
            popup.setVisibility(GONE);
        }
        if (popupContainer != null) {
            popupContainer.setVisibility(GONE);
        }
        if (maskView != null) {
            maskView.setVisibility(GONE);
        }
        refreshTabs();
    }

    /** Whether a popup is open. */
    public boolean isShowing() {
        return openTab != -1;
    }

    /** Renames the open tab (nothing when none is open). */
    public void setTabText(String text) {
        if (openTab >= 0 && openTab < tabs.size()) {
            tabs.get(openTab).setText(text);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean open = i == openTab;
            tab.setTextColor(open ? selectedColor : UNSELECTED_COLOR);
            Drawable icon = null;
            if (selectedIcon != null) {
                icon = selectedIcon.getConstantState() != null
                        ? selectedIcon.getConstantState().newDrawable(getResources()).mutate()
                        : selectedIcon;
                if (!open) {
                    icon.setColorFilter(new PorterDuffColorFilter(0xFFBBBBBB, PorterDuff.Mode.SRC_IN));
                }
            }
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        }
    }
}
