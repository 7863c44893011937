/*
 * Clips a frame layout and its children to rounded corners by one of two routes. A single positive
 * radius goes through a RoundedFrameOutlineProvider with clipToOutline; corners that differ are
 * clipped in draw with a Path built from cornerRadii. The path is cached and rebuilt only when
 * pathDirty is set, which setCornerRadii and onSizeChanged do. A radius of zero everywhere turns
 * clipping off.
 */
package com.vallania.sdk.utils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import java.util.Arrays;

public class RoundedFrameLayout extends FrameLayout {

    /**
     * Radius in pixels; it is the shape's radius only while uniformRadius is true.
     */
    public float cornerRadius;
    public boolean uniformRadius = true;
    /**
     * x and y radius per corner, clockwise from top-left, the layout Path.addRoundRect reads.
     */
    public final float[] cornerRadii = new float[8];
    
    // 复用资源对象，减少onDraw中的对象分配
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    /**
     * Set whenever the radii or the view size change, cleared once draw rebuilds clipPath.
     */
    public boolean pathDirty = true;

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * dp becomes px by density: 8dp at density 2.5 is 20px. A zero radius falls back to the
     * background outline without clipping.
     */
    public void setCornerRadius(int dp) {
        float radius = dp * getResources().getDisplayMetrics().density;
        // Runs again with the same radius after non-uniform corners, so all four corners get
        // reset.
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

    /**
     * Only top-left and bottom-right come from the caller; top-right is fixed at 20dp and
     * bottom-left at 0.
     */
    public final void setCornerRadii(int topLeftDp, int bottomRightDp) {
        final float density = getResources().getDisplayMetrics().density;
        final float topLeft = topLeftDp * density;
        final float topRight = 20 * density;
        final float bottomRight = bottomRightDp * density;
        final float bottomLeft = 0 * density;

        cornerRadii[0] = cornerRadii[1] = topLeft;
        cornerRadii[2] = cornerRadii[3] = topRight;
        cornerRadii[4] = cornerRadii[5] = bottomRight;
        cornerRadii[6] = cornerRadii[7] = bottomLeft;

        // With top-right at 20dp and bottom-left at 0, the corners match only when density is
        // zero, so this normally gives false and the path route.
        uniformRadius = (topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft);
        if (uniformRadius) {
            cornerRadius = topLeft;
        }
        
        // 标记路径需要重新计算
        pathDirty = true;

        if (uniformRadius && cornerRadius > 0) {
            setOutlineProvider(new RoundedFrameOutlineProvider(cornerRadius));
            setClipToOutline(true);
        } else {
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            setClipToOutline(false);
        }

        invalidate();
    }

    // 只在需要时计算路径，尺寸变化时重置
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathDirty = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The uniform case is already clipped by the outline; an all-zero array needs no clip.
        if (!uniformRadius) {
            boolean needsClip = false;
            for (float radius : cornerRadii) {
                if (radius > 0) {
                    needsClip = true;
                    break;
                }
            }

            if (needsClip) {
                // 只在路径需要更新时才重新构建
                if (pathDirty) {
                    bounds.set(0, 0, getWidth(), getHeight());
                    clipPath.reset();
                    clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
                    pathDirty = false;
                }

                // Clipping in draw rather than onDraw also covers the background and children;
                // save and restore keep the clip off the caller's canvas.
                final int count = canvas.save();
                canvas.clipPath(clipPath);
                super.draw(canvas);
                canvas.restoreToCount(count);
                return;
            }
        }
        super.draw(canvas);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
