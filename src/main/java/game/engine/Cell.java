/*
 * Mutable row and column position with a marked flag. The no-argument constructor leaves the
 * position at zero and the cell unmarked. Only setPosition changes row and column after creation.
 */
package game.engine;

public final class Cell {
    private int row;
    private int column;
    private boolean marked;

    public Cell() {
    }

    public Cell(int row, int column) {
        setPosition(row, column);
        marked = false;
    }

    public final void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public final int getRow() {
        return row;
    }

    public final int getColumn() {
        return column;
    }

    public final void setMarked(boolean newMarked) {
        this.marked = newMarked;
    }

    public final boolean isMarked() {
        return marked;
    }
}
