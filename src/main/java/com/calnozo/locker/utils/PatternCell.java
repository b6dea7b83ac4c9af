/*
 * Keeps the nine grid cells in a static 3 x 3 table, filled once when the class loads, and of()
 * hands out the cell at a given row and column. Because the constructor is private, these nine are
 * the only instances.
 */
package com.calnozo.locker.utils;

/**
 * One dot of the 3 x 3 unlock pattern grid. There is one shared instance per dot, so cells can be
 * compared by identity; of() rejects a row or column outside 0 to 2.
 */
public class PatternCell {
    private static final PatternCell[][] cells = new PatternCell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new PatternCell(i, j);
            }
        }
    }

    public final int row;
    public final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static PatternCell of(int row, int column) {
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            throw new IllegalArgumentException("row and column must be in 0..2: " + row + ", " + column);
        }
        return cells[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",clmn=" + column + ")";
    }
}
