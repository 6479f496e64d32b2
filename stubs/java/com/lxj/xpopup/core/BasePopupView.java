// Stand-in for XPopup (BasePopupView), written from the app's calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A popup laid over the whole activity window: show() adds it to the decor view, inflates the
 * subclass's layout (getImplLayoutId) into a content frame placed by getContentGravity(), and
 * dismiss() removes it. A tap outside the content or the back key dismisses it when the
 * PopupInfo allows. Lifecycle hooks: onCreate once, onShow on each show, onDismiss on each dismiss.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    protected FrameLayout contentFrame;
    private boolean created = false;
    private boolean showing = false;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Gravity of the content inside the window: Center or Bottom popups override it. */
    protected int getContentGravity() {
        return android.view.Gravity.CENTER;
    }

    protected int getContentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Builds the content once; by default it inflates getImplLayoutId(). */
    protected void addContent(FrameLayout frame) {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, frame, true);
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void applySize(boolean isShowNavBar) {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        Activity activity = findActivity(getContext());
        if (activity == null) throw new IllegalStateException("XPopup needs an Activity context to show");
        if (!created) {
            created = true;
            contentFrame = new FrameLayout(getContext());
            contentFrame.setClickable(true);
            addView(contentFrame, new LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, getContentGravity()));
            addContent(contentFrame);
            setOnClickListener(v -> {
                if (popupInfo.dismissOnTouchOutside) dismiss();
            });
            setFocusableInTouchMode(true);
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss();
                return true;
            });
            onCreate();
        }
        // The popup appears and, in doAfterDismiss, disappears at once, whereas XPopup animates
        // both and calls onDismiss only after the dismiss animation ends.
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applySize(false);
        showing = true;
        requestFocus();
        if (popupInfo.autoOpenSoftInput) openSoftInput();
        // as the library does, onShow comes once the popup is on screen, after the caller's show() returns
        post(() -> {
            if (showing) onShow();
        });
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        doAfterDismiss();
    }

    /** Takes the popup off the window, then calls onDismiss. */
    protected void doAfterDismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    private void openSoftInput() {
        EditText editText = firstEditText(contentFrame);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
