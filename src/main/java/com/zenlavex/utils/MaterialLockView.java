/*
 * The drawn path is a list of row/column cells held by the view. Touch events grow it, onDraw
 * paints it, and clearPattern or the next ACTION_DOWN empties it. After onPatternDetected a caller
 * calls setDisplayMode to colour the path or clearPattern to reset it; otherwise the path stays on
 * screen after the finger lifts. All geometry comes from the view's current size split into
 * thirds, so it tracks any resize.
 */
package com.zenlavex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. Touching a dot starts a pattern, moving over further dots adds them, and
 * lifting the finger hands the drawn cells to the listener together with a simple pattern string:
 * the dots numbered 1 to 9 row by row, in the order drawn.
 */
public class MaterialLockView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public static class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Both callbacks do nothing unless overridden.
     */
    public static class OnPatternListener {
        public void onPatternStart() {
        }

        public void onPatternDetected(List<Cell> pattern, String simplePattern) {
        }
    }

    /**
     * Cells are kept in the order drawn, and addCellAt keeps out duplicates, so a pattern has at
     * most 9 cells.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8f);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // There is deliberately no break here: after clearing, the down event falls through to
            // the move case, so the dot under the first touch is added at once.
            case MotionEvent.ACTION_DOWN:
                clearPattern();
            case MotionEvent.ACTION_MOVE:
                // The size is 1 only right after the first cell is added, so onPatternStart fires
                // once per pattern, not on every move.
                if (addCellAt(event.getX(), event.getY()) && pattern.size() == 1 && listener != null) {
                    listener.onPatternStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : pattern) {
                        // Row 1, column 1 gives 1*3+1+1 = 5. Drawing cells (0,0), (0,1), (0,2),
                        // (1,1) in that order gives "1235".
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    // A copy, since listeners clear the pattern while they handle it.
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
        // events.
        return true;
    }

    /**
     * Adds the dot under the point when the point is near its centre and the dot is not drawn yet.
     */
    private boolean addCellAt(float x, float y) {
        // On a 300x300 view each cell is 100 wide. A touch at (150,150) lands in column 1, row 1,
        // at distance 0 from the centre, within the 33.3 limit, so it is added. A touch at
        // (120,110) lands in the same cell but is 50 away from the centre, so it is rejected.
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        // The x < 0 and y < 0 checks are needed because the int cast truncates toward zero, so x =
        // -10 would give column 0. Column or row 3 comes from touches at or past the right or
        // bottom edge.
        if (x < 0 || y < 0 || column > 2 || row > 2
                || Math.hypot(x - centerX(column), y - centerY(row)) > Math.min(cellWidth, cellHeight) / 3) {
            return false;
        }
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) return false;
        }
        pattern.add(new Cell(row, column));
        invalidate();
        return true;
    }

    private float centerX(int column) {
        return getWidth() / 3f * (column + 0.5f);
    }

    private float centerY(int row) {
        return getHeight() / 3f * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 300x300 view the plain dots have radius 12.5, and the drawn ones are painted over
        // them at 25.
        float radius = Math.min(getWidth(), getHeight()) / 24f;
        paint.setColor(0xFFBDBDBD);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        // Lines join only consecutive cells, so the path follows the order drawn even when it
        // crosses itself.
        paint.setColor(displayMode == DisplayMode.Wrong ? 0xFFF44336 : 0xFF3F51B5);
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            canvas.drawCircle(centerX(cell.column), centerY(cell.row), radius * 2, paint);
            if (i > 0) {
                Cell previous = pattern.get(i - 1);
                canvas.drawLine(centerX(previous.column), centerY(previous.row), centerX(cell.column), centerY(cell.row), paint);
            }
        }
    }
}
