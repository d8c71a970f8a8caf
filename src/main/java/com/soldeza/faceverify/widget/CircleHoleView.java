/*
 * Dims the whole view except a circle: the path holds one circle, and the inverse fill type paints
 * everything outside it.
 */
package com.soldeza.faceverify.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A semi-opaque overlay over the camera preview with a transparent round hole for the face.
 */
public class CircleHoleView extends View {
    /**
     * Both default to 0, which draws no hole, so the whole view stays dimmed until they are set
     * and the view redraws.
     */
    public int circleY;
    public int radius;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CircleHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 is 153 of 255, so the black is about 60% opaque.
        paint.setColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // FaceVerifyActivity sets both circleY and radius to the scan frame's width (its height
        // in landscape), so the hole is centred at circleY / 2 with radius / 2 to fit the frame.
        path.reset();
        path.addCircle(getWidth() / 2f, circleY / 2f, radius / 2f, Path.Direction.CW);
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(path, paint);
    }
}
