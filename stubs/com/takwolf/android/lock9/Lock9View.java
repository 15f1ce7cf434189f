// Stand-in for the pattern lock view library: a 3x3 grid of nodes numbered 1-9, left to right and
// top to bottom. A finger that touches nodes joins them; when it lifts, the numbers of the touched
// nodes, in order, go to CallBack.onFinish.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final List<Integer> nodes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;
    private float fingerX, fingerY;

    public Lock9View(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes reach View only. The library reads node images and line styling from its
     * own attributes, which this stub ignores.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Side of the square of nodes' cells: the grid is centred in the view. */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        return getWidth() / 2f + ((node - 1) % 3 - 1) * cell();
    }

    private float centerY(int node) {
        return getHeight() / 2f + ((node - 1) / 3 - 1) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        for (int node = 1; node <= 9; node++) {
            if (!nodes.contains(node)
                    && Math.hypot(fingerX - centerX(node), fingerY - centerY(node)) < cell() / 3) {
                nodes.add(node);
            }
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            StringBuilder password = new StringBuilder();
            for (int node : nodes) {
                password.append(node);
            }
            nodes.clear();
            if (action == MotionEvent.ACTION_UP && password.length() > 0 && callBack != null) {
                callBack.onFinish(password.toString());
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int node = 1; node <= 9; node++) {
            paint.setColor(nodes.contains(node) ? Color.rgb(0, 200, 255) : Color.GRAY);
            canvas.drawCircle(centerX(node), centerY(node), cell() / 6, paint);
        }
        paint.setColor(Color.rgb(0, 200, 255));
        for (int i = 0; i < nodes.size(); i++) {
            float toX = i + 1 < nodes.size() ? centerX(nodes.get(i + 1)) : fingerX;
            float toY = i + 1 < nodes.size() ? centerY(nodes.get(i + 1)) : fingerY;
            canvas.drawLine(centerX(nodes.get(i)), centerY(nodes.get(i)), toX, toY, paint);
        }
    }
}
