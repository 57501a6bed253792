package com.torviria.widget.selection;

/**
 * State table of the selection controls from ROM 14 on. Its rows are those of
 * {@link SelectionStateTable}: the newer style differs in its drawables and colours, not in which
 * states each row covers.
 */
public class ModernSelectionStateTable extends SelectionStateTable {
}
