package com.calmeria.employee.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;

/**
 * Base of the app's screens: starting other screens, toasts, hiding the soft keyboard on touch,
 * joining AppContext's list of activities that can be finished together, and sized compound
 * drawables on text views.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Indexes into TextView.getCompoundDrawables().
     */
    static final int LEFT = 0;
    static final int TOP = 1;

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle becomes the intent's extras, so the started screen reads it from
     * getIntent().getExtras() (or from the intent passed to onNewIntent). A null bundle starts it
     * without extras.
     */
    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Starts the screen as the root of a new task, closing every screen of the current task.
     */
    public void startActivityClearTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    /**
     * Walks the view tree from view (null is ignored). Every view that is not an EditText hides the
     * soft keyboard when touched and lets the touch go on as usual, so touching a field still
     * focuses it.
     */
    public void hideKeyboardByLayout(final View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    view.clearFocus();
                    KeyBoadUtils.hideSoftKeyboard(BaseActivity.this, view);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hideKeyboardByLayout(group.getChildAt(i));
            }
        }
    }

    /**
     * true puts the activity on AppContext's finishing list (once), false takes it off again. The
     * activity also leaves the list when it is destroyed.
     */
    public void setIsCanFinish(Activity activity, boolean isCanFinish) {
        if (AppContext.instance == null || activity == null) {
            return;
        }
        if (isCanFinish) {
            if (!AppContext.instance.finishingActivities.contains(activity)) {
                AppContext.instance.addFinishActivity(activity);
            }
        } else {
            AppContext.instance.finishingActivities.remove(activity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppContext.instance != null) {
            AppContext.instance.finishingActivities.remove(this);
        }
    }

    /**
     * Puts the drawable above the text as a square of size px, padding px away from the text.
     */
    public void setDrawableTop(TextView textView, int drawableRes, int padding, int size) {
        setCompoundDrawable(textView, drawableRes, padding, size, size, TOP);
    }

    /**
     * Puts the drawable left of the text as a square of size px, padding px away from the text.
     */
    public void setDrawableLeft(TextView textView, int drawableRes, int padding, int size) {
        setCompoundDrawable(textView, drawableRes, padding, size, size, LEFT);
    }

    /**
     * Puts the drawable left of the text, width by height px, padding px away from the text.
     */
    public void setDrawableLeft(TextView textView, int drawableRes, int padding, int width, int height) {
        setCompoundDrawable(textView, drawableRes, padding, width, height, LEFT);
    }

    /**
     * Shared with LazyFragment. side is an index into TextView's compound drawables (0 left,
     * 1 top); the drawables on the other sides are kept.
     */
    static void setCompoundDrawable(TextView textView, int drawableRes, int padding, int width, int height, int side) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[side] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.setCompoundDrawablePadding(padding);
    }
}
