/*
 * Draws a currency symbol and then a price on one shared baseline, each with its own paint, size
 * and colour. The setters store values (setBold changes the paints directly), but none of them
 * calls invalidate or requestLayout, so a change shows only after the next measure or draw pass.
 * onMeasure and onDraw both push the stored sizes into the paints before measuring or drawing, so
 * neither relies on the other having run first.
 */
package com.vallania.sdk.utils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PriceTextView extends View {

    /**
     * sPaint draws the symbol and iPaint the price; each constructor creates both with
     * anti-aliasing, and their size and colour are applied only in onMeasure and onDraw.
     */
    public final Paint sPaint;
    public final Paint iPaint;
    public String symbol = "";
    public String price = "";
    /**
     * The defaults are raw pixels, while the size setters convert from sp.
     */
    public float sCharSize = 30;
    public float iCharSize = 55;
    public int sColor = Color.parseColor("#F90D58");

    public void setSymbolSize(float size) {
        // Scales by scaledDensity, so the user's font scale counts: 12 at scaledDensity 2.5 gives
        // 30px.
        sCharSize = size * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setPriceSize(float size) {
        iCharSize = size * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Fake bold applies to symbol and price together.
     */
    public void setBold(boolean isBold) {
        sPaint.setFakeBoldText(isBold);
        iPaint.setFakeBoldText(isBold);
    }

    public void setSymbolColor(int colorInt) {
        sColor = colorInt;
    }

    /**
     * Price colour, applied to iPaint in onDraw.
     */
    public int iColor = Color.parseColor("#F90D58");

    public void setPriceColor(int colorInt) {
        iColor = colorInt;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setPrice(String price) {
        // Null or empty text skips parsing and is stored as given.
        if (price != null && !price.isEmpty()) {
            try {
                double priceIn = Double.parseDouble(price);
                // Only text that parses as a negative number loses its minus signs, so "-12.50"
                // becomes "12.50"; text that fails to parse keeps any minus.
                if (priceIn < 0) {
                    price = price.replace("-", "");
                }
            } catch (NumberFormatException e) {
                // not a number: keep the text as given
            }
        }
        this.price = price;
    }

    public PriceTextView(Context context) {
        super(context);
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        sPaint.setTextSize(sCharSize);
        sPaint.setColor(sColor);

        iPaint.setTextSize(iCharSize);
        iPaint.setColor(iColor);

        // baseline sits the price's descent above the bottom edge
        Paint.FontMetrics i_fmtMetrics = iPaint.getFontMetrics();
        // bottom is the largest descent below the baseline, so the price's lowest glyphs end at
        // the bottom edge: height 80px with bottom 14px puts the baseline at 66px. The smaller
        // symbol shares that baseline.
        float textHeight = i_fmtMetrics.bottom;
        float y = getHeight() - textHeight;
        float screenDensity = getResources().getDisplayMetrics().density;
        // draw symbol
        float xPos = 0;
        canvas.drawText(symbol, xPos, y, sPaint);

        // gap between symbol and price
        float space = 1 * screenDensity;
        xPos = sPaint.measureText(symbol) + space;

        canvas.drawText(price, xPos, y, iPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are set here as well because measuring can happen before the first onDraw.
        sPaint.setTextSize(sCharSize);
        iPaint.setTextSize(iCharSize);

        float symbolWidth = sPaint.measureText(symbol);

        float priceWidth = iPaint.measureText(price);
        // 4dp is added to the content width, more than the 1dp gap onDraw uses, leaving a few
        // pixels free on the right.
        float padding = 4 * getResources().getDisplayMetrics().density;

        // calculate whole width height
        int width = (int) (symbolWidth + priceWidth + padding);

        Paint.FontMetrics sFM = sPaint.getFontMetrics();
        Paint.FontMetrics iFM = iPaint.getFontMetrics();

        // top is negative, so bottom minus top is the full line height; the view takes the taller
        // of the two lines.
        int spriceHeight = (int) (sFM.bottom - sFM.top);
        int ipriceHeight = (int) (iFM.bottom - iFM.top);
        int height = Math.max(spriceHeight, ipriceHeight);

        // resolveSize keeps an EXACTLY size from the parent and caps the wanted size at an AT_MOST
        // limit.
        int measuredWidth = resolveSize(width, widthMeasureSpec);
        int measuredHeight = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
