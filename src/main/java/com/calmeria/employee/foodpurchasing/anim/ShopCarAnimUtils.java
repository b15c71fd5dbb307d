package com.calmeria.employee.foodpurchasing.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * @describe 加入购物车动画
 * <p>
 * A picture of the start view is put into the animation container and flies along a quadratic
 * Bezier curve onto the target (the cart icon), shrinking to the target's size. The picture is
 * removed from the container when the flight ends.
 **/
public class ShopCarAnimUtils
{
    /**
     * Flight time in milliseconds.
     */
    private static final long DURATION = 500;

    /**
     * @param context       context the flying copy is created with
     * @param target        view the copy flies to
     * @param start         view the copy is drawn from and starts on
     * @param topBar        bar at the top of the screen; the arc does not rise above its lower edge
     * @param animContainer container laid over the screen, that holds the copy while it flies
     */
    public static void exeAnim(Context context, View target, View start, View topBar, final FrameLayout animContainer)
    {
        // A view that has not been laid out has nothing to draw, so there is nothing to fly.
        if (context == null || target == null || start == null || animContainer == null
                || start.getWidth() <= 0 || start.getHeight() <= 0)
        {
            return;
        }
        int width = start.getWidth();
        int height = start.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        start.draw(new Canvas(bitmap));

        final ImageView copy = new ImageView(context);
        copy.setImageBitmap(bitmap);
        copy.setPivotX(width / 2f);
        copy.setPivotY(height / 2f);

        // All points are the copy's top-left corner in the container's coordinates.
        int[] containerLocation = locationInWindow(animContainer);
        int[] startLocation = locationInWindow(start);
        int[] targetLocation = locationInWindow(target);
        final PointF startP = new PointF(startLocation[0] - containerLocation[0], startLocation[1] - containerLocation[1]);
        // The copy scales about its centre, so it ends with its centre on the target's centre.
        final PointF endP = new PointF(targetLocation[0] - containerLocation[0] + (target.getWidth() - width) / 2f,
                targetLocation[1] - containerLocation[1] + (target.getHeight() - height) / 2f);
        float controlY = Math.min(startP.y, endP.y);
        if (topBar != null)
        {
            float topBarBottom = locationInWindow(topBar)[1] - containerLocation[1] + topBar.getHeight();
            if (topBarBottom < controlY)
            {
                controlY = topBarBottom;
            }
        }
        final PointF controlP = new PointF((startP.x + endP.x) / 2f, controlY);
        float scale = Math.min((float) target.getWidth() / width, (float) target.getHeight() / height);
        final float endScale = scale > 0 && scale < 1 ? scale : 1f;

        copy.setTranslationX(startP.x);
        copy.setTranslationY(startP.y);
        animContainer.addView(copy, new FrameLayout.LayoutParams(width, height));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The interpolated value stays within 0..1, as BezierCurve requires.
                float t = Math.max(0f, Math.min(1f, (float) animation.getAnimatedValue()));
                PointF p = BezierCurve.bezier(t, startP, controlP, endP);
                copy.setTranslationX(p.x);
                copy.setTranslationY(p.y);
                float s = 1f + (endScale - 1f) * t;
                copy.setScaleX(s);
                copy.setScaleY(s);
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                animContainer.removeView(copy);
            }
        });
        animator.start();
    }

    private static int[] locationInWindow(View view)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }
}
