/*
 * Animates falling snow. On the first draw with a nonzero size, it scatters 80 flakes with random
 * positions, speeds of 1 to 4 pixels per frame and radii of 2 to 6 pixels. Each frame then draws
 * white circles, moves every flake down by its speed and requests the next frame.
 */
package com.zenrario.myconst;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowView extends View
{
    private static final int FLAKE_COUNT = 80;

    private Random _random = new Random();
    private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float[] _x = null;
    private float[] _y = null;
    private float[] _speed = new float[FLAKE_COUNT];
    private float[] _radius = new float[FLAKE_COUNT];

    public SnowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Returning here before layout keeps flakes from being scattered over a zero area, but it
        // also requests no next frame.
        if (width <= 0 || height <= 0)
        {
            return;
        }

        //首帧把雪花撒满画面
        if (null == _x)
        {
            _x = new float[FLAKE_COUNT];
            _y = new float[FLAKE_COUNT];
            for (int i = 0; i < FLAKE_COUNT; i++)
            {
                _x[i] = _random.nextFloat() * width;
                _y[i] = _random.nextFloat() * height;
                _speed[i] = 1.0f + _random.nextFloat() * 3.0f;
                _radius[i] = 2.0f + _random.nextFloat() * 4.0f;
            }
        }

        for (int i = 0; i < FLAKE_COUNT; i++)
        {
            canvas.drawCircle(_x[i], _y[i], _radius[i], _paint);

            //下落，出了底部从顶部重新飘入
            _y[i] += _speed[i];
            // A flake wraps once its top edge passes the bottom. For example, with radius 3 and
            // height 100, y 104 gives 101 > 100, so y becomes -3 and the flake drifts back in from
            // above at a new x.
            if (_y[i] - _radius[i] > height)
            {
                _y[i] = -_radius[i];
                _x[i] = _random.nextFloat() * width;
            }
        }

        //下一帧
        postInvalidateOnAnimation();
    }
}
