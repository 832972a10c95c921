/*
 * Draws a grid of square cells that the user must cover by touching or dragging, and tells its
 * listener once every cell has been touched. onLayout sizes the grid through computeGrid, which
 * must run before onDraw and onTouch can use the cell size, counts and paints. onTouch maps each
 * touch point to a cell, records it once and invalidates; onDraw fills the recorded cells, draws
 * the grid lines with gradient shaders and shows a finger image under the current touch. Row and
 * column counts are floats, and the leftover strip at the right and bottom edges is absorbed into
 * the last column and row.
 */
package com.fendevex.diagnostics.sdk.activities.action.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.utils.BrightnessUtils;

import java.util.Vector;

public class GridFillView extends View implements View.OnTouchListener
{
    private final Context context;

    private int totalCells;
    /**
     * Floats whose fractional part is the leftover strip; they are truncated to ints for cell
     * indices and totalCells.
     */
    private float columnCount, rowCount;
    private float cellSize;
    private LinearGradient rowShader;
    private LinearGradient columnShader;
    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * Each cell appears at most once because onTouch checks for duplicates, so its size reaching
     * totalCells means the grid is full.
     */
    private Vector<Point> touchedCells;

    /**
     * True while no finger is down; onDraw shows the finger image only when it is false.
     */
    private boolean fingerReleased;
    private float touchX, touchY;

    private Bitmap fingerBitmap;

    private int viewWidth, viewHeight;

    /**
     * Ensures onGridFilled fires once, although onDraw keeps running after the grid is full.
     */
    private boolean filledNotified;

    private GridFillListener listener;
    public interface GridFillListener
    {
        void onGridFilled();
    }

    public GridFillView (Context context, GridFillListener listener)
    {
        super(context);

        this.context = context;

        touchedCells = new Vector<Point>();

        this.listener = listener;

        setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed only when the bounds changed and are non-zero; the touched cells already
        // recorded are kept.
        if(changed)
        {
            int width  = getWidth();
            int height = getHeight();
            if(width > 0 && height > 0)
            {
                computeGrid(width, height);
            }
        }
    }

    private void computeGrid(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;

        fingerReleased = true;

        // Starts one pixel below 48dp because the loop increments before its first test, so 48dp
        // is the first size tried.
        float minCellSize = BrightnessUtils.dpToPx(context, 48.0f) - 1;
        // Grows the cell one pixel at a time until width and height both divide by it with a
        // remainder under a fifth of a cell. For a 1000 by 500 px view where 48dp is 100 px, it
        // stops at once at 10.0 and 5.0.
        do {
            minCellSize++;
        }
        while (!(width / minCellSize % 1 < 0.2f && height / minCellSize % 1 < 0.2f));

        // fall back to a fixed cell size when the computed one is too large
        cellSize = (minCellSize < Math.min(width, height)/2) ? minCellSize : 80;
        // In that example there are 10 columns, 5 rows and 50 cells; a 1080 by 1920 view with 48dp
        // at 144 px stops at 208, giving 5.19 columns, 9.23 rows and 45 whole cells.
        columnCount = width / cellSize;
        rowCount = height / cellSize;
        totalCells = (int) columnCount * (int) rowCount;

        int[] colors = getLineColors();
        // Both gradients go from background to black and back along a line's length, so the lines
        // fade at their ends; columnShader spans the width and is rotated in onDraw to lie
        // horizontally.
        rowShader = new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.MIRROR);
        columnShader = new LinearGradient(0, 0, 0, getWidth(), colors, null, Shader.TileMode.MIRROR);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.line_thickness));

        fillPaint = new Paint();
        fillPaint.setColor(BrandingConfig.getInstance().getTheme().getGridSection().foregroundColor);

        // A separate finger image is used below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            fingerBitmap = loadBitmap(R.drawable.finger_touch_pre_api_21);
        else
            fingerBitmap = loadBitmap(R.drawable.finger_touch);
    }

    private int[] getLineColors()
    {
        return new int[]{
                ContextCompat.getColor(getContext(), R.color.background),
                ContextCompat.getColor(getContext(), R.color.black),
                ContextCompat.getColor(getContext(), R.color.black),
                ContextCompat.getColor(getContext(), R.color.background)};
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // Checked at the start of drawing, so the listener is told during the redraw that follows
        // the touch that added the last cell.
        if (touchedCells.size() == totalCells && listener != null && !filledNotified)
        {
            listener.onGridFilled();
            filledNotified = true;
        }

        // draw filled squares
        for (Point touchedCell : touchedCells)
        {
            float left = touchedCell.x * cellSize;
            float top = touchedCell.y * cellSize;
            float right = left + cellSize;
            float bottom = top + cellSize;

            if (isLastColumn(touchedCell))
            {
                // Widens the last column over the leftover strip: with 5.19 columns of 208 px,
                // column 4 ends at 1040 plus 0.19 times 208, about 1080, which is the right edge.
                float deviationWidth = columnCount % 1;
                right += deviationWidth * cellSize;

            }

            if (isLastRow(touchedCell))
            {
                float deviationHeight = rowCount % 1;
                bottom += deviationHeight * cellSize;
            }

            canvas.drawRect(left, top, right, bottom, fillPaint);
        }

        // draw lines
        strokePaint.setShader(rowShader);
        float heightFloat = viewHeight;
        // Vertical lines sit at multiples of cellSize. On the last pass, where less than one
        // column remains, the line moves to the right edge, so the last column looks as wide as
        // its fill. With whole counts, no line lands on the edge.
        for (float i = 0; i < columnCount; i++)
        {
            float v = cellSize * i;
            if(columnCount - i < 1)
            {
                float deviationWidth = columnCount % 1;
                v += deviationWidth * cellSize;
            }
            canvas.drawLine(v, 0, v, heightFloat, strokePaint);
        }

        // rotate the columnShader by 90deg
        Matrix matrix = new Matrix();
        // Applied on every draw; it turns the gradient built along y over the width's length so
        // that it runs along x.
        matrix .setRotate(90);
        columnShader.setLocalMatrix(matrix);
        strokePaint.setShader(columnShader);
        float widthFloat = viewWidth;
        for (float i = 0; i < rowCount; i++)
        {
            float v = cellSize * i;
            if(rowCount - i < 1)
            {
                float deviationHeight = rowCount % 1;
                v += deviationHeight * cellSize;
            }
            canvas.drawLine(0, v, widthFloat, v, strokePaint);
        }

        // Centres the finger image on the last touch point.
        if (!fingerReleased)
            canvas.drawBitmap(fingerBitmap, touchX - fingerBitmap.getWidth() / 2, touchY - fingerBitmap.getHeight() / 2, strokePaint);

        super.onDraw(canvas);
    }

    private boolean isLastRow(Point touchedCell)
    {
        // Compares with the truncated count, so the last row is the final whole row, which also
        // owns the leftover strip.
        return ((int) rowCount) - 1 == touchedCell.y;
    }

    private boolean isLastColumn(Point touchedCell)
    {
        return ((int)columnCount) - 1 == touchedCell.x;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        touchX = event.getX();
        touchY = event.getY();
        int xCell = (int) (touchX / cellSize);
        int yCell = (int) (touchY / cellSize);

        // A touch in the leftover strip truncates to one past the last whole cell and is folded
        // into it: x at 1060 with 208 px cells gives 5, which becomes 4.
        if (xCell == (int)columnCount)
            xCell--;

        if (yCell == (int)rowCount)
            yCell--;

        // Touches outside the grid are consumed without recording a cell.
        if(xCell < 0 || xCell >= columnCount || yCell < 0 || yCell >= rowCount)
            return true;

        // only add if not added already
        boolean existing = false;
        for (Point cell : touchedCells)
        {
            if(cell.x == xCell && cell.y == yCell)
            {
                existing = true;
                break;
            }
        }
        if(!existing)
            touchedCells.add(new Point(xCell, yCell));

        // Set after the cell is recorded, so the release point still marks the cell under it.
        fingerReleased = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE;

        invalidate();

        // Returning true keeps the rest of the gesture coming to this view, which is what lets
        // dragging fill cells.
        return true;
    }

    public Bitmap loadBitmap(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // noinspection ConstantConditions
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
