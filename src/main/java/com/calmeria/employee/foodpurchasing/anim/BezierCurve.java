/*
 * Evaluates a point on a quadratic or cubic Bezier curve at parameter t, building a fresh PointF
 * from the input points on every call without changing them.
 */
package com.calmeria.employee.foodpurchasing.anim;

import android.graphics.PointF;

/**
 * @describe 贝塞尔曲线算法
 **/
public class BezierCurve
{
    //二次贝塞尔曲线的实现
    public static PointF bezier(float t , PointF start , PointF control , PointF end)
    {
        // Bounds are inclusive: t of 0 returns start and t of 1 returns end.
        if(t < 0 || t > 1)
        {
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float t1 = 1 - t;
        //根据贝塞尔公式
        PointF p = new PointF();
        // Example: x of start 0, control 10 and end 20 at t 0.5 gives 0.25*0 + 0.5*10 + 0.25*20 =
        // 10.
        p.x = t1 * t1 * start.x + 2 * t * t1 * control.x + t * t * end.x;
        p.y = t1 * t1 * start.y + 2 * t * t1 * control.y + t * t * end.y;
        return p;
    }

    //三次贝塞尔曲线的实现
    public static PointF bezier(float t , PointF start , PointF control1 , PointF control2 , PointF end)
    {
        if(t < 0 || t > 1)
        {
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float t1 = 1 - t;
        //根据贝塞尔公式
        PointF p = new PointF();
        p.x = t1 * t1 * t1* start.x + 3 * t1 * t1 * t * control1.x + 3 * t1 * t * t * control2.x + t * t * t * end.x;
        p.y = t1 * t1 * t1 * start.y + 3 * t1 * t1 * t * control1.y + 3 * t1 * t * t * control2.y + t * t * t * end.y;
        return p;
    }
}
