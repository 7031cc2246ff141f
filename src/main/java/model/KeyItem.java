package model;

/**
 * One cell of the key-background grid: its drawable and whether it is the chosen one.
 */
public class KeyItem {
    private final int drawableId;
    /**
     * The only mutable field: a cell keeps its drawable while the mark moves between cells.
     */
    private boolean selected;

    public KeyItem(int drawableId, boolean selected) {
        this.drawableId = drawableId;
        this.selected = selected;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
