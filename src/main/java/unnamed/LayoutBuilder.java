package unnamed;

import net.miginfocom.swing.MigLayout;

/** Builds the layout of a panel from its constraints: of the layout, its columns and its rows. */
class LayoutBuilder {

    private String layout = "";
    private String columns = "";
    private String rows = "";

    LayoutBuilder layout(String constraints) {
        layout = constraints;
        return this;
    }

    LayoutBuilder columns(String constraints) {
        columns = constraints;
        return this;
    }

    LayoutBuilder rows(String constraints) {
        rows = constraints;
        return this;
    }

    MigLayout build() {
        return new MigLayout(layout, columns, rows);
    }
}
