/*
 * Immutable grid position of one pattern point, given by row and column.
 */
package app.security.pattern;

public final class PatternPoint {
    public final int row;

    public final int column;

    public PatternPoint(int row, int column){
        this.row = row;
        this.column = column;
    }
}
