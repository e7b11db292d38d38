/*
 * Hands a waypoint editor, its description builder and a name to the toggle base as the help
 * button's action.
 */
package unnamed;

/** The help button's action of a waypoint editor: it shows the editor's description. */
class TextHandler extends ToggleListener2 {

    private static final long serialVersionUID = 1L;

    TextHandler(WaypointEditor editor, String name) {
        super(editor, editor::buildDescription, name);
    }
}
