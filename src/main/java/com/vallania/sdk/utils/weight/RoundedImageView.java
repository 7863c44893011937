/*
 * Rounds an ImageView's corners with the same two routes as the frame layout: an outline provider
 * with clipToOutline for one positive radius, or a cached Path clip for differing corners.
 * setCornerRadius fills every corner with one value and sets uniformRadius, so the path route runs
 * only when the public fields are set another way.
 */
package com.vallania.sdk.utils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.util.Arrays;

public class RoundedImageView extends ImageView {
    public float cornerRadius;
    public boolean uniformRadius = true;
    /**
     * Eight values, x and y per corner, clockwise from top-left.
     */
    public final float[] cornerRadii = new float[8];
    
    // 复用资源对象，减少onDraw中的对象分配
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public boolean pathDirty = true;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Clipping here, not in draw, limits the path clip to the image content; the background is
        // drawn before onDraw.
        if (!uniformRadius) {
            boolean needsClip = false;
            for (float radius : cornerRadii) {
                if (radius > 0) {
                    needsClip = true;
                    break;
                }
            }

            if (needsClip) {
                // Rebuilt only after a size change or first use, keeping allocation out of onDraw.
                if (pathDirty) {
                    bounds.set(0, 0, getWidth(), getHeight());
                    clipPath.reset();
                    clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
                    pathDirty = false;
                }
                // Save and restore stop the clip from reaching later drawing on the same canvas.
                final int count = canvas.save();
                canvas.clipPath(clipPath);
                super.onDraw(canvas);
                canvas.restoreToCount(count);
                return;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 6dp at density 2 gives 12px; zero falls back to the background outline and stops clipping.
     */
    public void setCornerRadius(int dp) {
        float radius = dp * getResources().getDisplayMetrics().density;
        if (cornerRadius != radius || !uniformRadius) {
            cornerRadius = radius;
            uniformRadius = true;
            Arrays.fill(cornerRadii, radius);
            
            // 只在半径变化时更新轮廓提供器
            if (uniformRadius && cornerRadius > 0) {
                setOutlineProvider(new RoundedFrameOutlineProvider(cornerRadius));
                setClipToOutline(true);
            } else {
                setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                setClipToOutline(false);
            }
            invalidate(); 
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached path matches the old size, so it is marked for a rebuild on the next onDraw.
        pathDirty = true;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
